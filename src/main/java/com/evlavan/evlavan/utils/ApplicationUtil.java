package com.evlavan.evlavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.KeyNameStrings;

/**
 * Navigates between the fragments of HomeActivity's container and shows the app's dialogs and
 * hand-offs to other apps. The FragmentManager is the one HomeActivity registers.
 */
public class ApplicationUtil {

    private static ApplicationUtil applicationUtil;
    private FragmentManager fragmentManager;

    public static ApplicationUtil getInstance() {
        if (applicationUtil == null)
            applicationUtil = new ApplicationUtil();
        return applicationUtil;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the screen and keeps the one before on the back stack, so back pops to it.
     */
    public void openClassReplace(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Replaces the screen without the back stack, so back from it leaves HomeActivity.
     */
    public void openClassNotAdded(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    public void showAlertDialog(Context context, String message) {
        showDialog(context, message, true);
    }

    public void showErrorMessageDialog(Context context, String message) {
        showDialog(context, message, false);
    }

    /**
     * OK only closes the dialog. Nothing is shown once the Activity is finishing, as a late network
     * answer may arrive after it.
     */
    private void showDialog(Context context, String message, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + KeyNameStrings.strEmail));
        context.startActivity(intent);
    }

    /**
     * Opens the page in the Facebook app when it is installed, else in the browser.
     */
    public void openFacebook(Context context, String url) {
        Intent intent;
        try {
            context.getPackageManager().getPackageInfo(KeyNameStrings.STR_FACEBOOK_PACKAGE, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KeyNameStrings.STR_FACEBOOK_APPLICATION_URL + url));
        } catch (PackageManager.NameNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the help desk's number; the user places the call.
     */
    public void startCallIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + KeyNameStrings.strPhone));
        context.startActivity(intent);
    }

    public void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
