/*
 * Base fragment offering a non-cancelable progress dialog with a given title and message, and
 * answering true to onBackPressedFragment.
 */
package com.evlavan.evlavan.fragment;

import android.app.ProgressDialog;
import android.content.Context;

public class IndiaSeaFarersBaseClassUI extends IndiaSeaFarersBaseClass {

    private ProgressDialog dialog;

    public void showDialog(Context context, String title, String message) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }



    @Override
    public boolean onBackPressedFragment() {
        return true;
    }
}
