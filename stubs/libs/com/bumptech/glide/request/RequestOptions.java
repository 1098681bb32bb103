// Stand-in for Glide, written for this project: options of a load: a bitmap transformation and the drawable shown on failure.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private Transformation<Bitmap> transformation;
    private int errorId;

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestOptions error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    /** The stand-in keeps no memory cache, so every load is fresh whatever is asked. */
    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    /** The stand-in keeps no disk cache. */
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public int getErrorId() {
        return errorId;
    }
}
