package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.LeagueServer;

/**
 * Runs each test against a fresh stand-in server started in-process, with Config.Server_URL
 * pointed at it, and gives the steps that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    LeagueServer server;
    Path data;

    @Before
    public void startServer() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        dalvik.system.CloseGuard.setEnabled(false);
        serve(Paths.get("stubs/league-data.txt"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void serve(Path data) throws Exception {
        this.data = data;
        server = LeagueServer.start(0, data);
        Config.Server_URL = server.url();
    }

    /** Restarts the server with one setting of the seed data changed. */
    void setting(String name, String value) throws Exception {
        seed("setting|" + name + "|", "setting|" + name + "|" + value);
    }

    /** Restarts the server with the seed line that starts with prefix made line, or dropped for null. */
    void seed(String prefix, String line) throws Exception {
        server.stop();
        StringBuilder text = new StringBuilder();
        for (String old : Files.readAllLines(data)) {
            String now = old.startsWith(prefix) ? line : old;
            if (now != null) {
                text.append(now).append('\n');
            }
        }
        Path changed = Files.createTempFile("league", ".txt");
        changed.toFile().deleteOnExit();
        Files.write(changed, text.toString().getBytes("UTF-8"));
        serve(changed);
    }

    /** What the server answers now to path. */
    String ask(String path) throws Exception {
        return new JSONParser().sendPostString(server.url() + path, new ArrayList<Pair<String, String>>());
    }

    /** Runs the main looper, with the background tasks on their own threads, until done holds. */
    static void waitFor(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Syncs the schedule and players into SQLite the way the app does: through the splash. */
    static void syncThroughSplash() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        allowStorage(splash, 11);
        assertEquals(Login.class.getName(), waitForStart(splash).getComponent().getClassName());
    }

    /** The user taps Allow on the storage permission prompt that activity shows for requestCode. */
    static void allowStorage(Activity activity, int requestCode) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Signs username in as remembered and opens MainActivity. */
    static MainActivity openMain(String username) {
        new SqliteController(RuntimeEnvironment.getApplication()).checkLogin(username);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens MainActivity for a user with a favourite team and waits for home to finish loading. */
    static MainActivity openLoadedHome(String username) {
        MainActivity main = openMain(username);
        waitFor("home to load", () -> text(main, R.id.txtTopBatsman).length() > 0 && shown() == null);
        return main;
    }

    /** Taps the drawer entry at position and returns the screen it shows. */
    static <T extends Fragment> T open(MainActivity main, int position, Class<T> screen) {
        tapRow((ListView) main.findViewById(R.id.lstDrawer), position);
        return current(main, screen);
    }

    static <T extends Fragment> T current(MainActivity main, Class<T> screen) {
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertNotNull(fragment);
        assertEquals(screen, fragment.getClass());
        return screen.cast(fragment);
    }

    /** Presses and releases the back key on a screen's root view, as the screens listen for it. */
    static void back(Fragment fragment) {
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fragment.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The dialog on screen, or null when none shows. */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog whose message is message, and returns it. */
    static Dialog waitForDialog(String message) {
        waitFor("dialog \"" + message + "\"", () -> shown() != null && message.equals(text(shown(), android.R.id.message)));
        return shown();
    }

    /** Taps the dialog's button which, as DialogInterface.BUTTON_POSITIVE. */
    static void press(Dialog dialog, int which) {
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The row view that list's adapter makes for position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }
}
