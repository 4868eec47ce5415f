/*
 * Checks the splash screen's timed hand-off. After 900 ms of looper time it is still open, and by
 * 1100 ms it has started CoreActivity and is finishing. The intent it starts copies the launch
 * extras, here campaign "7", but leaves out collapse_key.
 */
package com.calrario.truebeautyaesthetics;

import android.content.Intent;
import android.os.Looper;

import com.calrario.truebeautyaesthetics.splashscreen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensCoreWithItsExtrasButCollapseKey() {
        Intent push = new Intent().putExtra("campaign", "7").putExtra("collapse_key", "do_not_collapse");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, push).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.get().isFinishing());
        // idleFor moves the looper clock forward, so the two calls together reach 1100 ms; the
        // switch comes between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(CoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("campaign"));
        assertFalse(next.hasExtra("collapse_key"));
        assertTrue(splash.get().isFinishing());
    }
}
