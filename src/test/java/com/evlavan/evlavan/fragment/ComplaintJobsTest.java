/*
 * Robolectric end-to-end tests for the complaint forms shown in HomeActivity, filed against a
 * local StandInServer whose base URL replaces WebConfig.BASE_URL before sign-in. Each test taps a
 * tile in the grievance list and fills fields through whichever fragment sits in home_container.
 * It then drives camera, gallery and recorder through captured intents and the shadows declared
 * here, submits, and reads back the ticket the server stored. The form-check tests walk the
 * validation messages in a fixed order, then the recording guard, the five-photo limit and the
 * offline path. A simulated GPS fix at 18.9387, 72.8353 is set before the activity is built, and
 * every submitted ticket must carry it.
 */
package com.evlavan.evlavan.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.TestSupport;
import com.evlavan.evlavan.activity.HomeActivity;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.dao.MasterDataSingletone;
import com.evlavan.evlavan.webservices.WebConfig;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.StandInServer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Bitmap.compress in writeJpeg produce real JPEG bytes, which assertUploads
 * checks. The geocoder shadow applies to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ComplaintJobsTest.PlaceGeocoder.class)
public class ComplaintJobsTest {

    /** The device's geocoder: the place of the location it is asked about. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so it outlives a test and is never cleared. A test that reads it must first make
         * the app call the geocoder.
         */
        static double[] asked;

        /**
         * Ignores the coordinates and maxResults and always answers with one address whose first
         * line is PLACE.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            asked = new double[]{latitude, longitude};
            Address place = new Address(Locale.US);
            place.setAddressLine(0, PLACE);
            return Collections.singletonList(place);
        }
    }

    /**
     * The address text expected in the address field after a current-location tap, and in the
     * filed ticket.
     */
    private static final String PLACE = "Ballard Estate, Fort, Mumbai 400001";
    /**
     * Written as the recorded clip and compared byte for byte with the uploaded mp3.
     */
    private static final byte[] VOICE = "voice note bytes".getBytes();
    private static final String WAGES = "Wages for March and April were never paid";

    private StandInServer server;
    private HomeActivity home;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server must be running, and its URL set, before sign-in and before HomeActivity is
        // built, so every request from startup onward reaches it.
        server = new StandInServer();
        server.start();
        WebConfig.BASE_URL = server.baseUrl();
        TestSupport.signIn(server);
        app = RuntimeEnvironment.getApplication();
        // All five permissions start granted; tests that need a refusal revoke one afterwards.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        // Clears a location kept by the ApplicationConstant singleton, so a test cannot see a fix
        // left over from an earlier one.
        ApplicationConstant.getInstance().setLocation(null);
        // The recorder flags are static and outlive a test. stopFails is cleared here because
        // failingRecorderLeavesTheFormUsable leaves it true.
        DeviceRecorder.stopFails = false;
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same coordinates come back as the strings "18.9387" and "72.8353" in every ticket
        // checked by submit.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.9387);
        here.setLongitude(72.8353);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        // Built only after the fix is in place. The idle then runs whatever startup work the
        // activity posted.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void rpslComplaintIsFiledWithAgencyLocationPhotoAndVoiceNote() throws Exception {
        // Tile 0 opens the RPSL form, and its first category row is expected to read "Non-payment
        // of wages".
        tile(0);
        row(R.id.rpsl_category_rv, 0);
        assertEquals("Non-payment of wages", text(R.id.rspl_complaint_tv));
        click(R.id.current_location_tv);
        // A delta of 0 requires the geocoder to receive exactly the simulated fix's coordinates.
        assertArrayEquals(new double[]{18.9387, 72.8353}, PlaceGeocoder.asked, 0);
        type(R.id.complain, WAGES);
        // Searching by name fills the RPSL number from the single matching master-data row.
        pick(R.id.rpsl_name, R.id.search_rpsl, "horizon", R.id.rv_rpsl);
        assertEquals("RPSL-MUM-014", text(R.id.rpsl_no));
        assertEquals(PLACE, text(R.id.address));
        camera(R.id.upload_cv_iv);
        // true: the app writes its recording to the fixed external-storage path.
        recordAndPlay(true);

        StandInServer.Ticket t = submit(R.id.send_rpsl_button);
        // The expected ids and names pair the category and agency picked above with what the
        // server stored.
        assertEquals(10, t.categoryId);
        assertEquals(1, t.categoryMasterId);
        assertEquals(WAGES, t.message);
        assertEquals(PLACE, t.address);
        assertEquals("2", t.rsplMtiId);
        assertEquals("RPSL-MUM-014", t.rsplMtiNumber);
        assertEquals("Blue Horizon Manning Services", t.rsplMtiCompanyName);
        assertEquals("app_android", t.mode);
        // One camera photo plus the voice note, so two documents.
        assertUploads(t, 1);
    }

    @Test
    public void mtiComplaintIsFiledWithInstituteTypedAddressPhotoAndVoiceNote() throws Exception {
        tile(1);
        // Tile 1 is the MTI form. Here the institute is picked by its number, and the name field
        // is filled from the match.
        pick(R.id.mti_no, R.id.search_mti, "245", R.id.rv_mti);
        assertEquals("Northstar Engineering College of Seafaring", text(R.id.mti_name));
        type(R.id.address, "Plot 12, Sector 5, Navi Mumbai");
        type(R.id.complain, "The institute kept my course fee and gave no certificate");
        gallery(R.id.upload_cv_iv, 1);
        // false: this form records into the app's documents directory, so the clip is found by
        // listing that directory.
        recordAndPlay(false);

        StandInServer.Ticket t = submit(R.id.send_rpsl_button);
        assertEquals(2, t.categoryId);
        assertEquals(2, t.categoryMasterId);
        assertEquals("Plot 12, Sector 5, Navi Mumbai", t.address);
        assertEquals("The institute kept my course fee and gave no certificate", t.message);
        assertEquals("4", t.rsplMtiId);
        assertEquals("MTI-245", t.rsplMtiNumber);
        assertEquals("Northstar Engineering College of Seafaring", t.rsplMtiCompanyName);
        assertUploads(t, 1);
    }

    @Test
    public void nonApprovedAgentComplaintIsFiledWithNamePhonePhotosAndVoiceNote() throws Exception {
        tile(2);
        // Tile 2 shows "Non-RPSL" in the activity header rather than in the fragment.
        assertEquals("Non-RPSL", ((TextView) home.findViewById(R.id.tv_app_header)).getText().toString());
        type(R.id.et_illegal_agent_name, "Sea Star Jobs");
        type(R.id.et_illegal_agent_addr, "Shop 4, Dock Road, Mazgaon");
        type(R.id.et_phn_number, "9123456780");
        type(R.id.et_illegal_agent_complain, "Took a fee of 50000 for a job that never existed");
        // Two gallery photos, so assertUploads expects three documents.
        gallery(R.id.iv_cv_upload, 2);
        recordAndPlay(true);

        StandInServer.Ticket t = submit(R.id.send_rpsl_button);
        assertEquals(5, t.categoryId);
        assertEquals(5, t.categoryMasterId);
        assertEquals("Sea Star Jobs", t.name);
        assertEquals("9123456780", t.phone);
        assertEquals("Shop 4, Dock Road, Mazgaon", t.address);
        assertEquals("Took a fee of 50000 for a job that never existed", t.message);
        assertUploads(t, 2);
    }

    @Test
    public void otherMatterComplaintIsFiledUnderItsSubTypeWithPhotoAndVoiceNote() throws Exception {
        tile(4);
        row(R.id.rv_other_dg_doc, 0);
        assertEquals("INDOS number issue", text(R.id.grievance_tv_item));
        // The padded text comes back trimmed in the ticket message.
        type(R.id.et_complaint, "  My INDOS number shows another name  ");
        camera(R.id.upload_cv_iv_icon);
        recordAndPlay(true);

        // The other-matter form has its own send button, send_others_button.
        StandInServer.Ticket t = submit(R.id.send_others_button);
        assertEquals(20, t.categoryId);
        assertEquals(7, t.categoryMasterId);
        assertEquals("My INDOS number shows another name", t.message);
        assertUploads(t, 1);
    }

    @Test
    public void rpslFormChecks() throws Exception {
        tile(0);
        row(R.id.rpsl_category_rv, 3);
        // The pick here searches the number field, unlike the name search in the filing test.
        pickedFormChecks("Please select an RPSL", () -> pick(R.id.rpsl_no, R.id.search_rpsl, "RPSL-GOA", R.id.rv_rpsl));
    }

    @Test
    public void mtiFormChecks() throws Exception {
        tile(1);
        // The pick here searches by name with "coastal", where the filing test searched by number.
        pickedFormChecks("Please select an MTI", () -> pick(R.id.mti_name, R.id.search_mti, "coastal", R.id.rv_mti));
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void rpslVoiceNoteSurvivesAFailingRecorderAndResetDiscardsIt() throws Exception {
        // This test installs DeviceRecorder, so each prepare really opens the output file.
        tile(0);
        row(R.id.rpsl_category_rv, 0);
        type(R.id.complain, WAGES);
        pick(R.id.rpsl_name, R.id.search_rpsl, "horizon", R.id.rv_rpsl);
        failingRecorderLeavesTheFormUsable();
        click(R.id.reset_audio_file);
        // After the reset no voice note is uploaded, so the ticket has no documents at all.
        assertTrue(submit(R.id.send_rpsl_button).documents.isEmpty());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void mtiVoiceNoteSurvivesAFailingRecorder() throws Exception {
        tile(1);
        pick(R.id.mti_no, R.id.search_mti, "245", R.id.rv_mti);
        type(R.id.complain, WAGES);
        failingRecorderLeavesTheFormUsable();
        click(R.id.send_rpsl_button);
        // Even though stop threw, the form no longer treats a recording as running, so submit
        // shows no "stop recording" alert.
        assertNull("not blocked as still recording", TestSupport.alertMessage());
    }

    @Test
    public void mtiResetDiscardsTheVoiceNote() throws Exception {
        tile(1);
        pick(R.id.mti_no, R.id.search_mti, "245", R.id.rv_mti);
        type(R.id.complain, WAGES);
        // Without DeviceRecorder, Robolectric's plain recorder shadow is used and start and stop
        // both succeed.
        click(R.id.ic_mic_iv);
        click(R.id.ic_stop_iv);
        click(R.id.reset_audio_file);
        assertTrue(submit(R.id.send_rpsl_button).documents.isEmpty());
    }

    @Test
    public void cameraPermissionAnswerOpensTheCameraOnRpslAndMtiForms() throws Exception {
        // Refusing CAMERA makes the photo dialog's first item request the permission instead of
        // launching the camera.
        shadowOf(app).denyPermissions(CAMERA);
        tile(0);
        row(R.id.rpsl_category_rv, 0);
        cameraOpensOnceAllowed(R.id.upload_cv_iv);
        // Two back-stack entries are popped so the tile list is showing again for tile(1).
        home.getSupportFragmentManager().popBackStack();
        home.getSupportFragmentManager().popBackStack();
        idle();
        // cameraOpensOnceAllowed granted CAMERA, so it is refused again before the MTI form is
        // tried.
        shadowOf(app).denyPermissions(CAMERA);
        tile(1);
        cameraOpensOnceAllowed(R.id.upload_cv_iv);
    }

    /** A mic tap that can't record leaves the mic; a stop right after start still ends the recording. */
    private void failingRecorderLeavesTheFormUsable() {
        // With unwritable set, prepare throws, so the first tap must leave the mic shown and the
        // stop icon hidden.
        DeviceRecorder.unwritable = true;
        click(R.id.ic_mic_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_mic_iv).getVisibility());
        assertEquals(View.GONE, view(R.id.ic_stop_iv).getVisibility());
        DeviceRecorder.unwritable = false;
        // This time start succeeds but stop throws, and the play icon must still appear.
        DeviceRecorder.stopFails = true;
        click(R.id.ic_mic_iv);
        click(R.id.ic_stop_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_play_iv).getVisibility());
    }

    private void cameraOpensOnceAllowed(int photoIcon) {
        click(photoIcon);
        // Item 0 of the photo dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(app).grantPermissions(CAMERA);
        // Each 0 is PackageManager.PERMISSION_GRANTED; the answer goes straight to the activity,
        // which must then launch the capture intent.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void nonApprovedInstituteFormChecks() throws Exception {
        tile(3);
        assertEquals("Non-MTI", text(R.id.grievance_tv_item));
        // "Goa" is 3 characters. A non-empty address under 10 characters is rejected before the
        // name is checked.
        type(R.id.et_illegal_agent_addr, "Goa");
        click(R.id.send_rpsl_button);
        assertEquals("Address must be at least 10 characters", error(R.id.et_illegal_agent_addr));
        // Cleared again, the address raises no error and validation moves on to the name, so an
        // empty address is accepted.
        type(R.id.et_illegal_agent_addr, "");
        click(R.id.send_rpsl_button);
        assertEquals("Please enter institute name", error(R.id.et_illegal_agent_name));
        type(R.id.et_illegal_agent_name, "Wave Academy");
        click(R.id.send_rpsl_button);
        assertEquals("Please enter phone number", error(R.id.et_phn_number));
        type(R.id.et_phn_number, "9000000001");
        click(R.id.send_rpsl_button);
        assertEquals("Please enter your complaint", error(R.id.et_illegal_agent_complain));
        // "No class" is 8 characters, under the 10-character minimum.
        type(R.id.et_illegal_agent_complain, "No class");
        click(R.id.send_rpsl_button);
        assertEquals("Complaint must be at least 10 characters", error(R.id.et_illegal_agent_complain));
        type(R.id.et_illegal_agent_complain, "Runs courses without any approval");
        recordingBlocksSubmitUntilReset(R.id.send_rpsl_button);
        tooManyPhotos(R.id.iv_cv_upload, R.id.non_approved_photo_rv);
        // Validation has passed by now, so only the lost network stops the send.
        offlineSendsNothing(R.id.send_rpsl_button);
    }

    @Test
    public void aMicTapWithoutPermissionLeavesNoVoiceNoteToUpload() throws Exception {
        shadowOf(app).denyPermissions(RECORD_AUDIO);
        tile(2);
        // Without RECORD_AUDIO, the mic tap leaves no clip behind. No address is typed, and the
        // send still succeeds.
        click(R.id.ic_mic_iv);
        type(R.id.et_illegal_agent_name, "Sea Star Agents");
        type(R.id.et_phn_number, "9000000002");
        type(R.id.et_illegal_agent_complain, "Took a fee and never placed me");
        assertTrue(submit(R.id.send_rpsl_button).documents.isEmpty());
    }

    @Test
    public void aCameraGrantedFromThePhotoDialogOpensTheCamera() throws Exception {
        shadowOf(app).denyPermissions(CAMERA);
        tile(2);
        cameraOpensOnceAllowed(R.id.iv_cv_upload);
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void nonApprovedVoiceNoteThatFailsOrIsResetIsNotUploaded() throws Exception {
        tile(2);
        type(R.id.et_illegal_agent_name, "Sea Star Agents");
        type(R.id.et_phn_number, "9000000002");
        type(R.id.et_illegal_agent_complain, "Took a fee and never placed me");
        // Needs DeviceRecorder, whose prepare is what fails on the blocked path.
        voiceNoteFailsThenIsReset();
        assertTrue(submit(R.id.send_rpsl_button).documents.isEmpty());
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void otherMatterVoiceNoteThatFailsOrIsResetIsNotUploadedAndLeavingEndsARecording() throws Exception {
        tile(4);
        row(R.id.rv_other_dg_doc, 0);
        type(R.id.et_complaint, "My INDOS number shows another name");
        voiceNoteFailsThenIsReset();
        assertTrue(submit(R.id.send_others_button).documents.isEmpty());
        // The form is usable again after the reset: a new tap starts the recorder.
        click(R.id.ic_mic_iv);
        assertTrue(DeviceRecorder.recording);
        // Leaving the screen must stop the running recorder, which the shadow's flag records.
        home.onBackPressed();
        assertFalse(DeviceRecorder.recording);
    }

    /** The first recording's path can't be written; the second recording is played, then reset. */
    private void voiceNoteFailsThenIsReset() throws Exception {
        // A directory at the fixed clip path makes DeviceRecorder's prepare fail, because a
        // directory cannot be opened "rw" as a file.
        File clip = new File(Environment.getExternalStorageDirectory(), "AudioRecording.mp3");
        assertTrue(clip.mkdir());
        click(R.id.ic_mic_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_mic_iv).getVisibility());
        assertEquals(View.GONE, view(R.id.ic_stop_iv).getVisibility());
        // With the directory removed, the next mic tap can prepare and start.
        assertTrue(clip.delete());
        click(R.id.ic_mic_iv);
        // The recorder shadow writes nothing, so the clip's bytes must be in place before stop.
        Files.write(clip.toPath(), VOICE);
        click(R.id.ic_stop_iv);
        // Gives the player a 1500 ms duration for this file. Idling 2 seconds later covers the
        // whole clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        click(R.id.ic_play_iv);
        click(R.id.reset_audio_file);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the reset and the idle, the play icon stays hidden, so no voice note remains.
        assertEquals(View.GONE, view(R.id.ic_play_iv).getVisibility());
    }

    /** The device's recorder: prepare() opens the output file and fails where storage can't be written, start()
     * needs a prepared recorder, and stop() fails when a stop right after start has received no audio. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        static boolean recording;
        static boolean unwritable;
        static boolean stopFails;

        /**
         * The output file is opened before the shadow's own prepare, so a failure leaves the
         * recorder unprepared. The IOException is rethrown through raise because this override
         * declares no checked exception.
         */
        @Implementation
        @Override
        protected void prepare() {
            try {
                if (unwritable) {
                    throw new IOException("Read-only file system");
                }
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                ComplaintJobsTest.<RuntimeException>raise(e);
            }
            super.prepare();
        }

        @Implementation
        @Override
        protected void start() {
            // A failed prepare leaves the state unprepared, so a start after it throws instead of
            // recording.
            if (getState() != STATE_PREPARED) {
                throw new IllegalStateException("start() before prepare()");
            }
            super.start();
            // Set only after a successful start. It is read by the other-matter test to see
            // whether leaving ended the recording.
            recording = true;
        }

        @Implementation
        @Override
        protected void stop() {
            // Thrown before super.stop, so the shadow's state and the recording flag stay as they
            // were at start.
            if (stopFails) {
                throw new RuntimeException("stop failed");
            }
            super.stop();
            recording = false;
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, is thrown from a method
     * with no throws clause. Callers pick T as RuntimeException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    public void otherMatterFormChecks() throws Exception {
        tile(4);
        // Row 4 of the other-matter sub-types.
        row(R.id.rv_other_dg_doc, 4);
        click(R.id.send_others_button);
        assertEquals("Please enter your complaint", error(R.id.et_complaint));
        // "Help" is only 4 characters, yet the later offline check reaches the network. This form
        // therefore has no 10-character minimum.
        type(R.id.et_complaint, "Help");
        recordingBlocksSubmitUntilReset(R.id.send_others_button);
        tooManyPhotos(R.id.upload_cv_iv_icon, R.id.upload_cv_rv);
        offlineSendsNothing(R.id.send_others_button);
    }

    /**
     * Runs one validation order on the RPSL and MTI forms, which share ids. The picking step comes
     * last, so the missing-pick alert can be checked first. noPick is the alert expected while
     * nothing is picked, and pick makes the selection just before the offline check.
     */
    private void pickedFormChecks(String noPick, ThrowingRunnable pick) throws Exception {
        int send = R.id.send_rpsl_button;
        type(R.id.complain, WAGES);
        // The complaint is valid here, so the alert about a running recording is what blocks the
        // first send.
        recordingBlocksSubmitUntilReset(send);
        // "Mumbai" is 6 characters, under the 10-character minimum for a non-empty address.
        type(R.id.address, "Mumbai");
        click(send);
        assertEquals("Address must be at least 10 characters", error(R.id.address));
        type(R.id.address, "");
        // Two spaces count as an empty complaint, not a short one.
        type(R.id.complain, "  ");
        click(send);
        assertEquals("Please enter your complaint", error(R.id.complain));
        // "Unpaid" is 6 characters.
        type(R.id.complain, "Unpaid");
        click(send);
        assertEquals("Complaint must be at least 10 characters", error(R.id.complain));
        type(R.id.complain, WAGES);
        click(send);
        // With every field valid and nothing picked, the send stops at the picker with this alert.
        assertEquals(noPick, TestSupport.alertMessage());
        tooManyPhotos(R.id.upload_cv_iv, R.id.upload_cv_rv);
        pick.run();
        offlineSendsNothing(send);
    }

    private void recordingBlocksSubmitUntilReset(int send) {
        // Starting a recording and then sending must bring up the stop-recording alert.
        click(R.id.ic_mic_iv);
        click(send);
        assertEquals("Please stop recording before submitting", TestSupport.alertMessage());
        // The reset clears a running recording, resets the duration label and swaps the stop icon
        // back to the mic.
        click(R.id.reset_audio_file);
        assertEquals("Record Audio", text(R.id.record_audio_duration));
        assertEquals(View.VISIBLE, view(R.id.ic_mic_iv).getVisibility());
        assertEquals(View.GONE, view(R.id.ic_stop_iv).getVisibility());
    }

    private void tooManyPhotos(int trigger, int list) throws Exception {
        // Six photos in one pick are rejected as a whole: an alert appears and the photo list
        // stays hidden.
        gallery(trigger, 6);
        assertEquals("You can upload at most 5 photos", TestSupport.alertMessage());
        assertEquals(View.GONE, view(list).getVisibility());
        // Exactly five are accepted and give five rows.
        gallery(trigger, 5);
        assertEquals(5, ((ViewGroup) view(list)).getChildCount());
    }

    private void offlineSendsNothing(int send) throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Clearing the active network alone is not enough: each registered callback is also told
        // the network was lost, so any listener the app holds sees the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        // Cleared so the toast read below comes from this send.
        ShadowToast.reset();
        click(send);
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The send stopped before reaching the server, so no ticket exists.
        assertTrue(server.tickets().isEmpty());
    }

    private StandInServer.Ticket submit(int send) throws Exception {
        click(send);
        // TKT000001 expects this send to be the first ticket the fresh server has recorded.
        String expected = "Complaint registered. Ticket No. TKT000001";
        // Upload and filing run over the network, so the main looper is idled for up to 10 seconds
        // until the success alert appears.
        assertTrue(TestSupport.idleUntil(() -> expected.equals(TestSupport.alertMessage()), 10000));
        StandInServer.Ticket t = server.ticket(1);
        assertEquals("18.9387", t.latitudes);
        assertEquals("72.8353", t.longitudes);
        return t;
    }

    private void assertUploads(StandInServer.Ticket t, int photos) {
        // Photos come first in pick order, and the voice note is always last, so there are photos
        // + 1 documents.
        assertEquals(photos + 1, t.documents.size());
        for (int i = 0; i < photos; i++) {
            assertEquals("jpg", t.documents.get(i).type);
            byte[] jpeg = server.uploaded(t.documents.get(i).path);
            // A real JPEG from writeJpeg is over 100 bytes and starts with the FF D8
            // start-of-image marker.
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        }
        StandInServer.Document audio = t.documents.get(photos);
        assertEquals("mp3", audio.type);
        assertArrayEquals(VOICE, server.uploaded(audio.path));
    }

    /** The recorder shadow writes no file: the clip's bytes are put where the app records. */
    private void recordAndPlay(boolean fixedPath) throws Exception {
        click(R.id.ic_mic_iv);
        // The documents directory is listed only after the mic tap, because the app creates the
        // clip file there when recording starts.
        File clip = fixedPath ? new File(Environment.getExternalStorageDirectory(), "AudioRecording.mp3")
                : app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).listFiles((d, n) -> n.startsWith("AudioRecording"))[0];
        Files.write(clip.toPath(), VOICE);
        click(R.id.ic_stop_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_play_iv).getVisibility());
        // A 1500 ms duration means the 2-second idle below plays the clip to its end, which brings
        // the play icon back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        click(R.id.ic_play_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_stop_iv).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.ic_play_iv).getVisibility());
        assertEquals(View.GONE, view(R.id.ic_stop_iv).getVisibility());
        // Playing, stopping mid-clip and playing again checks that a stopped playback can restart.
        click(R.id.ic_play_iv);
        click(R.id.ic_stop_iv);
        click(R.id.ic_play_iv);
        assertEquals(View.VISIBLE, view(R.id.ic_stop_iv).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private void camera(int trigger) throws Exception {
        click(trigger);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity sa = shadowOf(home);
        Intent shot = sa.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The photo is written where the capture intent's EXTRA_OUTPUT points, as a camera app
        // would.
        writeJpeg(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
        sa.receiveResult(shot, Activity.RESULT_OK, null);
        // A successful capture makes the app launch the cropper. That activity is built with the
        // captured intent and confirmed with its button1.
        Intent cropIntent = sa.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(android.R.id.button1).performClick();
        // The crop result goes back to HomeActivity as the answer to the crop request.
        sa.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    private void gallery(int trigger, int count) throws Exception {
        click(trigger);
        // Item 1 of the photo dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pickIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
        Intent answer = new Intent();
        for (int i = 0; i < count; i++) {
            // nanoTime keeps each file name distinct. Each image gets its own color, so they are
            // different files.
            File image = new File(app.getFilesDir(), "gallery" + System.nanoTime() + ".jpg");
            writeJpeg(image, Color.rgb(40 * i, 120, 200));
            ClipData.Item item = new ClipData.Item(Uri.fromFile(image));
            // The first image creates the ClipData, and later ones are added to it.
            if (answer.getClipData() == null) {
                answer.setClipData(new ClipData("photos", new String[]{"image/jpeg"}, item));
            } else {
                answer.getClipData().addItem(item);
            }
        }
        shadowOf(home).receiveResult(pickIntent, Activity.RESULT_OK, answer);
        idle();
    }

    private static void writeJpeg(File file, int color) throws Exception {
        // A 64 by 48 solid-color bitmap saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void pick(int field, int search, String query, int list) throws Exception {
        MasterDataSingletone data = MasterDataSingletone.getInstance();
        // Master data loads asynchronously. The list id chooses between RPSL and MTI data, and the
        // test waits up to 10 seconds for it.
        assertTrue(TestSupport.idleUntil(() -> (list == R.id.rv_rpsl ? data.getRpslMasterDataBeanArrayList()
                : data.getMtiMasterDataBeanArrayList()) != null, 10000));
        click(field);
        idle();
        type(search, query);
        // The query must narrow the results to exactly one row before it is tapped; the test waits
        // up to 5 seconds.
        assertTrue(TestSupport.idleUntil(() -> ((ViewGroup) view(list)).getChildCount() == 1, 5000));
        row(list, 0);
    }

    private void tile(int index) {
        // Tile indexes used here: 0 RPSL, 1 MTI, 2 Non-RPSL, 3 Non-MTI, 4 other matters.
        row(R.id.grievance_rv, index);
    }

    private void row(int list, int index) {
        ((ViewGroup) view(list)).getChildAt(index).performClick();
        // Runs the work the click posted, such as a fragment change, before the next lookup.
        idle();
    }

    private View view(int id) {
        // Always searches the fragment now in home_container. After a navigation, ids resolve
        // against the new screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error(int id) {
        CharSequence error = ((EditText) view(id)).getError();
        // null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    private void click(int id) {
        // performClick returns false when no click listener is set, so the assertion also proves
        // the view is wired.
        assertTrue(view(id).performClick());
    }

    private static void idle() {
        // Runs only the tasks already due; it does not move the clock forward.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets the pick lambda in pickedFormChecks throw checked exceptions.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
