/*
 * Robolectric tests for the profile, edit-details and change-password flows, run against a local
 * server started before each test. Some tests register a user over HTTP with three solid-colour
 * JPEGs and a CV, sign in through APIClient and save the session, so that images shown or uploaded
 * can later be recognised by their centre colour. The activity controller lives in a shared field
 * set by openProfile or openChangePassword, and current() and openEdit read it, so one of those
 * must run first. Picker, camera, crop and file-chooser results are fed back by hand through the
 * activity shadows, because Robolectric launches no other activity.
 */
package com.evlavan.evlavan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.TestSupport;
import com.evlavan.evlavan.activity.ActivityEditUserDetails;
import com.evlavan.evlavan.activity.FileChooserActivity;
import com.evlavan.evlavan.activity.HomeActivity;
import com.evlavan.evlavan.activity.LoginActivity;
import com.evlavan.evlavan.dao.CreateAccountSingletone;
import com.evlavan.evlavan.dao.UserDao;
import com.evlavan.evlavan.dao.UserResponseNested;
import com.evlavan.evlavan.dao.UserResponseOriginal;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.webservices.APIClient;
import com.evlavan.evlavan.webservices.WebConfig;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StandInServer;

import static com.evlavan.evlavan.TestSupport.EMAIL;
import static com.evlavan.evlavan.TestSupport.PASSWORD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes JPEG encoding and pixel reads work on real pixel data, which jpeg and
 * isColour depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /**
     * Bytes written as the CV file and compared byte for byte with what the server stored.
     */
    private static final byte[] CV = "%PDF-1.4 Asha Rao, second officer".getBytes();

    private StandInServer server;
    /**
     * Null until openProfile or openChangePassword builds the home activity.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        WebConfig.BASE_URL = server.baseUrl();
        // Clears the account singleton so nothing left by an earlier test leaks into this one.
        CreateAccountSingletone.getInstance().clearInstance();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void profileShowsTheServersDetailsAndDocumentsAndOpensTheCv() throws Exception {
        StandInServer.User user = registerWithDocuments();
        View profile = openProfile();
        // The edit button is enabled only after the profile has loaded from the server.
        await(() -> profile.findViewById(R.id.btn_edit).isEnabled());

        assertEquals("Asha Rao", text(profile, R.id.tv_full_name_txt));
        assertEquals(EMAIL, text(profile, R.id.tv_email_txt));
        assertEquals("9876543210", text(profile, R.id.tv_phone_txt));
        // The INDoS number was registered in lower case and is shown in upper case.
        assertEquals("12AB3456", text(profile, R.id.tv_indos_txt));
        assertEquals("Aadhaar : 1234 5678 9012", text(profile, R.id.tv_id_proof_txt));
        // Only the last path segment of the server's stored CV path is shown.
        assertEquals(user.cv.substring(user.cv.lastIndexOf('/') + 1), text(profile, R.id.tv_cv_txt));
        ImageView photo = profile.findViewById(R.id.iv_profile_view);
        ImageView front = profile.findViewById(R.id.iv_front);
        ImageView back = profile.findViewById(R.id.iv_back);
        await(() -> photo.getDrawable() != null && front.getDrawable() != null && back.getDrawable() != null);
        // Each image is matched to the colour it was registered with: green photo, red front, blue
        // back.
        assertTrue(isColour(Color.GREEN, photo.getDrawable()));
        assertTrue(isColour(Color.RED, front.getDrawable()));
        assertTrue(isColour(Color.BLUE, back.getDrawable()));

        profile.findViewById(R.id.tv_cv_txt).performClick();
        Intent viewer = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The CV link is BASE_URL plus "uploads/" plus the stored path.
        assertEquals(server.baseUrl() + "uploads/" + user.cv, viewer.getDataString());
    }

    @Test
    public void theProfileShowsNoProgressWithoutASessionAndOneAtATime() throws Exception {
        openProfile();
        assertTrue(noProgress());
        TestSupport.signIn(server);
        home.get().onBackPressed();
        NavigationView drawer = home.get().findViewById(R.id.left_menu_navigation_view);
        drawer.getHeaderView(0).performClick();
        home.get().getSupportFragmentManager().executePendingTransactions();
        // Pausing and resuming makes the profile load again; the wait then demands that no
        // progress dialog is left showing.
        home.pause().resume();
        await(() -> noProgress() && current().getView().findViewById(R.id.btn_edit).isEnabled());
    }

    @Test
    public void editedProfileIsStoredAndShownWhenTheProfileReturns() throws Exception {
        StandInServer.User user = registerWithDocuments();
        View profile = openProfile();
        ActivityEditUserDetails edit = openEdit(profile);
        // The home activity is paused and stopped while the edit screen is in front, as it would
        // be on a real switch.
        home.pause().stop();
        View editRoot = edit.getWindow().getDecorView();

        assertEquals("Asha Rao", text(editRoot, R.id.tv_full_name_txt));
        assertEquals(EMAIL, text(editRoot, R.id.tv_email_txt));
        assertEquals("9876543210", text(editRoot, R.id.tv_phone_txt));
        assertEquals("12AB3456", text(editRoot, R.id.tv_indos_txt));
        assertEquals("1234 5678 9012", text(editRoot, R.id.tv_id_proof_txt));
        // The document type registered as 2 is shown at spinner position 1.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.identity_proof_spinner)).getSelectedItemPosition());

        type(editRoot, R.id.tv_full_name_txt, "Asha R. Menon");
        type(editRoot, R.id.tv_phone_txt, "9123456780");
        type(editRoot, R.id.tv_id_proof_txt, "5678 1234 9012");
        // The camera and storage permissions are granted first, so choosing an image source goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        edit.findViewById(R.id.iv_front).performClick();
        // Dialog item 0 starts the camera; the test writes a yellow JPEG to the EXTRA_OUTPUT file
        // and returns RESULT_OK with no data, as a camera does.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(shot.getPath()).toPath(), jpeg(Color.YELLOW));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        crop(edit);

        edit.findViewById(R.id.profile_photo_cv).performClick();
        // Dialog item 1 starts the gallery, whose result carries the chosen file's Uri as its
        // data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        File picked = new File(edit.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg(Color.MAGENTA));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(edit);

        File cv = new File(edit.getFilesDir(), "asha-cv-2.pdf");
        Files.write(cv.toPath(), CV);
        chooseCv(edit, cv);
        assertEquals("asha-cv-2.pdf", text(editRoot, R.id.upload_cv_file_name));

        edit.findViewById(R.id.btn_submit).performClick();
        await(() -> "Account Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha R. Menon", user.name);
        assertEquals("9123456780", user.telephone);
        assertEquals("5678 1234 9012", user.doctypevalue);
        // The document type stays 2 because the spinner was not changed.
        assertEquals(2, user.doctype);
        // server.uploaded returns the stored bytes for a path, so each upload is checked by colour
        // or byte for byte.
        assertTrue(isColour(Color.YELLOW, server.uploaded(user.frontend)));
        assertTrue(isColour(Color.MAGENTA, server.uploaded(user.photo)));
        assertArrayEquals(CV, server.uploaded(user.cv));

        edit.finish();
        // Returning to the home activity reloads the profile, and the drawer header's person_name
        // follows the new name.
        home.start().resume();
        await(() -> "Asha R. Menon".equals(text(profile, R.id.tv_full_name_txt)));
        assertEquals("Asha R. Menon", text(home.get().getWindow().getDecorView(), R.id.person_name));
        assertEquals("9123456780", text(profile, R.id.tv_phone_txt));
        // Only the suffix is checked, since the text starts with the document type's label.
        assertTrue(text(profile, R.id.tv_id_proof_txt).endsWith(" : 5678 1234 9012"));
        assertEquals(user.cv.substring(user.cv.lastIndexOf('/') + 1), text(profile, R.id.tv_cv_txt));
        ImageView front = profile.findViewById(R.id.iv_front);
        await(() -> front.getDrawable() != null && isColour(Color.YELLOW, front.getDrawable()));
    }

    @Test
    public void changedPasswordSignsInThroughTheAppAndTheOldOneNoLonger() throws Exception {
        TestSupport.signIn(server);
        View screen = openChangePassword();
        type(screen, R.id.old_password_edt, PASSWORD);
        type(screen, R.id.new_password_edt, "harbour77");
        type(screen, R.id.confirm_password_edt, "harbour77");
        screen.findViewById(R.id.change_password_btn).performClick();
        await(() -> "Password changed".equals(TestSupport.alertMessage()));
        assertEquals("harbour77", server.findUser(EMAIL).password);
        // Confirming the success dialog returns to the dashboard.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> current() instanceof DashboardFragment);

        // A new login screen proves the change on the server: the old password is refused and the
        // new one signs in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loginRoot = login.getWindow().getDecorView();
        type(loginRoot, R.id.username, EMAIL);
        type(loginRoot, R.id.password, PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        await(() -> login.getString(R.string.invalid_credentials).equals(TestSupport.alertMessage()));
        assertFalse(login.isFinishing());
        type(loginRoot, R.id.password, "harbour77");
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishes itself after a successful sign-in.
        await(login::isFinishing);
        Intent next;
        // Intents without a component are skipped until the explicit one that opens HomeActivity.
        do {
            next = shadowOf(login).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordChecksRunInOrderAndAWrongOldPasswordShowsTheServersMessage() throws Exception {
        TestSupport.signIn(server);
        View screen = openChangePassword();
        EditText old = screen.findViewById(R.id.old_password_edt);
        EditText fresh = screen.findViewById(R.id.new_password_edt);
        EditText confirm = screen.findViewById(R.id.confirm_password_edt);
        View button = screen.findViewById(R.id.change_password_btn);
        Context c = screen.getContext();

        old.setText("   ");
        button.performClick();
        assertEquals(c.getString(R.string.password_error), String.valueOf(old.getError()));
        assertNull(fresh.getError());
        old.setText("not-my-password");
        button.performClick();
        assertEquals(c.getString(R.string.password_error), String.valueOf(fresh.getError()));
        assertNull(confirm.getError());
        fresh.setText("harbour77");
        button.performClick();
        assertEquals(c.getString(R.string.confirm_password_error), String.valueOf(confirm.getError()));
        confirm.setText("harbour78");
        button.performClick();
        assertEquals(c.getString(R.string.password_not_same_error), String.valueOf(confirm.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        confirm.setText("harbour77");
        button.performClick();
        // Only after all local checks pass does the server answer, and it rejects the old password
        // without changing the stored one.
        await(() -> "Old password is wrong".equals(TestSupport.alertMessage()));
        assertEquals(PASSWORD, server.findUser(EMAIL).password);
    }

    @Test
    public void profileWithoutDocumentsHidesItsRowsAndAClearedFieldKeepsItsValue() throws Exception {
        TestSupport.signIn(server);
        View profile = openProfile();
        await(() -> profile.findViewById(R.id.btn_edit).isEnabled());
        // Without registered documents the INDoS and ID-proof rows are hidden and the CV shows
        // "N.A".
        assertEquals(View.GONE, profile.findViewById(R.id.tv_indos_txt).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_id_proof_txt).getVisibility());
        assertEquals("N.A", text(profile, R.id.tv_cv_txt));
        // The front image still shows a drawable when no document was uploaded.
        assertNotNull(((ImageView) profile.findViewById(R.id.iv_front)).getDrawable());

        ActivityEditUserDetails edit = openEdit(profile);
        View editRoot = edit.getWindow().getDecorView();
        assertEquals(View.GONE, edit.findViewById(R.id.tv_indos_txt).getVisibility());
        // The name field is emptied, yet the server keeps the old name.
        type(editRoot, R.id.tv_full_name_txt, "");
        type(editRoot, R.id.tv_phone_txt, "9000000001");
        type(editRoot, R.id.tv_id_proof_txt, "K7654321");
        File big = new File(edit.getFilesDir(), "big-cv.pdf");
        // 5,000,001 bytes is one byte over 5,000,000, so the file is refused with a toast and its
        // name never shown.
        Files.write(big.toPath(), new byte[5_000_001]);
        chooseCv(edit, big);
        assertEquals(edit.getString(R.string.file_size_should_be_equal_or_less_than_5_mb), ShadowToast.getTextOfLatestToast());
        assertFalse("big-cv.pdf".equals(text(editRoot, R.id.upload_cv_file_name)));

        edit.findViewById(R.id.btn_submit).performClick();
        await(() -> "Account Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.User user = server.findUser(EMAIL);
        assertEquals("Asha Rao", user.name);
        assertEquals("9000000001", user.telephone);
        // The refused file is never uploaded, so the user still has no CV.
        assertNull(user.cv);
    }

    @Test
    public void editOpensForDetailsWithoutTheirDataInfo() {
        UserResponseOriginal original = new UserResponseOriginal();
        original.setUserDao(new UserDao());
        UserResponseNested details = new UserResponseNested();
        details.setUserResponseOriginal(original);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditUserDetails.class)
                .putExtra("userDetails", details);
        ActivityEditUserDetails edit = Robolectric.buildActivity(ActivityEditUserDetails.class, intent).setup().get();
        assertEquals(View.GONE, edit.findViewById(R.id.tv_indos_txt).getVisibility());
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_front)).getDrawable());
    }

    @Test
    public void failedCallsShowTheirMessagesAndLeaveEditOff() throws Exception {
        TestSupport.signIn(server);
        View profile = openProfile();
        ActivityEditUserDetails edit = openEdit(profile);
        View editRoot = edit.getWindow().getDecorView();
        type(editRoot, R.id.tv_full_name_txt, "Asha Menon");
        type(editRoot, R.id.tv_id_proof_txt, "K7654321");

        // Overwriting the saved token in the "IndianSea" preferences makes the server refuse the
        // update, which shows a generic toast and leaves the name unchanged.
        RuntimeEnvironment.getApplication().getSharedPreferences("IndianSea", Context.MODE_PRIVATE).edit()
                .putString("token", "expired-token").commit();
        edit.findViewById(R.id.btn_submit).performClick();
        await(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha Rao", server.findUser(EMAIL).name);

        // With the server down, both the edit submit and the profile load show the check-internet
        // message.
        server.shutdown();
        String broken = edit.getString(R.string.opps_please_check_internet);
        edit.findViewById(R.id.btn_submit).performClick();
        await(() -> broken.equals(TestSupport.alertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        View unreachable = openProfile();
        await(() -> broken.equals(TestSupport.alertMessage()));
        // A profile that failed to load keeps its edit button disabled.
        assertFalse(unreachable.findViewById(R.id.btn_edit).isEnabled());
    }

    @Test
    public void withoutAConnectionNeitherScreenSendsAnything() throws Exception {
        TestSupport.signIn(server);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network and firing onLost makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        String noConnection = RuntimeEnvironment.getApplication().getString(R.string.no_internet_connection);
        View profile = openProfile();
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        // The name still shows, taken from the details saved at sign-in, but edit stays disabled
        // since nothing was loaded.
        assertEquals("Asha Rao", text(profile, R.id.tv_full_name_txt));
        assertFalse(profile.findViewById(R.id.btn_edit).isEnabled());

        ShadowToast.reset();
        home.get().onBackPressed();
        View screen = openChangePassword();
        type(screen, R.id.old_password_edt, PASSWORD);
        type(screen, R.id.new_password_edt, "harbour77");
        type(screen, R.id.confirm_password_edt, "harbour77");
        screen.findViewById(R.id.change_password_btn).performClick();
        // The toast comes straight from the click, and the password on the server is unchanged.
        assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, server.findUser(EMAIL).password);
    }

    /**
     * Registers directly over HTTP, without the app's sign-up screens, then signs in through
     * APIClient and saves the reply so the app starts with a session. Returns the server's record
     * of the user.
     */
    private StandInServer.User registerWithDocuments() throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", "Asha Rao").addFormDataPart("email", EMAIL)
                .addFormDataPart("password", PASSWORD).addFormDataPart("password_confirmation", PASSWORD)
                .addFormDataPart("telephone", "9876543210").addFormDataPart("indosno", "12ab3456")
                .addFormDataPart("doctype", "2").addFormDataPart("doctypevalue", "1234 5678 9012")
                .addFormDataPart("photo", "photo.jpg", RequestBody.create(jpeg(Color.GREEN), null))
                .addFormDataPart("frontend", "front.jpg", RequestBody.create(jpeg(Color.RED), null))
                .addFormDataPart("backend", "back.jpg", RequestBody.create(jpeg(Color.BLUE), null))
                .addFormDataPart("cv", "asha-cv.pdf", RequestBody.create(CV, null))
                .build();
        Request register = new Request.Builder().url(server.baseUrl() + "api/register").post(body).build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            // The server answers a successful registration with 201.
            assertEquals(201, response.code());
        }
        UserDao credentials = new UserDao();
        credentials.setEmail(EMAIL);
        credentials.setPassword(PASSWORD);
        // execute() runs the login call synchronously on the test thread.
        UserDao signedIn = APIClient.getClient().postUserLogin(credentials).execute().body();
        IndianSeaPrefrence.getInstance().saveUserDetail(signedIn, RuntimeEnvironment.getApplication());
        return server.findUser(EMAIL);
    }

    private View openProfile() throws Exception {
        // Each call builds a new home activity and replaces the field; the drawer's header view
        // opens the profile.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        NavigationView drawer = home.get().findViewById(R.id.left_menu_navigation_view);
        drawer.getHeaderView(0).performClick();
        await(() -> current() instanceof FragmentUserDetails);
        return current().getView();
    }

    private ActivityEditUserDetails openEdit(View profile) throws Exception {
        await(() -> profile.findViewById(R.id.btn_edit).isEnabled());
        profile.findViewById(R.id.btn_edit).performClick();
        // The edit screen is built from the intent the profile started, because Robolectric does
        // not launch it.
        return Robolectric.buildActivity(ActivityEditUserDetails.class, shadowOf(home.get()).getNextStartedActivity())
                .setup().get();
    }

    private View openChangePassword() throws Exception {
        // Reuses the home activity if a test already opened one.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup();
        }
        home.get().findViewById(R.id.nav_change_password).performClick();
        await(() -> current() instanceof ChangePasswordFragment);
        return current().getView();
    }

    private static boolean noProgress() {
        // True when no progress dialog is currently showing among the dialogs Robolectric has
        // recorded.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private Fragment current() {
        return home.get().getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static void crop(Activity screen) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Builds the crop screen from the request intent, confirms it with android.R.id.button1,
        // and passes its result code and intent back.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void chooseCv(Activity screen, File file) {
        screen.findViewById(R.id.upload_cv_iv).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser must be FileChooserActivity; its result carries the file's plain absolute
        // path parsed as a Uri.
        assertEquals(FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(file.getAbsolutePath())));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestSupport.idleUntil(condition, 10_000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    private static byte[] jpeg(int colour) {
        // A 60 by 40 bitmap filled with one colour, compressed at quality 95.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static boolean isColour(int expected, Drawable drawable) {
        // False for anything that is not a BitmapDrawable, such as a drawable still loading.
        return drawable instanceof BitmapDrawable && isColour(expected, ((BitmapDrawable) drawable).getBitmap());
    }

    private static boolean isColour(int expected, byte[] image) {
        return isColour(expected, BitmapFactory.decodeStream(new ByteArrayInputStream(image)));
    }

    private static boolean isColour(int expected, Bitmap bitmap) {
        // Compares the centre pixel by summing the absolute red, green and blue differences, which
        // must stay under 90 to allow for JPEG loss. For example a decoded pixel of (250, 255, 6)
        // against yellow (255, 255, 0) gives 5 + 0 + 6 = 11 and matches, while red against yellow
        // differs by 255 in green and does not.
        int p = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(expected)) + Math.abs(Color.green(p) - Color.green(expected))
                + Math.abs(Color.blue(p) - Color.blue(expected)) < 90;
    }
}
