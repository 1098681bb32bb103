/*
 * A lazily built singleton that holds references to UI parts and the latest Location, so code
 * without the activity can reach them, plus a static connectivity flag kept outside the instance.
 * Setters only store; getters return null until a value is set, so callers have to handle null
 * before the host screen or a location fix supplies one.
 */
package com.evlavan.evlavan.constants;

import android.location.Location;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Shared state: the toolbar, header, drawer and drawer toggle that HomeActivity publishes, and the
 * device's location that the base fragment publishes. isConnected is kept by the Application.
 */
public class ApplicationConstant {

    /**
     * Static rather than on the instance, so it is read without getInstance; it is false until the
     * Application's onCreate first writes it.
     */
    public static boolean isConnected;

    private static ApplicationConstant applicationConstant;

    private Toolbar toolbar;
    private TextView tvAppHeader;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * The newest fix from the base fragment's listener or last-known lookup; it keeps the last
     * value when updates stop.
     */
    private Location location;

    /**
     * No locking, so a single instance holds only while calls come from one thread, as UI code
     * does.
     */
    public static ApplicationConstant getInstance() {
        if (applicationConstant == null)
            applicationConstant = new ApplicationConstant();
        return applicationConstant;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public TextView getTvAppHeader() {
        return tvAppHeader;
    }

    public void setTvAppHeader(TextView tvAppHeader) {
        this.tvAppHeader = tvAppHeader;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return actionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        this.actionBarDrawerToggle = actionBarDrawerToggle;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
