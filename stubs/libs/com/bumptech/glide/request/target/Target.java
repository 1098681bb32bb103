// Stand-in for Glide, written for this project: the place a loaded resource goes to.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
