// Stand-in for the EasyImage library, written for this project: what the chooser offers besides the camera.
package pl.aprilapps.easyphotopicker;

public enum ChooserType {
    CAMERA_AND_GALLERY
}
