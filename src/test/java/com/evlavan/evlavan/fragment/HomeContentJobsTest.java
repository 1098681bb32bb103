/*
 * Robolectric tests that drive HomeActivity's dashboard, news, FAQ, contact and rating screens
 * against a local HTTP server, which is started before each test and whose address is written into
 * WebConfig.BASE_URL. Each test signs in through TestSupport when it needs a session, builds the
 * activity and then polls with TestSupport.idleUntil until the fragment in home_container and its
 * views reach the expected state. Shared fields hold the server and the activity, and the helpers
 * read both, so a test must open the home screen before it calls them. Expected news rows are
 * checked by position against the parallel HEADINGS, AGES and COLOURS arrays.
 */
package com.evlavan.evlavan.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.TestSupport;
import com.evlavan.evlavan.activity.HomeActivity;
import com.evlavan.evlavan.constants.KeyNameStrings;
import com.evlavan.evlavan.webservices.WebConfig;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts its own server and builds a new activity, so the only state left from one test
 * to the next is static, such as BASE_URL or the Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentJobsTest {

    /**
     * Expected headings by article position: the dashboard shows the first three and the full list
     * shows all four.
     */
    private static final String[] HEADINGS = {"Revised wage guidelines for ratings",
            "Medical fitness certificates go online", "Seafarers' grievance camp at the port", "Beware of fake job offers"};
    /**
     * Expected age labels by position; assertRow expects a dashboard or list row to show them with
     * one leading space.
     */
    private static final String[] AGES = {"Yesterday", "2 days ago", "3 days ago", "4 days ago"};
    /**
     * Expected pixel at (5, 5) of each article's picture, indexed like HEADINGS. showsPictures
     * treats a list as loaded only when row i matches COLOURS[i].
     */
    private static final int[] COLOURS = {0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFFE53935};

    private StandInServer server;
    /**
     * Set by openHome or by the test itself; every helper that looks up views or the current
     * fragment depends on it.
     */
    private HomeActivity activity;

    @Before
    public void startServer() throws Exception {
        // The server is started before BASE_URL is read, so baseUrl() already carries its bound
        // address.
        server = new StandInServer();
        server.start();
        WebConfig.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() throws Exception {
        // Tests that shut the server down themselves reach this a second time.
        server.shutdown();
    }

    @Test
    public void dashboardOpensEachComplaintScreenTrackingAndTheLatestNews() throws Exception {
        TestSupport.signIn(server);
        // openLoadedHome returns only once three news rows are bound and their pictures are drawn,
        // so the rows checked below are complete.
        openLoadedHome();
        for (int i = 0; i < 3; i++) {
            assertRow(((RecyclerView) activity.findViewById(R.id.news_rv)).getChildAt(i), i);
        }

        // The five grievance tiles map by index onto the screens, ids and fromScreen kinds in the
        // three arrays below.
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.grievance_rv)).getChildCount());
        // Tiles 2 and 3 open the same fragment and differ only in the fromScreen value of their
        // arguments.
        Class<?>[] screens = {RpslCategoryListFragment.class, WriteMtiComplainFragment.class,
                FragmentNonApprovedRecruitmentAgent.class, FragmentNonApprovedRecruitmentAgent.class, FragmentOtherDg.class};
        int[] ids = {1, 2, 5, 6, 7};
        String[] kinds = {null, null, "NON_RPSL", "NON_MTI", null};
        for (int i = 0; i < 5; i++) {
            ((RecyclerView) activity.findViewById(R.id.grievance_rv)).getChildAt(i).performClick();
            Fragment screen = await(screens[i]);
            Bundle args = screen.getArguments();
            // Some screens keep their values in a Bundle nested under "param2" rather than at the
            // top level, so the test unwraps it before reading id and fromScreen.
            if (args.containsKey("param2")) args = args.getBundle("param2");
            assertEquals(ids[i], args.getInt("id"));
            assertEquals(kinds[i], args.getString("fromScreen"));
            activity.onBackPressed();
            // Going back recreates the dashboard rows, so the test waits for the news to load
            // again before it taps the next tile.
            awaitNews();
        }

        activity.findViewById(R.id.track_your_complain_tv).performClick();
        await(TrackComplainFragment.class);
        activity.onBackPressed();
        awaitNews();
        ((RecyclerView) activity.findViewById(R.id.news_rv)).getChildAt(1).performClick();
        await(NewsDetailViewPagerFragment.class);
        assertEquals(HEADINGS[1], text(activity.findViewById(R.id.news_detail_view_pager), R.id.tv_news_heading));
        activity.onBackPressed();
        awaitNews();

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer starts closed, and the toolbar's navigation button on the dashboard opens it.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        navigationButton().performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void newsListOpensTheDetailPagerAtTheTappedArticleAndBackReturns() throws Exception {
        TestSupport.signIn(server);
        openLoadedHome();
        activity.findViewById(R.id.nav_news).performClick();
        await(NewsListFragment.class);
        RecyclerView list = activity.findViewById(R.id.rv_news_list);
        // Rows appear before their pictures are loaded, so the wait needs both the count and every
        // row's colour.
        await(() -> list.getChildCount() == 4 && showsPictures(list));
        for (int i = 0; i < 4; i++) {
            assertRow(list.getChildAt(i), i);
        }

        list.getChildAt(2).performClick();
        await(NewsDetailViewPagerFragment.class);
        ViewPager pager = activity.findViewById(R.id.news_detail_view_pager);
        // The pager opens at the index of the tapped row, here 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(HEADINGS[2], text(pager, R.id.tv_news_heading));
        assertEquals(AGES[2], text(pager, R.id.tv_time_ago));
        // The article image loads asynchronously, so the test polls until its pixel turns
        // COLOURS[2].
        await(() -> pixel(pager.findViewById(R.id.iv_news_image)) == COLOURS[2]);
        WebView body = pager.findViewById(R.id.tv_news_descr);
        // The article body is handed to the WebView as HTML through loadDataWithBaseURL, which the
        // shadow records for inspection.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("grievances in person"));

        pager.setCurrentItem(3);
        await(() -> HEADINGS[3].equals(text(pager, R.id.tv_news_heading)));

        // From the detail pager the toolbar button leads back to the news list, not to the drawer.
        navigationButton().performClick();
        await(NewsListFragment.class);
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_news_list)).getChildCount() == 4);

        // Back from the list returns to the dashboard, whose "see all" link must open the same
        // list.
        activity.onBackPressed();
        awaitNews();
        activity.findViewById(R.id.tv_see_all).performClick();
        await(NewsListFragment.class);
        RecyclerView all = activity.findViewById(R.id.rv_news_list);
        await(() -> all.getChildCount() == 4 && showsPictures(all));
    }

    @Test
    public void faqChipsFilterTheQuestionsAndAQuestionOpensItsAnswer() throws Exception {
        TestSupport.signIn(server);
        openLoadedHome();
        activity.findViewById(R.id.nav_faq).performClick();
        await(FAQFragment.class);
        ChipGroup chips = activity.findViewById(R.id.chip_grp);
        ExpandableListView faq = activity.findViewById(R.id.expandable_faq_list);
        // Chips arrive with the FAQ data; with no chip selected all six questions are listed.
        await(() -> chips.getChildCount() == 3);
        assertEquals("Complaints", ((Chip) chips.getChildAt(1)).getText().toString());
        assertEquals(6, faq.getExpandableListAdapter().getGroupCount());

        // The chips are found by view ids 2 and 3, which are the ids the fragment gives them.
        chips.findViewById(2).performClick();
        assertEquals(2, faq.getExpandableListAdapter().getGroupCount());
        assertEquals("What is an RPSL?", faq.getExpandableListAdapter().getGroup(0));
        chips.findViewById(3).performClick();
        assertEquals("I did not receive the verification mail", faq.getExpandableListAdapter().getGroup(0));
        // Clicking the selected chip again clears the filter, restoring all six questions.
        chips.findViewById(3).performClick();
        assertEquals(6, faq.getExpandableListAdapter().getGroupCount());
        // The ExpandableListView only creates row views during measure and layout, so the decor
        // view is laid out by hand before getChildAt is used.
        layout();

        View question = faq.getChildAt(2);
        assertEquals("What is an RPSL?", text(question, R.id.tv_ques));
        question.performClick();
        // Expanding group 2 inserts its answer row at child index 3, which appears only after
        // another layout pass.
        layout();
        assertTrue(faq.isGroupExpanded(2));
        assertEquals("A recruitment and placement service licensed to place seafarers on ships.", text(faq.getChildAt(3), R.id.tv_answer));
        // Opening group 0 collapses group 2, so only one answer is open at a time.
        faq.getChildAt(0).performClick();
        assertTrue(faq.isGroupExpanded(0));
        assertFalse(faq.isGroupExpanded(2));
    }

    @Test
    public void contactUsShowsTheHelpDeskAndHandsOffToOtherApps() throws Exception {
        TestSupport.signIn(server);
        openLoadedHome();
        activity.findViewById(R.id.nav_contact_us).performClick();
        await(FragmentContactUs.class);
        assertEquals("+91 00000 00000", text(activity.getWindow().getDecorView(), R.id.tv_phone_txt));
        assertEquals("contact@helpdesk.example", text(activity.getWindow().getDecorView(), R.id.tv_email_txt));
        assertEquals("www.helpdesk.example", text(activity.getWindow().getDecorView(), R.id.tv_website_txt));

        activity.findViewById(R.id.tv_email_txt).performClick();
        // Each assertStarted call takes the next intent from the shadow's queue, so the clicks and
        // checks must stay in this order.
        assertStarted(Intent.ACTION_SENDTO, "mailto:contact@helpdesk.example");
        activity.findViewById(R.id.ib_call).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:" + KeyNameStrings.strPhone);
        activity.findViewById(R.id.tv_website_txt).performClick();
        assertStarted(Intent.ACTION_VIEW, "https://www.helpdesk.example");
        activity.findViewById(R.id.ib_facebook).performClick();
        assertStarted(Intent.ACTION_VIEW, "https://www.facebook.com/example-page/");
        // Installing the package named by STR_FACEBOOK_PACKAGE makes the same button switch from a
        // web link to the app's own URI scheme.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = KeyNameStrings.STR_FACEBOOK_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.ib_facebook).performClick();
        assertStarted(Intent.ACTION_VIEW, "fb://facewebmodal/f?href=https://www.facebook.com/example-page/");
        activity.findViewById(R.id.ib_twitter).performClick();
        assertStarted(Intent.ACTION_VIEW, "https://twitter.com/example_account");

        activity.findViewById(R.id.btn_rate_app).performClick();
        await(FragmentRateApp.class);
        assertEquals("Rate Us", text(activity.getWindow().getDecorView(), R.id.tv_app_header));
    }

    @Test
    public void rateTheAppStoresTheStarsReviewAndSuggestionOnTheServer() throws Exception {
        TestSupport.signIn(server);
        openRateApp();
        ((RatingBar) activity.findViewById(R.id.rate_bar)).setRating(5);
        ((EditText) activity.findViewById(R.id.et_review)).setText("Easy to file a complaint");
        ((EditText) activity.findViewById(R.id.et_suggestion)).setText("Add a Hindi version");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The dialog only confirms that a reply came back; the stored rating itself is read from
        // the server below.
        await(() -> "Thank you for your feedback".equals(TestSupport.alertMessage()));
        StandInServer.Rating rating = server.appRatings().get(0);
        assertEquals(5f, rating.votes, 0f);
        assertEquals("Easy to file a complaint", rating.review);
        assertEquals("Add a Hindi version", rating.suggestions);
        assertEquals(TestSupport.EMAIL, rating.user.email);
    }

    @Test
    public void aRatingOfThreeOrLessNeedsAReviewOfTenCharacters() throws Exception {
        TestSupport.signIn(server);
        openRateApp();
        RatingBar stars = activity.findViewById(R.id.rate_bar);
        EditText review = activity.findViewById(R.id.et_review);
        Button submit = activity.findViewById(R.id.btnSubmit);
        // The bar starts at 4 stars, so submit is enabled with an empty review.
        assertEquals(4f, stars.getRating(), 0f);
        assertTrue(submit.isEnabled());
        stars.setRating(3);
        assertFalse(submit.isEnabled());
        review.setText("Too short");
        assertFalse(submit.isEnabled());
        review.setText("Just right");
        assertTrue(submit.isEnabled());
        stars.setRating(1);
        assertTrue(submit.isEnabled());
        stars.setRating(0);
        assertFalse(submit.isEnabled());
        review.setText("");
        stars.setRating(4);
        assertTrue(submit.isEnabled());
    }

    @Test
    public void failedLoadsShowTheirMessages() throws Exception {
        openHome();
        await(() -> "Cannot load news list".equals(TestSupport.alertMessage()));
        activity.findViewById(R.id.nav_faq).performClick();
        await(() -> "Cannot load faq list".equals(TestSupport.alertMessage()));
        activity.onBackPressed();
        openRateAppFromDrawer();
        activity.findViewById(R.id.btnSubmit).performClick();
        await(() -> "Error in submitting rating".equals(TestSupport.alertMessage()));
        // The refused rating must not have been stored.
        assertTrue(server.appRatings().isEmpty());

        // With the server down, every request fails with the same network message, and awaitDown
        // clears the dialogs after each one so the next wait cannot match an old dialog.
        server.shutdown();
        activity.findViewById(R.id.btnSubmit).performClick();
        awaitDown();
        // Two backs lead from the rate screen through contact to the dashboard, whose news reload
        // fails again.
        activity.onBackPressed();
        activity.onBackPressed();
        awaitDown();
        activity.findViewById(R.id.nav_news).performClick();
        awaitDown();
        activity.onBackPressed();
        awaitDown();
        activity.findViewById(R.id.nav_faq).performClick();
        awaitDown();
        activity.onBackPressed();
        awaitDown();

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Clearing the active network and firing onLost on each registered callback makes the app
        // see no connection, so the news list shows a toast and hides the list instead of sending
        // a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        activity.findViewById(R.id.nav_news).performClick();
        await(NewsListFragment.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_news_list).getVisibility());
    }

    @Test
    public void answersArrivingAfterTheScreenIsLeftDoNotCrashIt() throws Exception {
        TestSupport.signIn(server);
        // The controller is kept so the activity can be paused, stopped and destroyed while
        // requests are still pending.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        awaitNews();
        leaveAtOnce(R.id.nav_faq);
        awaitNews();
        // From here on, replies are connection failures that arrive after their screen has gone.
        server.shutdown();
        leaveAtOnce(R.id.nav_news);
        awaitDown();
        leaveAtOnce(R.id.nav_faq);
        home.pause().stop().destroy();
        // The condition is never true, so this simply runs the looper for the full 1000 ms to
        // deliver late callbacks; the test passes if none of them throws.
        TestSupport.idleUntil(() -> false, 1000);
    }

    /** Opens the screen and goes back at once, so its request is answered after it has gone. */
    private void leaveAtOnce(int item) {
        activity.findViewById(item).performClick();
        // Running pending transactions attaches the fragment, so it sends its request before back
        // removes it.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
    }

    private void awaitDown() throws InterruptedException {
        // ShadowAlertDialog.reset clears the latest dialog, so a later awaitDown waits for a new
        // one.
        await(() -> "Oops! Something went wrong, please check your internet connection".equals(TestSupport.alertMessage()));
        ShadowAlertDialog.reset();
    }

    private void openHome() throws InterruptedException {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(DashboardFragment.class);
    }

    private void openLoadedHome() throws InterruptedException {
        openHome();
        awaitNews();
    }

    private void awaitNews() throws InterruptedException {
        await(DashboardFragment.class);
        RecyclerView news = activity.findViewById(R.id.news_rv);
        // Waits for the dashboard first, then for exactly three news rows with every picture
        // drawn.
        await(() -> news.getChildCount() == 3 && showsPictures(news));
    }

    private void openRateApp() throws InterruptedException {
        openLoadedHome();
        openRateAppFromDrawer();
    }

    private void openRateAppFromDrawer() throws InterruptedException {
        activity.findViewById(R.id.nav_contact_us).performClick();
        await(FragmentContactUs.class);
        activity.findViewById(R.id.btn_rate_app).performClick();
        await(FragmentRateApp.class);
    }

    private Fragment await(Class<?> screen) throws InterruptedException {
        // A screen counts as open only when it is the fragment in home_container and its view has
        // been created.
        await(() -> screen.isInstance(current()) && current().getView() != null);
        return current();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Fails the test if the condition is still false after 10 seconds of looping.
        assertTrue(TestSupport.idleUntil(condition, 10000));
    }

    private static boolean showsPictures(RecyclerView list) {
        // An empty list passes this loop, so callers also check the row count.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (pixel(list.getChildAt(i).findViewById(R.id.news_iv)) != COLOURS[i]) return false;
        }
        return true;
    }

    private static int pixel(ImageView image) {
        // Returns 0 while the view holds no bitmap, which none of the COLOURS values equals, so an
        // unloaded picture never matches.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) : 0;
    }

    private static void assertRow(View row, int article) {
        assertEquals(HEADINGS[article], text(row, R.id.tv_news_heading));
        assertEquals(" " + AGES[article], text(row, R.id.news_category));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void assertStarted(String action, String data) {
        // Takes the next started intent from the queue; each click must have started exactly one
        // activity for the checks to line up.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    private View navigationButton() {
        ViewGroup toolbar = activity.findViewById(R.id.home_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is found as its first ImageButton child.
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 pass, so the list lays out enough rows to reach the expanded
        // answer.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
