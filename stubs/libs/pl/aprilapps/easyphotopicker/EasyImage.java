// Stand-in for the EasyImage library, written for this project: opens the camera, gallery,
// documents or a chooser through the calling activity's or fragment's startActivityForResult with
// its own request codes, and turns the matching result into MediaFile[] (gallery and document
// picks are copied into the app's cache; the camera writes into a cache file given as EXTRA_OUTPUT).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyImage {

    public interface Callbacks {
        void onMediaFilesPicked(@NonNull MediaFile[] files, @NonNull MediaSource source);

        void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source);

        void onCanceled(@NonNull MediaSource source);
    }

    private static final int GALLERY = 3401;
    private static final int DOCUMENTS = 3402;
    private static final int CAMERA_IMAGE = 3403;
    private static final int CAMERA_VIDEO = 3404;
    private static final int CHOOSER = 3405;

    /** The file the camera was asked to write; static because screens rebuild EasyImage on resume. */
    private static File cameraFile;

    private final Context context;
    private final String chooserTitle;
    private final boolean allowMultiple;

    private EasyImage(Builder builder) {
        context = builder.context;
        chooserTitle = builder.chooserTitle;
        allowMultiple = builder.allowMultiple;
    }

    public static class Builder {
        private final Context context;
        private String chooserTitle = "";
        private boolean allowMultiple;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        /** Picks are kept in the app's cache only; the app always passes false. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        /** Only CAMERA_AND_GALLERY exists here: the chooser offers the camera and the gallery. */
        public Builder setChooserType(ChooserType chooserType) {
            return this;
        }

        /** Names the public gallery folder, which the stand-in never writes to. */
        public Builder setFolderName(String folderName) {
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(pickIntent(Intent.ACTION_GET_CONTENT), GALLERY);
    }

    public void openGallery(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(Intent.ACTION_GET_CONTENT), GALLERY);
    }

    public void openDocuments(Activity activity) {
        activity.startActivityForResult(pickIntent(Intent.ACTION_OPEN_DOCUMENT), DOCUMENTS);
    }

    public void openDocuments(Fragment fragment) {
        fragment.startActivityForResult(pickIntent(Intent.ACTION_OPEN_DOCUMENT), DOCUMENTS);
    }

    public void openCameraForImage(Activity activity) {
        activity.startActivityForResult(cameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg"), CAMERA_IMAGE);
    }

    public void openCameraForImage(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg"), CAMERA_IMAGE);
    }

    public void openCameraForVideo(Activity activity) {
        activity.startActivityForResult(cameraIntent(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4"), CAMERA_VIDEO);
    }

    public void openCameraForVideo(Fragment fragment) {
        fragment.startActivityForResult(cameraIntent(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4"), CAMERA_VIDEO);
    }

    public void openChooser(Activity activity) {
        activity.startActivityForResult(chooserIntent(), CHOOSER);
    }

    public void openChooser(Fragment fragment) {
        fragment.startActivityForResult(chooserIntent(), CHOOSER);
    }

    private Intent pickIntent(String action) {
        Intent intent = new Intent(action);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        return intent;
    }

    private Intent cameraIntent(String action, String suffix) {
        cameraFile = newCacheFile(context, suffix);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private Intent chooserIntent() {
        Intent chooser = Intent.createChooser(pickIntent(Intent.ACTION_GET_CONTENT), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg")});
        return chooser;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        MediaSource source;
        switch (requestCode) {
            case GALLERY: source = MediaSource.GALLERY; break;
            case DOCUMENTS: source = MediaSource.DOCUMENTS; break;
            case CAMERA_IMAGE: source = MediaSource.CAMERA_IMAGE; break;
            case CAMERA_VIDEO: source = MediaSource.CAMERA_VIDEO; break;
            case CHOOSER: source = MediaSource.CHOOSER; break;
            default: return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (cameraFile != null && cameraFile.length() == 0) {
                cameraFile.delete();
            }
            callbacks.onCanceled(source);
            return;
        }
        MediaFile[] files;
        try {
            List<Uri> picked = pickedUris(data);
            if (source == MediaSource.CAMERA_IMAGE || source == MediaSource.CAMERA_VIDEO
                    || (source == MediaSource.CHOOSER && picked.isEmpty())) {
                File file = cameraFile;
                if (file == null || file.length() == 0) {
                    throw new IOException("The camera wrote no file");
                }
                cameraFile = null;
                files = new MediaFile[]{new MediaFile(Uri.fromFile(file), file)};
            } else {
                if (picked.isEmpty()) {
                    throw new IOException("Nothing was picked");
                }
                files = new MediaFile[picked.size()];
                for (int i = 0; i < files.length; i++) {
                    File copy = copyToCache(activity, picked.get(i));
                    files[i] = new MediaFile(Uri.fromFile(copy), copy);
                }
            }
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
            return;
        }
        callbacks.onMediaFilesPicked(files, source);
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        String suffix;
        if (name != null && name.lastIndexOf('.') > 0) {
            suffix = name.substring(name.lastIndexOf('.'));
        } else {
            String type = context.getContentResolver().getType(uri);
            String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            suffix = "." + (extension == null ? "jpg" : extension);
        }
        File copy = newCacheFile(context, suffix);
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    private static File newCacheFile(Context context, String suffix) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return new File(dir, "ei_" + System.nanoTime() + suffix);
    }
}
