/*
 * Drives the account screens end to end under Robolectric, with a fresh StandInServer for each
 * test: login, two-screen sign-up with photos and a CV, password reset, logout, and the launcher's
 * choice by stored session. Tests click real views, then let server answers land by pumping the
 * main looper through TestSupport.idleUntil. They check the screens, dialogs, stored preferences
 * and what the server recorded. Each started Activity is caught as an Intent and rebuilt with
 * open, which clears its queue so later checks see only later starts. Camera, gallery, crop and
 * file-chooser results are fed back by hand through receiveResult.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.TestSupport;
import com.evlavan.evlavan.dao.FileChooserBean;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives real bitmap encoding and pixel reads, which writeJpeg and assertColour
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Holds the connected NetworkInfo while setOnline(false) has removed it, so setOnline(true)
     * can put the same object back.
     */
    private NetworkInfo network;

    /**
     * Each test gets its own server, and BASE_URL is pointed at its port so APIClient rebuilds
     * against it. Camera and storage permissions are granted up front, as attachPhoto expects the
     * picker request right after a source is chosen.
     */
    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
        WebConfig.BASE_URL = server.baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() throws Exception {
        // Runs after every test, failed ones included, so no server outlives its test.
        server.shutdown();
    }

    @Test
    public void withStoredSessionTheLauncherOpensHomeShowingNameAndEmailInTheDrawer() throws Exception {
        // The session that signIn stores is all the launcher needs to choose Home.
        TestSupport.signIn(server);
        HomeActivity home = open(afterLauncher(), HomeActivity.class);
        View header = ((NavigationView) home.findViewById(R.id.left_menu_navigation_view)).getHeaderView(0);
        assertEquals("Asha Rao", text(header, R.id.person_name));
        // The header's contact-number field is expected to show the email address.
        assertEquals(TestSupport.EMAIL, text(header, R.id.person_contact_number));
    }

    @Test
    public void loginFromSplashStoresTheSessionAndOpensHome() throws Exception {
        server.addUser("Asha Rao", TestSupport.EMAIL, TestSupport.PASSWORD, "9876543210");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.login_button).performClick();
        LoginActivity login = open(shadowOf(splash).getNextStartedActivity(), LoginActivity.class);
        // The spaces around the email are deliberate: login is expected to succeed with them.
        logIn(login, " " + TestSupport.EMAIL + " ", TestSupport.PASSWORD);
        // Waits up to five seconds for the asynchronous login answer; peek leaves the Intent
        // queued for the next line.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Exactly NEW_TASK and CLEAR_TASK, so Home becomes the only screen in its task and back
        // cannot return to login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(login.isFinishing());
        IndianSeaPrefrence prefs = IndianSeaPrefrence.getInstance();
        assertEquals("Asha Rao", prefs.getFullName(app));
        assertEquals(TestSupport.EMAIL, prefs.getEmailId(app));
        // Proves the stored token is live: the server accepts it as a Bearer token on the
        // user-details call.
        assertEquals(200, APIClient.getClient().getUserDetails("Bearer " + prefs.getUserToken(app)).execute().code());
    }

    @Test
    public void loginChecksFieldsRejectsWrongPasswordAndSendsNothingOffline() throws Exception {
        server.addUser("Asha Rao", TestSupport.EMAIL, TestSupport.PASSWORD, "9876543210");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An email of spaces only gets the empty-email error, so blank counts as empty.
        logIn(login, "  ", TestSupport.PASSWORD);
        assertEquals(app.getString(R.string.email_error), error(login, R.id.username));
        logIn(login, TestSupport.EMAIL, " ");
        assertEquals(app.getString(R.string.password_error), error(login, R.id.password));

        // With no active network the login only shows a toast; no dialog of any kind, progress
        // included, has been shown, so no request went out.
        setOnline(false);
        logIn(login, TestSupport.EMAIL, TestSupport.PASSWORD);
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        setOnline(true);
        logIn(login, TestSupport.EMAIL, "wrong-password");
        // Back online, a wrong password reaches the server. The alert shows invalid_credentials,
        // the button is enabled again, nothing is started and no token is stored.
        assertEquals(app.getString(R.string.invalid_credentials), shadowOf(awaitAlert(null)).getMessage().toString());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(IndianSeaPrefrence.getInstance().getUserToken(app));
    }

    @Test
    public void unverifiedLoginOffersTheVerificationDialogWhoseResendMailsAgain() throws Exception {
        // verified is cleared on the server's record before logging in, so the server answers as
        // for an unconfirmed account.
        server.addUser("Asha Rao", TestSupport.EMAIL, TestSupport.PASSWORD, "9876543210").verified = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, TestSupport.EMAIL, TestSupport.PASSWORD);

        AlertDialog dialog = awaitAlert(null);
        assertEquals(app.getString(R.string.verify_not_done_message), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(IndianSeaPrefrence.getInstance().getUserToken(app));
        // Nothing is resent by the dialog appearing; only the positive button triggers the one
        // resend the server counts.
        assertEquals(0, server.resentMails(TestSupport.EMAIL));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> server.resentMails(TestSupport.EMAIL) == 1, 5000));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpWithIdPhotosAndCvRegistersTheAccountAndLeadsToLogin() throws Exception {
        CreateAccountActivity first = openSignUpFromSplash();
        // The INDOS number is typed in lower case, and the server later receives it in upper case.
        fillFirstScreen(first, "ab12cd34", "Ravi Kumar", "ravi@example.com", "9123456789", "secret12");
        CreateAccountSecondActivity second = open(shadowOf(first).getNextStartedActivity(), CreateAccountSecondActivity.class);
        // The first screen finishes once the second opens, so back from the second leaves sign-up.
        assertTrue(first.isFinishing());

        ((Spinner) second.findViewById(R.id.identity_proof_spinner)).setSelection(1);
        type(second, R.id.identity_proof, "1234 5678 9012");
        // The profile and back photos come from the camera and the front from the gallery, so both
        // pick paths and the crop step are covered. Distinct colours let each upload be told apart
        // on the server.
        attachPhoto(second, R.id.profile_photo_cv, true, Color.RED);
        attachPhoto(second, R.id.identity_proof_iv_front, false, Color.GREEN);
        attachPhoto(second, R.id.identity_proof_iv_back, true, Color.BLUE);
        ImageView front = second.findViewById(R.id.identity_proof_iv_front);
        ImageView back = second.findViewById(R.id.identity_proof_iv_back);
        // The cropped images reach the ImageViews asynchronously, hence the wait before checking
        // them.
        assertTrue(TestSupport.idleUntil(() -> front.getDrawable() != null && back.getDrawable() != null, 5000));
        // Each slot's placeholder label is hidden once its photo is set.
        assertEquals(View.GONE, second.findViewById(R.id.identity_proof_iv_front_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.identity_proof_iv_back_iv).getVisibility());
        // Any bytes do, since the CV is compared byte for byte with what the server received.
        byte[] cv = "%PDF-1.4 curriculum vitae".getBytes();
        pickCv(second, cv);
        assertEquals("cv.pdf", text(second.getWindow().getDecorView(), R.id.upload_cv_file_name));

        second.findViewById(R.id.submit_button).performClick();
        AlertDialog done = awaitAlert(null);
        assertEquals(app.getString(R.string.verification_mail_send), shadowOf(done).getMessage().toString());
        StandInServer.User user = server.findUser("ravi@example.com");
        assertEquals("Ravi Kumar", user.name);
        assertEquals("9123456789", user.telephone);
        assertEquals("secret12", user.password);
        // Sent upper-cased: the field turned ab12cd34 into AB12CD34 as it was typed.
        assertEquals("AB12CD34", user.indosno);
        // Spinner position 1 arrives at the server as doctype 2.
        assertEquals(2, user.doctype);
        assertEquals("1234 5678 9012", user.doctypevalue);
        // Photos are compared by the colour at their centre, not by bytes, because JPEG is lossy
        // and the images go through cropping.
        assertColour(Color.RED, server.uploaded(user.photo));
        assertColour(Color.GREEN, server.uploaded(user.frontend));
        assertColour(Color.BLUE, server.uploaded(user.backend));
        assertArrayEquals(cv, server.uploaded(user.cv));

        // The confirmation's OK button is what leads on to login and finishes the second screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void signUpFirstScreenChecksEachFieldInOrder() {
        CreateAccountActivity first = openSignUpFromSplash();
        EditText indos = first.findViewById(R.id.indos_no);
        assertErrorOnNext(first, R.id.indos_no, R.string.indos_number_error);
        type(first, R.id.indos_no, "ab12");
        assertErrorOnNext(first, R.id.indos_no, R.string.indos_number_length_error);
        // Nine characters typed leave eight, upper-cased, so the field caps the length and forces
        // capitals.
        type(first, R.id.indos_no, "ab12cd34x");
        assertEquals("AB12CD34", indos.getText().toString());
        assertErrorOnNext(first, R.id.full_name, R.string.full_name_error);
        type(first, R.id.full_name, "Ravi Kumar");
        assertErrorOnNext(first, R.id.email, R.string.email_error);
        // An address without a domain suffix gets the invalid-email error rather than the empty
        // one.
        type(first, R.id.email, "ravi@example");
        assertErrorOnNext(first, R.id.email, R.string.email_valid_error);
        type(first, R.id.email, "ravi@example.com");
        assertErrorOnNext(first, R.id.phone, R.string.phone_error);
        // Nine digits are rejected; the ten digits typed next pass.
        type(first, R.id.phone, "912345678");
        assertErrorOnNext(first, R.id.phone, R.string.phone_valid_error);
        type(first, R.id.phone, "9123456789");
        assertErrorOnNext(first, R.id.password, R.string.password_error);
        // Five characters are rejected as a password; the eight typed next pass.
        type(first, R.id.password, "abc12");
        assertErrorOnNext(first, R.id.password, R.string.password_valid_error);
        type(first, R.id.password, "secret12");
        assertErrorOnNext(first, R.id.confirm_password, R.string.confirm_password_error);
        // A trailing space makes the confirmation differ, so the comparison does not trim.
        type(first, R.id.confirm_password, "secret12 ");
        assertErrorOnNext(first, R.id.confirm_password, R.string.password_not_same_error);

        ((RadioButton) first.findViewById(R.id.without_indos_no_rb)).setChecked(true);
        // Choosing sign-up without INDOS hides and clears the field, and next then passes with no
        // number.
        assertEquals(View.GONE, indos.getVisibility());
        assertEquals("", indos.getText().toString());
        type(first, R.id.confirm_password, "secret12");
        first.findViewById(R.id.view_pager_button).performClick();
        assertEquals(CreateAccountSecondActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpSecondScreenChecksInOrderThenShowsTheServersDuplicateMessage() throws Exception {
        // An existing account with the same email but a different name, so the test can show the
        // server keeps the original record.
        server.addUser("Ravi K", "ravi@example.com", "secret99", "9000000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The create-account link is a ClickableSpan inside the text, so its first span is invoked
        // directly instead of clicking the view.
        TextView link = login.findViewById(R.id.not_member_create_account);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        CreateAccountActivity first = open(shadowOf(login).getNextStartedActivity(), CreateAccountActivity.class);
        // Passing null takes the without-INDOS path.
        fillFirstScreen(first, null, "Ravi Kumar", "ravi@example.com", "9123456789", "secret12");
        CreateAccountSecondActivity second = open(shadowOf(first).getNextStartedActivity(), CreateAccountSecondActivity.class);

        second.findViewById(R.id.submit_button).performClick();
        // A missing identity number is shown as a field error, while the missing photos below are
        // reported in dialogs.
        assertEquals(app.getString(R.string.identity_proof_error), error(second, R.id.identity_proof));
        type(second, R.id.identity_proof, "k1234567");
        assertDialogOnSubmit(second, R.string.profile_photo_error);
        attachPhoto(second, R.id.profile_photo_cv, false, Color.RED);
        assertDialogOnSubmit(second, R.string.front_photo_error);
        attachPhoto(second, R.id.identity_proof_iv_front, false, Color.GREEN);
        assertDialogOnSubmit(second, R.string.back_photo_error);
        attachPhoto(second, R.id.identity_proof_iv_back, false, Color.BLUE);

        // Remembers the last check dialog so awaitAlert waits for a newer one instead of returning
        // that stale message.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        second.findViewById(R.id.submit_button).performClick();
        // The server's duplicate-email message is shown as it was sent.
        assertEquals("The email has already been taken.", shadowOf(awaitAlert(before)).getMessage().toString());
        // The existing record keeps its name, and the screen stays open for another try.
        assertEquals("Ravi K", server.findUser("ravi@example.com").name);
        assertFalse(second.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTheBrowserOnTheResetPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The reset page is the server's base URL plus password/reset, so it follows
        // WebConfig.BASE_URL.
        assertEquals(Uri.parse(server.baseUrl() + "password/reset"), browser.getData());
    }

    @Test
    public void logoutClearsTheSessionAndTheLauncherThenOpensSplash() throws Exception {
        TestSupport.signIn(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_logout).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Exactly CLEAR_TOP and NEW_TASK, with Home finishing itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(home.isFinishing());
        assertNull(IndianSeaPrefrence.getInstance().getUserToken(app));
        assertNull(IndianSeaPrefrence.getInstance().getFullName(app));
        // With the session cleared, a fresh launch now lands on Splash.
        assertEquals(SplashActivity.class.getName(), afterLauncher().getComponent().getClassName());
    }

    /**
     * Runs LaunchActivity, advances the looper clock four seconds so its delayed start fires, and
     * returns the Intent it started.
     */
    private Intent afterLauncher() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Checks the Intent targets the expected class and builds that Activity from it. Clearing the
     * Activity's started queue means a later getNextStartedActivity sees only starts caused by the
     * test's own clicks.
     */
    private static <T extends Activity> T open(Intent started, Class<T> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static CreateAccountActivity openSignUpFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.create_account_button).performClick();
        return open(shadowOf(splash).getNextStartedActivity(), CreateAccountActivity.class);
    }

    /**
     * Both fields are overwritten on each call, so one screen can be reused for several attempts.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.username, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing error into the text null, so a failed assertEquals shows a
     * readable value.
     */
    private static String error(Activity screen, int field) {
        return String.valueOf(((EditText) screen.findViewById(field)).getError());
    }

    /**
     * Waits up to ten seconds for an alert that differs from previous and is not a ProgressDialog.
     * ProgressDialog extends AlertDialog, so the spinner shown during a request would otherwise
     * match. Pass null when no alert has yet been shown in the test.
     */
    private static AlertDialog awaitAlert(AlertDialog previous) throws InterruptedException {
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Going offline saves the current NetworkInfo and clears it; going online restores it.
     * Registered network callbacks are told as well, so screens that listen for changes see them.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        network = online ? network : cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> { if (online) c.onAvailable(null); else c.onLost(null); });
    }

    private void assertErrorOnNext(CreateAccountActivity screen, int field, int message) {
        // A failing field must leave no Activity started.
        screen.findViewById(R.id.view_pager_button).performClick();
        assertEquals(app.getString(message), error(screen, field));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The message is read straight after the click with no idling, so these checks happen before
     * any request. The latest dialog not being a ProgressDialog shows that no upload began.
     */
    private void assertDialogOnSubmit(CreateAccountSecondActivity screen, int message) {
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(app.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    private static void fillFirstScreen(CreateAccountActivity screen, String indos, String name, String email,
                                        String phone, String password) {
        // A null indos chooses sign-up without INDOS; otherwise the number is typed.
        if (indos == null) {
            ((RadioButton) screen.findViewById(R.id.without_indos_no_rb)).setChecked(true);
        } else {
            type(screen, R.id.indos_no, indos);
        }
        type(screen, R.id.full_name, name);
        type(screen, R.id.email, email);
        type(screen, R.id.phone, phone);
        type(screen, R.id.password, password);
        // The confirmation gets the same password, so the screen passes its checks and next opens
        // the second screen.
        type(screen, R.id.confirm_password, password);
        screen.findViewById(R.id.view_pager_button).performClick();
    }

    /**
     * Clicking the slot opens a source chooser where item 0 is the camera and item 1 the gallery.
     * For the camera, the JPEG is written to the EXTRA_OUTPUT file the screen asked for and an OK
     * result with no data is returned. For the gallery, a file in app storage comes back as the
     * result's data Uri. Either way the screen then requests a crop, which runs as a real
     * CropImageActivity confirmed with button1, and its result is passed back.
     */
    private void attachPhoto(Activity screen, int slot, boolean camera, int colour) throws Exception {
        screen.findViewById(slot).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        if (camera) {
            Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeJpeg(new File(output.getPath()), colour);
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, null);
        } else {
            // The colour is part of the name, so each gallery pick in a test is a separate file.
            File picked = new File(app.getFilesDir(), "gallery-" + colour + ".jpg");
            writeJpeg(picked, colour);
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        ShadowActivity.IntentForResult cropRequest = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        shadowOf(screen).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** The chooser starts in /sdcard/, which the host lacks: a folder row's tap opens the CV's folder instead. */
    private void pickCv(CreateAccountSecondActivity screen, byte[] content) throws Exception {
        // The folder sits in app storage, which exists on the host.
        File folder = new File(app.getFilesDir(), "Documents");
        folder.mkdirs();
        Files.write(new File(folder, "cv.pdf").toPath(), content);
        // notes.txt sits beside the CV; the list is expected to show two rows, with cv.pdf second.
        Files.write(new File(folder, "notes.txt").toPath(), content);
        screen.findViewById(R.id.upload_cv_iv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        FileChooserActivity chooser = open(request.intent, FileChooserActivity.class);
        // Calls the chooser's listener directly with a folder entry, as if that folder's row had
        // been tapped.
        chooser.fileChooserClickListener(new FileChooserBean(folder.getName(), "Folder", folder.getAbsolutePath()), 0);
        ViewGroup rows = chooser.findViewById(R.id.file_chooser_rv);
        assertEquals(2, rows.getChildCount());
        assertEquals("cv.pdf", text(rows.getChildAt(1), R.id.file_chooser_name_tv));
        // Tapping the CV's row sets the chooser's result, which is then passed back to the sign-up
        // screen.
        rows.getChildAt(1).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void writeJpeg(File file, int colour) throws Exception {
        // A solid 160 by 120 image, so any pixel, the centre one included, carries the colour even
        // after resizing or cropping.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Sums the absolute channel differences at the centre pixel and passes under 30. For example,
     * red read back as 0xFFFB0102 gives 4 + 1 + 2 = 7. The actual pixel in hex is the failure
     * message.
     */
    private static void assertColour(int expected, byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(jpeg));
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(actual) - Color.red(expected))
                + Math.abs(Color.green(actual) - Color.green(expected)) + Math.abs(Color.blue(actual) - Color.blue(expected)) < 30);
    }
}
