/*
 * Declares one no-argument callback, so implementers receive an event but no data.
 */
package com.evlavan.evlavan.interfaces;

public interface AddMoreImagesListener {
    public void addMoreImagesListener();
}
