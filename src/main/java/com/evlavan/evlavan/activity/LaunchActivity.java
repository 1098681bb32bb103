/*
 * Shows an animated launch screen, then after four seconds routes to HomeActivity if a user token
 * is stored or to SplashActivity otherwise, finishing itself either way. onCreate schedules the
 * routing runnable on a Handler, onStop cancels it and onRestart schedules it again, so routing
 * only fires after a full uninterrupted wait. The animation starts on the first gain of window
 * focus, moving the logo up and then staggering the container's children in one after another.
 */
package com.evlavan.evlavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.evlavan.evlavan.R;
import com.evlavan.evlavan.prefr.IndianSeaPrefrence;

public class LaunchActivity extends AppCompatActivity
{
    /**
     * Keeps animate() to a single run per instance, however often focus comes and goes.
     */
    private boolean animationStarted = false;
    ImageView imageView;
    /**
     * Per-child stagger in milliseconds, multiplied by the child's index in animate().
     */
    public static final int ITEM_DELAY = 300;
    public static final int STARTUP_DELAY = 300;
    public static final int ANIM_ITEM_DURATION = 1000;
    private Handler handler;
    private Runnable launchNext;
    RotateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launch);
        handler = new Handler();
        // The 4000 ms wait is independent of the animation timing constants below. It is cancelled
        // when the user leaves this screen and starts again in full when the user returns.
        launchNext = new Runnable() {
            public void run() {

                // Only the presence of a token is checked here; its value is not validated.
                if(IndianSeaPrefrence.getInstance().getUserToken(LaunchActivity.this)!=null){
                    Intent i = new Intent(LaunchActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
                else {
                    Intent i = new Intent(LaunchActivity.this, SplashActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
        handler.postDelayed(launchNext, 4000);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Returns early, skipping super, when focus is lost or the animation flag is already set.
        // The first gain of focus sets the flag and starts the animation.
        if (!hasFocus || animationStarted) {
            return;
        }
        animationStarted = true;
        animate();
        super.onWindowFocusChanged(hasFocus);
    }

    private void animate() {
        ImageView imageLogoView = findViewById(R.id.app_logo_iv);
        ViewGroup container = findViewById(R.id.container);

        // The logo rises 250 pixels, starting after 300 ms and lasting 1000 ms with a decelerating
        // curve.
        ViewCompat.animate(imageLogoView)
                .translationY(-250)
                .setStartDelay(STARTUP_DELAY)
                .setDuration(ANIM_ITEM_DURATION).setInterpolator(
                new DecelerateInterpolator(1.2f)).start();

        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            ViewPropertyAnimatorCompat viewAnimator;

            // Non-button children slide down 50 pixels and fade to full opacity over 1000 ms;
            // buttons instead scale to full size over 500 ms.
            if (!(v instanceof Button)) {
                // Start delay is index times 300 plus 500, so the child at index 2 starts at 300 *
                // 2 + 500 = 1100 ms.
                viewAnimator = ViewCompat.animate(v)
                        .translationY(50)
                        .alpha(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(ANIM_ITEM_DURATION);
            } else {
                viewAnimator = ViewCompat.animate(v)
                        .scaleY(1)
                        .scaleX(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(500);
            }

            viewAnimator.setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(launchNext, 4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the runnable here stops it from starting another activity and finishing this
        // one while the screen is in the background.
        handler.removeCallbacks(launchNext);
    }
}
