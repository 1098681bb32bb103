// Stand-in for Glide, written for this project: scales the image to cover the target and cuts off what lies outside it.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class CenterCrop implements Transformation<Bitmap> {
    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (outWidth <= 0 || outHeight <= 0) {
            return source;
        }
        float scale = Math.max(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        int cropWidth = Math.max(1, Math.min(source.getWidth(), Math.round(outWidth / scale)));
        int cropHeight = Math.max(1, Math.min(source.getHeight(), Math.round(outHeight / scale)));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
    }
}
