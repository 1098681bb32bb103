/*
 * Drives the complaint-tracking screens of HomeActivity under Robolectric against a local
 * StandInServer. Each test files tickets directly through APIClient and may change their status,
 * comments or documents on the server. It then opens the track list from the navigation drawer and
 * checks what the list, details and comments fragments show. setUp points WebConfig.BASE_URL at
 * the server and signs in before any request, and the saved token becomes the bearer header that
 * the filing helpers reuse. view(), text(), list() and row() read through current(), so they look
 * inside whichever fragment fills home_container at call time, and the await helpers poll until
 * loading has finished before assertions run.
 */
package com.evlavan.evlavan.fragment;

import android.app.Application;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.TestSupport;
import com.evlavan.evlavan.activity.HomeActivity;
import com.evlavan.evlavan.dao.NonApprovedComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainDao;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.webservices.APIClient;
import com.evlavan.evlavan.webservices.WebConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives real pixel data, so the red PNG built in the details test can be decoded
 * and its centre pixel read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackComplaintJobsTest {

    private StandInServer server;
    private Application app;
    private String bearer;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        // BASE_URL has to point at the server before signIn or any APIClient call is made, or
        // those requests would go elsewhere.
        WebConfig.BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(server);
        // The stored token plus the 7-character "Bearer " prefix forms the header value passed to
        // every APIClient call in this class; aFailedDetailsLoadShowsItsMessage strips those 7
        // characters to restore the raw token.
        bearer = "Bearer " + IndianSeaPrefrence.getInstance().getUserToken(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void trackListsOpenAndPastComplaintsOrTheirEmptyTexts() throws Exception {
        // On the first open no tickets exist yet, so both empty-state texts must be visible.
        openTrack();
        assertEquals(View.VISIBLE, view(R.id.tv_no_new_complaints).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_no_old_complaints).getVisibility());

        fileRpsl("My wages for March and April were never paid.", null);
        int old = fileNonApproved(5, 5, "Sea Jobs Agency", "Took a fee of 50000 and vanished.");
        // Backdating createdAt by 3 × 86,400,000 ms (259,200,000 ms, three days) makes the
        // completed row read "3 days ago", while the fresh ticket reads "0 minutes ago".
        server.setStatus(old, StandInServer.STATUS_COMPLETED);
        server.ticket(old).createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
        // The lists were loaded before the tickets were filed, so the test leaves for the
        // dashboard and reopens the track screen through track_your_complain_tv to force a reload.
        home.onBackPressed();
        TestSupport.idleUntil(() -> current() instanceof DashboardFragment, 5000);
        view(R.id.track_your_complain_tv).performClick();
        awaitTrack();

        assertEquals(View.GONE, view(R.id.tv_no_new_complaints).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_no_old_complaints).getVisibility());
        assertEquals(1, list(R.id.new_complaint_rv).getChildCount());
        // Ticket IDs follow filing order, so the RPSL ticket is TKT000001 and the non-approved one
        // is TKT000002. New tickets go to the open list and completed ones to the past list.
        assertRow(row(R.id.new_complaint_rv, 0), "Complaint ID: TKT000001", "Non-payment of wages", "0 minutes ago", "New", R.color.colorDarkRed);
        assertEquals(1, list(R.id.old_complaint_rv).getChildCount());
        assertRow(row(R.id.old_complaint_rv, 0), "Complaint ID: TKT000002", "Non-RPSL", "3 days ago", "Completed", R.color.colorDarkGreen);
    }

    @Test
    public void detailsShowTheComplaintItsPhotoAndPlayTheVoiceNote() throws Exception {
        int id = fileRpsl("Agency kept my passport and CDC.", "Sector 5, Vashi, Navi Mumbai");
        // A 40×30 solid red PNG is uploaded as the photo, and 4 bytes of data as the audio file; a
        // 201 response confirms the server stored both.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file[]", "passport.png", RequestBody.create(png.toByteArray(), null));
        MultipartBody.Part audio = MultipartBody.Part.createFormData("audio", "AudioRecording.mp3", RequestBody.create(new byte[4], null));
        assertEquals(201, APIClient.getClient().uploadMultipartData(bearer, Arrays.asList(photo),
                RequestBody.create(String.valueOf(id), null), audio).execute().code());
        // Index 1 is the audio, the second document after the photo, and its URL is what the
        // details screen's player must be given.
        String audioUrl = server.baseUrl() + "uploads/" + server.ticket(id).documents.get(1).path;
        // Registers this source as 5000 ms long with a 0 ms preparation delay, so
        // ShadowMediaPlayer accepts it when the fragment sets it as the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player as it is created, so players.get(0) is the first player the details
        // screen makes, and a later size of 2 shows it made another.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        openTrack();
        openDetails(R.id.new_complaint_rv, 0);
        assertEquals("Non-payment of wages", text(R.id.track_your_complain_category));
        assertEquals("TKT000001", text(R.id.track_your_complain_id));
        assertEquals("Agency kept my passport and CDC.", text(R.id.tv_complain_txt));
        assertEquals("Sector 5, Vashi, Navi Mumbai", text(R.id.tv_address_txt));
        assertEquals("RPSL No. & Name", text(R.id.tv_rpsl_header));
        assertEquals("Name - Alpha Crew Management Pvt Ltd\nNumber - RPSL-MUM-001", text(R.id.tv_rpsl_txt));
        assertStatus((TextView) view(R.id.tv_status), "Status: new", R.color.colorDarkRed);

        RecyclerView photoList = list(R.id.horizontal_photo_scroll);
        assertEquals(1, photoList.getChildCount());
        ImageView shownPhoto = photoList.getChildAt(0).findViewById(R.id.iv_complain_photo);
        // The photo loads asynchronously, so the test polls until a bitmap drawable appears and
        // then checks the centre pixel, (20,15) at full size, is red.
        assertTrue(TestSupport.idleUntil(() -> shownPhoto.getDrawable() instanceof BitmapDrawable, 5000));
        Bitmap shown = ((BitmapDrawable) shownPhoto.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        ImageView play = (ImageView) view(R.id.iv_play_pause);
        // The play button is expected to stay disabled until the player is ready, so the test
        // waits for it to become enabled before taking the player.
        assertTrue(TestSupport.idleUntil(play::isEnabled, 5000));
        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(audioUrl), player.getDataSource());
        // Clicks alternate play and pause and swap the icon between ic_pause and ic_play. The
        // third click resumes playback before leaving, so the stop on navigation is tested from a
        // playing state.
        play.performClick();
        assertTrue(player.isReallyPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        view(R.id.btn_track_complaint).performClick();
        TestSupport.idleUntil(() -> current() instanceof FragmentTrackComplaintComments, 5000);
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        // Coming back to details makes a second player and leaves the first in END, and leaving
        // details again puts the second in END too.
        home.onBackPressed();
        awaitDetails();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        home.onBackPressed();
        awaitTrack();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void commentsAreListedAndACompletedComplaintIsRatedOnce() throws Exception {
        int id = fileRpsl("Agency charged twice the approved fee.", null);
        // Two comments plus COMPLETED status place the ticket in the past list and make the
        // feedback form appear.
        server.addComment(id, "The agency has been asked to explain.");
        server.addComment(id, "The excess fee was refunded.");
        server.setStatus(id, StandInServer.STATUS_COMPLETED);
        openTrack();
        openComments(R.id.old_complaint_rv);
        assertEquals("Non-payment of wages", text(R.id.track_your_complain_category));
        assertEquals("Complaint ID: TKT000001", text(R.id.track_your_complain_id));
        assertStatus((TextView) view(R.id.tv_status), "Status: completed", R.color.colorDarkGreen);
        assertEquals(2, list(R.id.rv_comments).getChildCount());
        assertEquals("The agency has been asked to explain.", text(row(R.id.rv_comments, 0), R.id.tv_comment));
        assertEquals("The excess fee was refunded.", text(row(R.id.rv_comments, 1), R.id.tv_comment));

        assertEquals(View.VISIBLE, view(R.id.cl_feedback).getVisibility());
        ((RatingBar) view(R.id.rate_bar_ticket)).setRating(5f);
        ((EditText) view(R.id.et_review)).setText("Quick refund, thank you.");
        ((EditText) view(R.id.et_suggestion)).setText("Send SMS updates.");
        view(R.id.btnTicketFeedback).performClick();
        // Waits until an alert is up and no progress dialog is still showing, so the message is
        // read only after the post has finished.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.alertMessage() != null && noProgress(), 5000));
        assertEquals("Review posted successfully", TestSupport.alertMessage());
        // The server keeps the posted rating as the ticket's first feedback entry, and the test
        // checks all three fields arrived intact.
        StandInServer.Rating stored = server.ticket(id).feedback.get(0);
        assertEquals(5f, stored.votes, 0f);
        assertEquals("Quick refund, thank you.", stored.review);
        assertEquals("Send SMS updates.", stored.suggestions);
        assertEquals(View.GONE, view(R.id.btnTicketFeedback).getVisibility());

        // Reopening the comments screen must show the stored review read-only under "Your Review"
        // with no submit button, so a ticket can be rated only once.
        home.onBackPressed();
        TestSupport.idleUntil(() -> current() instanceof FragmentComplaintDetails, 5000);
        awaitDetails();
        view(R.id.btn_track_complaint).performClick();
        TestSupport.idleUntil(() -> current() instanceof FragmentTrackComplaintComments, 5000);
        assertEquals("Your Review", text(R.id.tv_review_header));
        assertEquals(5f, ((RatingBar) view(R.id.rate_bar_ticket)).getRating(), 0f);
        assertEquals("Quick refund, thank you.", text(R.id.et_review));
        assertEquals("Send SMS updates.", text(R.id.et_suggestion));
        assertFalse(view(R.id.et_review).isEnabled());
        assertFalse(view(R.id.rate_bar_ticket).isEnabled());
        assertEquals(View.GONE, view(R.id.btnTicketFeedback).getVisibility());
    }

    @Test
    public void statusTextAndColourFollowTheStatusId() throws Exception {
        // Five tickets are filed in order and given status IDs 1 to 5, one each; the colours and
        // texts arrays below are indexed by status ID minus 1.
        for (int status = 1; status <= 5; status++) {
            server.setStatus(fileRpsl("Complaint number " + status + " about wages.", null), status);
        }
        openTrack();
        int[] colours = {R.color.colorDarkRed, R.color.colorDarkYellow, R.color.colorDarkGreen, R.color.colorDarkPurple, R.color.colorLightBlueDark};
        String[] texts = {"New", "In Process", "Completed", "Closed", "Reopened"};
        // Each inner array holds a list ID followed by the status IDs expected in row order.
        // Statuses 1, 2 and 5 are open, and 3 and 4 are past, so the new list has 4 − 1 = 3 rows.
        int[][] lists = {{R.id.new_complaint_rv, 1, 2, 5}, {R.id.old_complaint_rv, 3, 4}};
        for (int[] rows : lists) {
            assertEquals(rows.length - 1, list(rows[0]).getChildCount());
            for (int i = 1; i < rows.length; i++) {
                TextView status = row(rows[0], i - 1).findViewById(R.id.track_your_complain_status);
                assertStatus(status, texts[rows[i] - 1], colours[rows[i] - 1]);
            }
        }
    }

    @Test
    public void theNamedAgencyInstituteOrAgentFollowsTheMasterCategory() throws Exception {
        // Covers one ticket each for master categories 2, 5, 6 and 7. The last one has no name, so
        // fileNonApproved sets neither a name nor a phone for it.
        fileAgency(2, "MTI-101", "Coastal Maritime Academy", "Certificate course was never held.", null);
        fileNonApproved(5, 5, "Sea Jobs Agency", "Took a fee of 50000 and vanished.");
        fileNonApproved(6, 6, "Sea Jobs Agency", "Sold fake course certificates.");
        fileNonApproved(20, 7, null, "My INDOS number shows another name.");
        openTrack();
        // Non-approved parties show the phone fileNonApproved sets as their number. The fourth
        // row, with no named party, must hide both the party text and the address.
        String[][] shown = {{"MTI No. & Name", "Name - Coastal Maritime Academy\nNumber - MTI-101"},
                {"Non-RPSL", "Name - Sea Jobs Agency\nNumber - 9123456789"}, {"Non-MTI", "Name - Sea Jobs Agency\nNumber - 9123456789"}};
        for (int i = 0; i < 4; i++) {
            openDetails(R.id.new_complaint_rv, i);
            if (i < 3) {
                assertEquals(shown[i][0], text(R.id.tv_rpsl_header));
                assertEquals(shown[i][1], text(R.id.tv_rpsl_txt));
            } else {
                assertEquals(View.GONE, view(R.id.tv_rpsl_txt).getVisibility());
                assertEquals(View.GONE, view(R.id.tv_address_txt).getVisibility());
            }
            home.onBackPressed();
            awaitTrack();
        }
    }

    @Test
    public void aFailedDetailsLoadShowsItsMessage() throws Exception {
        fileRpsl("Agency kept my passport and CDC.", null);
        openTrack();
        // Overwriting the saved token in the "IndianSea" preferences makes the details request
        // fail, which must show "Cannot load complain details" and leave the complaint text empty.
        app.getSharedPreferences("IndianSea", 0).edit().putString("token", "expired").commit();
        row(R.id.new_complaint_rv, 0).performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.alertMessage() != null && noProgress(), 5000));
        assertEquals("Cannot load complain details", TestSupport.alertMessage());
        assertEquals("", text(R.id.tv_complain_txt));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // substring(7) drops the 7-character "Bearer " prefix to put the original token back.
        app.getSharedPreferences("IndianSea", 0).edit().putString("token", bearer.substring(7)).commit();
        home.onBackPressed();
        awaitTrack();
        // With the server down the request fails at the network level and shows the internet-error
        // string instead; the longer 10000 ms limit leaves time for the connection to fail.
        server.shutdown();
        row(R.id.new_complaint_rv, 0).performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.alertMessage() != null && noProgress(), 10000));
        assertEquals(app.getString(R.string.opps_please_check_internet), TestSupport.alertMessage());

        // Resetting the shadow alerts clears the earlier message, so the wait below is satisfied
        // only by an alert raised after returning to the dashboard.
        ShadowAlertDialog.reset();
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(TestSupport.idleUntil(() -> current() instanceof DashboardFragment && TestSupport.alertMessage() != null, 5000));
        // The condition never holds, so this just idles the full 1000 ms before tearDown runs.
        TestSupport.idleUntil(() -> false, 1000);
    }

    @Test
    public void theRatingFormIsOnlyForCompletedComplaintsAndNeedsEnoughStarsOrReview() throws Exception {
        fileRpsl("Agency charged twice the approved fee.", null);
        // The first ticket stays New and goes to the open list; the second is completed and goes
        // to the past list.
        int done = fileRpsl("Agency withheld my CDC for months.", null);
        server.setStatus(done, StandInServer.STATUS_COMPLETED);
        openTrack();
        // A ticket that is not completed gets no feedback form and, with no comments, shows the
        // no-comments text.
        openComments(R.id.new_complaint_rv);
        assertEquals(View.GONE, view(R.id.cl_feedback).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_no_comments).getVisibility());
        home.onBackPressed();
        TestSupport.idleUntil(() -> current() instanceof FragmentComplaintDetails, 5000);
        home.onBackPressed();
        awaitTrack();

        openComments(R.id.old_complaint_rv);
        assertEquals(View.VISIBLE, view(R.id.cl_feedback).getVisibility());
        Button submit = (Button) view(R.id.btnTicketFeedback);
        RatingBar stars = (RatingBar) view(R.id.rate_bar_ticket);
        EditText review = (EditText) view(R.id.et_review);
        // Cases pinned here: 0 stars stays disabled with or without a review. 2 stars needs a
        // longer review, since "Too slow." (9 characters) fails and "Too slow!!!" (11 characters)
        // passes. 4 stars passes with an empty review.
        assertFalse(submit.isEnabled());
        stars.setRating(2f);
        review.setText("Too slow.");
        assertFalse(submit.isEnabled());
        review.setText("Too slow!!!");
        assertTrue(submit.isEnabled());
        stars.setRating(0f);
        assertFalse(submit.isEnabled());
        review.setText("");
        stars.setRating(4f);
        assertTrue(submit.isEnabled());

        // Reopening the ticket on the server before submitting makes the post fail, so the form
        // must stay visible and no feedback is stored.
        server.setStatus(done, StandInServer.STATUS_REOPENED);
        submit.performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.alertMessage() != null && noProgress(), 5000));
        assertEquals("Review posting failed", TestSupport.alertMessage());
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertTrue(server.ticket(done).feedback.isEmpty());
    }

    private int fileRpsl(String message, String address) throws Exception {
        return fileAgency(1, "RPSL-MUM-001", "Alpha Crew Management Pvt Ltd", message, address);
    }

    private int fileAgency(int master, String number, String name, String message, String address) throws Exception {
        RPSLComplainDao dao = new RPSLComplainDao();
        // Master 1 is filed under category "10"; any other master uses its own ID as the category.
        dao.setCategoryID(master == 1 ? "10" : String.valueOf(master));
        dao.setCategoryMasterId(String.valueOf(master));
        dao.setMessage(message);
        dao.setAddress(address);
        dao.setRsplMtiId("1");
        dao.setRsplMtiNumber(number);
        dao.setRsplMtiCompanyName(name);
        // The ticket ID comes back as a string and is parsed to the int the server helpers take.
        return Integer.parseInt(APIClient.getClient().postRPSLMtiTicket(bearer, dao).execute().body().getTicketId());
    }

    private int fileNonApproved(int category, int master, String name, String message) throws Exception {
        NonApprovedComplainDao dao = new NonApprovedComplainDao();
        // With a null name both name and phone stay unset; otherwise the phone is always
        // 9123456789.
        if (name != null) {
            dao.setName(name);
            dao.setPhone("9123456789");
        }
        dao.setMessage(message);
        dao.setCategoryId(String.valueOf(category));
        dao.setCategoryMasterId(String.valueOf(master));
        return Integer.parseInt(APIClient.getClient().postNonApprovedTicket(bearer, dao).execute().body().getTicketId());
    }

    private void openTrack() throws InterruptedException {
        // Each call builds a fresh HomeActivity and replaces home, so the helpers that follow read
        // the new activity.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_track_my_grievance).performClick();
        awaitTrack();
    }

    private void awaitTrack() throws InterruptedException {
        // The track list is ready only when the TrackComplainFragment is current and both list
        // progress indicators are gone.
        assertTrue(TestSupport.idleUntil(() -> current() instanceof TrackComplainFragment
                && view(R.id.progress_dialog_new).getVisibility() == View.GONE
                && view(R.id.progress_dialog_old).getVisibility() == View.GONE, 5000));
    }

    private void openDetails(int listId, int position) throws InterruptedException {
        // The row is found by RecyclerView child index, so only rows already laid out can be
        // clicked.
        row(listId, position).performClick();
        TestSupport.idleUntil(() -> current() instanceof FragmentComplaintDetails, 5000);
        awaitDetails();
    }

    private void awaitDetails() throws InterruptedException {
        // Details count as loaded once no progress dialog is showing and tv_status has text.
        assertTrue(TestSupport.idleUntil(() -> noProgress() && text(R.id.tv_status).length() > 0, 5000));
    }

    private void openComments(int listId) throws InterruptedException {
        openDetails(listId, 0);
        view(R.id.btn_track_complaint).performClick();
        assertTrue(TestSupport.idleUntil(() -> current() instanceof FragmentTrackComplaintComments, 5000));
    }

    private boolean noProgress() {
        // Dialogs stay in the shadow's shown list after they close, so isShowing is checked as
        // well.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    private String text(int id) {
        return text(current().getView(), id);
    }

    /**
     * Static and rooted at any view, so it can read inside list rows as well as the current
     * fragment.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    private View row(int listId, int position) {
        return list(listId).getChildAt(position);
    }

    private void assertRow(View row, String id, String category, String date, String status, int colour) {
        assertEquals(id, text(row, R.id.track_your_complain_id));
        assertEquals(category, text(row, R.id.track_your_complain_category));
        assertEquals(date, text(row, R.id.track_your_complain_date));
        assertStatus(row.findViewById(R.id.track_your_complain_status), status, colour);
    }

    private void assertStatus(TextView view, String text, int colour) {
        assertEquals(text, view.getText().toString());
        Spanned spanned = (Spanned) view.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Exactly one colour span must cover the status word. For "Status: new" it spans "new" (8
        // to 11), and for a row text such as "New" with no prefix it spans the whole text.
        assertEquals(text.replace("Status: ", ""), text.substring(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])));
        assertEquals(app.getColor(colour), spans[0].getForegroundColor());
    }
}
