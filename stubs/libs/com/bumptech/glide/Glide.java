// Stand-in for Glide, written for this project: the entry point, Glide.with(...).load(...).into(view).
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class Glide {
    private static final RequestManager MANAGER = new RequestManager();

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return MANAGER;
    }

    public static RequestManager with(Fragment fragment) {
        return MANAGER;
    }
}
