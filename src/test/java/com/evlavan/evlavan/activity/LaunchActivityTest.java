/*
 * Robolectric tests for the launcher's timed hand-off to the splash screen, driven by moving the
 * main looper's clock forward by set amounts. The first test runs the launcher without
 * interruption. The second stops the launcher partway through, then brings it back, to show how
 * leaving affects the delay.
 */
package com.evlavan.evlavan.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void withoutStoredTokenTheLauncherOpensSplashAfterItsDelay() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Three seconds is not enough to start anything, and the next second is. So the hand-off
        // fires after more than 3 and at most 4 seconds of looper time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheLauncherHoldsItsDelayUntilTheUserReturns() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The launcher is stopped after 2 seconds of its delay have passed.
        controller.pause().stop();
        // Five seconds while stopped would pass any 4-second delay, so a null here means the delay
        // does not run while the launcher is stopped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.restart().resume();
        // If the 2 seconds from before the stop still counted, the splash would start within these
        // 3 seconds; nothing starts, so the delay begins again in full after resume.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
