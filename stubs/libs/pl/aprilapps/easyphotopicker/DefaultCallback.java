// Stand-in for the EasyImage library, written for this project: callbacks whose error and cancel parts do nothing unless overridden.
package pl.aprilapps.easyphotopicker;

import androidx.annotation.NonNull;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
    }

    @Override
    public void onCanceled(@NonNull MediaSource source) {
    }
}
