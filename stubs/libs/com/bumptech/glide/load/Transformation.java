// Stand-in for Glide, written for this project: a change applied to a decoded image before it is shown.
package com.bumptech.glide.load;

public interface Transformation<T> {
    /** Returns the changed resource for a target of the given size (0 when the size is not known). */
    T transform(T resource, int outWidth, int outHeight);
}
