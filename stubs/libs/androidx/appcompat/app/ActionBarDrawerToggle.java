// Stand-in for androidx.appcompat (app.ActionBarDrawerToggle), written for this project from the app's calls; not
// the library's code. The toolbar's navigation button shows a three-bar icon and opens or closes the START drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final Drawable drawerIcon;
    private final int openDescription;
    private final int closeDescription;
    private boolean drawerIndicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDrawerContentDescRes;
        this.closeDescription = closeDrawerContentDescRes;
        Context themed = toolbar != null ? toolbar.getContext() : activity;
        this.drawerIcon = new BarsDrawable(themed);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the indicator disabled a click does nothing here, whereas the library's
                    // toggle calls the listener set through setToolbarNavigationClickListener.
                    if (drawerIndicatorEnabled) {
                        toggle();
                    }
                }
            });
        }
    }

    private void toggle() {
        int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Puts the drawer icon (back) on the toolbar when the indicator is enabled. */
    public void syncState() {
        if (drawerIndicatorEnabled && toolbar != null) {
            toolbar.setNavigationIcon(drawerIcon);
            updateDescription(drawerLayout.isDrawerOpen(GravityCompat.START));
        }
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable == drawerIndicatorEnabled) {
            return;
        }
        drawerIndicatorEnabled = enable;
        if (enable) {
            syncState();
        } else if (toolbar != null) {
            // Disabling removes the navigation icon in this stub, whereas the library shows the
            // home-as-up indicator instead.
            toolbar.setNavigationIcon(null);
        }
    }

    public boolean isDrawerIndicatorEnabled() {
        return drawerIndicatorEnabled;
    }

    private void updateDescription(boolean open) {
        int res = open ? closeDescription : openDescription;
        if (toolbar != null && res != 0) {
            toolbar.setNavigationContentDescription(res);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerIndicatorEnabled) {
            updateDescription(true);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerIndicatorEnabled) {
            updateDescription(false);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /** Three horizontal bars in the theme's control colour. */
    private static final class BarsDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BarsDrawable(Context context) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
            paint.setColor(a.getColor(0, Color.DKGRAY));
            a.recycle();
            size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float unit = b.height() / 24f;
            float left = b.left + 3 * unit;
            float right = b.right - 3 * unit;
            for (int i = 0; i < 3; i++) {
                float top = b.top + (6 + 5 * i) * unit;
                canvas.drawRect(left, top, right, top + 2 * unit, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
