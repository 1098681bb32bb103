/*
 * Static helpers for reformatting date strings, requesting runtime permissions and copying files.
 * They share no state and can be called in any order.
 */
package com.evlavan.evlavan.utils;

import android.app.Activity;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utilitiess {
    /**
     * Parses text with the first pattern and formats the result with the second, both in Locale.US.
     * For example, "14:05" with "HH:mm" to "hh:mm a" gives "02:05 PM". On a ParseException it logs
     * and returns "".
     */
    public static String convertDate(String text, String currentDateformate, String showDateFormate) throws Exception {
        SimpleDateFormat parseFormat = null;
        SimpleDateFormat displayFormat = null;

        parseFormat = new SimpleDateFormat(currentDateformate, Locale.US);
        displayFormat = new SimpleDateFormat(showDateFormate, Locale.US);

        String date = "";
        try {
            date = displayFormat.format(parseFormat.parse(text));
        } catch (ParseException e) {
            Log.e("ParseException", "convertDate: ",e );
        }
        return date;
    }

    /**
     * Requests every permission in arrPermission with type as the request code, which comes back
     * in the activity's onRequestPermissionsResult. The request is made only when at least one
     * permission is missing and none needs a rationale shown.
     */
    public static void requestRequiredApplicationPermission(String[] arrPermission, int permitionLength, int type, Activity activity) {
        boolean showRationale = false;

        SparseIntArray permissionSparseArray = new SparseIntArray();
        permissionSparseArray.put(type, permitionLength);

        int permission = 0;
        for (String permissionName : arrPermission) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when
            // all are granted; one granted and one denied gives -1.
            permission += ContextCompat.checkSelfPermission(activity, permissionName);
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
        }
        // If a rationale is due for any permission, nothing is requested and the caller must
        // handle that case itself.
        if (permission != 0 && !showRationale) {// if permission is not granted
            // Request permission
            ActivityCompat
                    .requestPermissions(
                            activity,
                            arrPermission,
                            type);
        }
    }

    /**
     * Copies src to dst in 1024-byte chunks, creating or overwriting dst. The nested finally
     * blocks close the output and then the input even when a read or write throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; an empty source writes
                // nothing.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
