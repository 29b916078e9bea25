/*
 * Covers the splash screen's start-up. With storage permission granted, it compares the stored
 * flag with the server's. When they differ it loads the schedule and the players, then opens
 * Login. Further cases cover an equal flag, a schedule request that fails, a flag that is not a
 * number, a denied permission and no network.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenTest extends AppHarness {

    SqliteController controller = new SqliteController(RuntimeEnvironment.getApplication());

    @Test
    public void aChangedFlagLoadsTheScheduleThenThePlayersThenOpensLogin() {
        syncThroughSplash();

        // A changed flag fills in 8 matches and 48 players and stores the server's flag, 2.
        assertEquals(8, controller.getScheduleDetails().size());
        assertEquals(48, controller.getAllTeamAndPlayer("All", "All").size());
        assertEquals("2", controller.getFlagValue());
    }

    @Test
    public void anEqualFlagOpensLoginAfterFiveSecondsWithoutLoading() {
        controller.updateFlagValue("2");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 11 is the permission request code, the same one the denied-permission test passes.
        allowStorage(splash, 11);
        // A delayed task on the main looper means the flag was compared and the five-second wait
        // was posted.
        waitFor("the flag", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);

        // At 4900 ms nothing has started yet, and the next 100 ms reach 5000 ms, when Login opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An empty schedule table shows that nothing was loaded.
        assertEquals(0, controller.getScheduleDetails().size());
    }

    @Test
    public void aScheduleThatFailsToLoadIsAnErrorAndKeepsTheOldFlag() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        allowStorage(splash, 11);
        // The server answers the flag, then goes down before the schedule is fetched.
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle(); Thread.sleep(5)) {
            assertTrue("the flag", System.currentTimeMillis() < end);
        }
        server.stop();

        waitForDialog("Something Went Wrong. Please Try Again Later");
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The stored flag stays at 0, its value before any sync, because the load did not finish.
        assertEquals("0", controller.getFlagValue());
    }

    @Test
    public void aFlagThatIsNotANumberIsAnError() throws Exception {
        // A flag that cannot be read as a number gives the same error dialog and no Login.
        setting("FlagValue", "two");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        allowStorage(splash, 11);

        waitForDialog("Something Went Wrong. Please Try Again Later");
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionAsksForIt() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onRequestPermissionsResult(11, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        waitForDialog("Please Allow Permission in Your App Settings to Use App Feature");
    }

    @Test
    public void withNoNetworkAsksForAConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SplashScreen.class).setup();

        waitForDialog("Please Connect to Working Internet");
    }
}
