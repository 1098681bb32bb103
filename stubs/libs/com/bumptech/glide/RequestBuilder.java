// Stand-in for Glide, written for this project: reads the model's bytes (file, content:, http(s))
// off the main thread, decodes them, applies centre or circle crop, then on the main thread tells
// the listener and sets the picture (or the error drawable) on the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads each picture with no memory or disk cache and ignores the transition, so there is no cross
 * fade. The target size is the view's width and height when into() runs, which is 0 before layout,
 * and CenterCrop then returns the bitmap unchanged; decoding halves only until the longer side is
 * at most 2048 px. Glide instead waits for layout and downsamples to the view's size. apply()
 * replaces earlier options rather than merging them as Glide does, and no crop is taken from the
 * view's scale type.
 */
public class RequestBuilder<T> {
    private static final int MAX_SIDE = 2048;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "glide-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    /** The latest request of each view; an older one that ends later is dropped. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Object model;
    private boolean circleCrop;
    private RequestListener<T> listener;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder<T> circleCrop() {
        circleCrop = true;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> transition(DrawableTransitionOptions transitionOptions) {
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Glide throws when into() is called off the main thread and cancels the view's earlier
     * request; this stub does neither, so an older load keeps running and only its result is
     * dropped in finish().
     */
    public void into(final ImageView view) {
        final Object token = new Object();
        synchronized (CURRENT) {
            CURRENT.put(view, token);
        }
        final Context context = view.getContext().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (model == null || model.toString().isEmpty()) {
            finish(view, token, null, new GlideException("Received null or empty model"), DataSource.LOCAL);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            GlideException error = null;
            DataSource source = isRemote() ? DataSource.REMOTE : DataSource.LOCAL;
            try {
                bitmap = decode(read(context));
                if (bitmap == null) {
                    error = new GlideException("Could not decode image from " + model);
                } else {
                    if (options.getTransformation() != null) {
                        bitmap = options.getTransformation().transform(bitmap, width, height);
                    }
                    if (circleCrop) {
                        bitmap = circle(bitmap);
                    }
                }
            } catch (Exception e) {
                error = new GlideException("Failed to load " + model, e);
            }
            final Bitmap result = bitmap;
            final GlideException failure = error;
            main.post(() -> finish(view, token, result, failure, source));
        });
    }

    @SuppressWarnings("unchecked")
    private void finish(ImageView view, Object token, Bitmap bitmap, GlideException error, DataSource source) {
        synchronized (CURRENT) {
            if (CURRENT.get(view) != token) {
                return;
            }
            CURRENT.remove(view);
        }
        // The listener gets an empty Target here, not the view target that Glide passes.
        Target<T> target = new Target<T>() {
        };
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            if (listener == null || !listener.onResourceReady((T) drawable, model, target, source, true)) {
                view.setImageDrawable(drawable);
            }
        } else if ((listener == null || !listener.onLoadFailed(error, model, target, true)) && options.getErrorId() != 0) {
            view.setImageResource(options.getErrorId());
        }
    }

    private boolean isRemote() {
        String text = model.toString();
        return text.startsWith("http://") || text.startsWith("https://");
    }

    private byte[] read(Context context) throws IOException {
        InputStream in;
        if (model instanceof File) {
            in = new FileInputStream((File) model);
        } else if (isRemote()) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + model);
            }
            in = connection.getInputStream();
        } else {
            Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(model.toString());
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                in = new FileInputStream(uri.getScheme() == null ? model.toString() : uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("No stream for " + uri);
                }
            }
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, decode);
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }
}
