// Stand-in for Glide, written for this project: the disk cache choice; the stand-in keeps no cache, so every load reads its source.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
