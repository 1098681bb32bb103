// Stand-in for Glide, written for this project: starts a request for a model (a URL or file path,
// a Uri or a File). Loads use the target view's context, so the manager holds nothing.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    RequestManager() {
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<>(model);
    }

    public RequestBuilder<Drawable> load(Uri model) {
        return new RequestBuilder<>(model);
    }

    public RequestBuilder<Drawable> load(File model) {
        return new RequestBuilder<>(model);
    }
}
