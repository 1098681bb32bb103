// Stand-in for Glide, written for this project: how a loaded drawable appears; the stand-in sets it at once (no fade).
package com.bumptech.glide.load.resource.drawable;

public final class DrawableTransitionOptions {
    private DrawableTransitionOptions() {
    }

    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
