// Stand-in for the EasyImage library, written for this project: where picked files came from.
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY,
    DOCUMENTS,
    CAMERA_IMAGE,
    CAMERA_VIDEO,
    CHOOSER
}
