package com.evlavan.evlavan;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.evlavan.evlavan.dao.UserDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.webservices.APIClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests and the start. */
public final class TestSupport {

    public static final String EMAIL = "asha@example.com";
    public static final String PASSWORD = "secret12";

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (answers of the stand-in server arrive on it). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Adds a verified user to the server and stores the signed-in session as the login screen does. */
    public static void signIn(StandInServer server) throws Exception {
        server.addUser("Asha Rao", EMAIL, PASSWORD, "9876543210");
        UserDao credentials = new UserDao();
        credentials.setEmail(EMAIL);
        credentials.setPassword(PASSWORD);
        UserDao user = APIClient.getClient().postUserLogin(credentials).execute().body();
        IndianSeaPrefrence.getInstance().saveUserDetail(user, RuntimeEnvironment.getApplication());
    }

    /** The message of the alert on screen; a progress dialog (an AlertDialog too) is not one. */
    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null
                : String.valueOf(shadowOf(dialog).getMessage());
    }
}
