/*
 * Hosts the signed-in screen: a toolbar, a left navigation drawer whose header shows the stored
 * user's name, email and picture, and a fragment area that opens on the dashboard. onCreate
 * publishes the toolbar, header text view, drawer and drawer toggle to the ApplicationConstant
 * singleton and the support fragment manager to ApplicationUtil, so other code can reach them.
 * onDestroy withdraws them only while this instance is still the one published. Drawer menu taps
 * pass new fragments to ApplicationUtil.openClassReplace, and logout clears stored preferences and
 * returns to SplashActivity.
 */
package com.evlavan.evlavan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.evlavan.evlavan.R;
import com.evlavan.evlavan.constants.ApplicationConstant;
import com.evlavan.evlavan.fragment.ChangePasswordFragment;
import com.evlavan.evlavan.fragment.DashboardFragment;
import com.evlavan.evlavan.fragment.FAQFragment;
import com.evlavan.evlavan.fragment.FragmentContactUs;
import com.evlavan.evlavan.fragment.FragmentUserDetails;
import com.evlavan.evlavan.fragment.IndiaSeaFarersBaseClass;
import com.evlavan.evlavan.fragment.NewsListFragment;
import com.evlavan.evlavan.fragment.TrackComplainFragment;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;
import com.evlavan.evlavan.utils.ApplicationUtil;
import com.evlavan.evlavan.utils.Utilitiess;

public class HomeActivity extends AppCompatActivity implements IndiaSeaFarersBaseClass.BackHandlerInterface,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the last fragment reported back through setSelectedFragment.
     */
    private IndiaSeaFarersBaseClass indiaSeaFarersBaseClass;
    private TextView personName, personContactNumber, tvAppHeader;
    private DrawerLayout leftDrawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar homeToolbar;
    /**
     * Request code sent with the location permission request; SplashActivity uses the same value,
     * 11.
     */
    final int PERMISSIONS_REQUEST = 11;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        homeToolbar = this.findViewById(R.id.home_toolbar);
        tvAppHeader = this.findViewById(R.id.tv_app_header);
        // Asks for fine and coarse location on every creation of this screen, passing the
        // please_enable_all_permissions string resource and request code 11.
        Utilitiess.requestRequiredApplicationPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, R.string.please_enable_all_permissions, PERMISSIONS_REQUEST, this);
        // Hands this activity's fragment manager to the ApplicationUtil singleton before the first
        // fragment is opened through it at the end of onCreate.
        ApplicationUtil.getInstance().setFragmentManager(getSupportFragmentManager());
        leftDrawerLayout = this.findViewById(R.id.drawer_layout);
        NavigationView leftNavigationView = this.findViewById(R.id.left_menu_navigation_view);
        // Index 0 is the navigation view's first header, the one holding the name, contact and
        // profile image views.
        View navigationHeaderView = leftNavigationView.getHeaderView(0);
        personName = navigationHeaderView.findViewById(R.id.person_name);
        // Despite its name, this view shows the stored email, set in onResume.
        personContactNumber = navigationHeaderView.findViewById(R.id.person_contact_number);
        ImageView userImageView = navigationHeaderView.findViewById(R.id.profileImage);
        // A tap anywhere on the header opens the user-details fragment with an empty Bundle.
        navigationHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtil.getInstance().openClassReplace(FragmentUserDetails.newInstance(new Bundle()));
            }
        });
        // Loads the stored picture as a circle only when one exists; otherwise the layout's own
        // image stays.
        if(IndianSeaPrefrence.getInstance().getUserImage(HomeActivity.this)!=null) {
            Glide.with(HomeActivity.this).load(IndianSeaPrefrence.getInstance().getUserImage(HomeActivity.this)).circleCrop().into(userImageView);
        }
        // Links the drawer to the toolbar's navigation icon, with app_name as both the open and
        // close description; the overrides only call super, so behaviour matches the base toggle.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, leftDrawerLayout, homeToolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        leftDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Syncing after the listener is added makes the icon match the drawer's current open or
        // closed state.
        actionBarDrawerToggle.syncState();
        // The toolbar is published first, and onDestroy uses it to tell whether this instance's
        // references are still the shared ones.
        ApplicationConstant.getInstance().setToolbar(homeToolbar);
        ApplicationConstant.getInstance().setTvAppHeader(tvAppHeader);
        ApplicationConstant.getInstance().setDrawerLayout(leftDrawerLayout);
        ApplicationConstant.getInstance().setActionBarDrawerToggle(actionBarDrawerToggle);
        leftNavigationView.setNavigationItemSelectedListener(this);
        // The dashboard is built with two empty strings and opened through openClassNotAdded,
        // unlike the menu entries, which use openClassReplace.
        ApplicationUtil.getInstance().openClassNotAdded(DashboardFragment.newInstance("",""));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once in onCreate, so details saved while another
        // activity was in front show when this one returns.
        personName.setText(IndianSeaPrefrence.getInstance().getFullName(this));
        personContactNumber.setText(IndianSeaPrefrence.getInstance().getEmailId(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared references to this activity's views and fragment manager, unless a
        // newer Home has already published its own.
        if (ApplicationConstant.getInstance().getToolbar() == homeToolbar) {
            ApplicationConstant.getInstance().setToolbar(null);
            ApplicationConstant.getInstance().setTvAppHeader(null);
            ApplicationConstant.getInstance().setDrawerLayout(null);
            ApplicationConstant.getInstance().setActionBarDrawerToggle(null);
            ApplicationUtil.getInstance().setFragmentManager(null);
        }
    }

    @Override
    public void setSelectedFragment(IndiaSeaFarersBaseClass indiaSeaFarersBaseClass) {
        this.indiaSeaFarersBaseClass = indiaSeaFarersBaseClass;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Item ids not listed here fall through and do nothing.
        switch (item.getItemId()) {
            case R.id.nav_change_password:
                ApplicationUtil.getInstance().openClassReplace(ChangePasswordFragment.newInstance("",""));
                break;
            case R.id.nav_contact_us:
                ApplicationUtil.getInstance().openClassReplace(FragmentContactUs.newInstance("",""));
                break;
            case R.id.nav_track_my_grievance:
                ApplicationUtil.getInstance().openClassReplace(TrackComplainFragment.newInstance("","")); break;
            case R.id.nav_faq:
                ApplicationUtil.getInstance().openClassReplace(FAQFragment.newInstance("",""));
                break;
            case R.id.nav_news:
                ApplicationUtil.getInstance().openClassReplace(NewsListFragment.newInstance("", ""));
                break;
            // Clears all stored preferences, including the token LaunchActivity checks, then
            // starts SplashActivity with CLEAR_TOP and NEW_TASK and finishes this screen.
            case R.id.nav_logout:
                IndianSeaPrefrence.getInstance().clearPreference(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
        // Returning false leaves the tapped item unmarked as selected; the drawer is not closed
        // here either.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it reach the default
        // handling.
        if (leftDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            leftDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }

    }
}
