/*
 * Drives the change-password screen through its form and reads back the toast, the next started
 * activity, the stored login and the server's recorded queries. change fills the old, new and
 * repeated password fields and taps the button. A successful change is followed end to end, from
 * the logout to a sign-in with the new password.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordFragmentTest extends AppHarness {

    MainActivity main;
    ChangePasswordFragment screen;

    /**
     * Runs before every test, so each test gets a freshly loaded home with the change-password
     * screen opened at drawer position 6, the index MainActivityTest maps to this fragment.
     */
    @Before
    public void openScreen() {
        main = openLoadedHome("priya@mail.example");
        screen = open(main, 6, ChangePasswordFragment.class);
    }

    void change(String oldPassword, String newPassword, String again) {
        ((EditText) screen.getView().findViewById(R.id.txtOldPassword)).setText(oldPassword);
        ((EditText) screen.getView().findViewById(R.id.txtNewPassword)).setText(newPassword);
        ((EditText) screen.getView().findViewById(R.id.txtRePassword)).setText(again);
        screen.getView().findViewById(R.id.btnChangePassword).performClick();
    }

    @Test
    public void aChangedPasswordLogsOutAndThenSignsIn() {
        change("priya123", "n3w pass", "n3w pass");

        assertEquals(Login.class.getName(), waitForStart(main).getComponent().getClassName());
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        // A directLogin of 0 shows that the remembered login was cleared, as after a logout.
        assertEquals(0, new SqliteController(RuntimeEnvironment.getApplication()).directLogin());

        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        LoginTest.signIn(login, "priya@mail.example", "n3w pass");
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        // Neither password may appear anywhere in the recorded query text, and the failure message
        // prints that text.
        assertFalse(server.queries.toString(), server.queries.toString().matches(".*(priya123|n3w).*"));
    }

    @Test
    public void eachFieldIsCheckedAndAWrongOldPasswordIsRefused() {
        // Each local check answers at once with a toast, in the order old, new, then the repeat.
        // Only the wrong old password needs the server, which is why that case uses waitFor.
        change("", "a", "a");
        assertEquals("Please Enter Old Password", ShadowToast.getTextOfLatestToast());
        change("priya123", "", "");
        assertEquals("Please Enter New Password", ShadowToast.getTextOfLatestToast());
        change("priya123", "a", "b");
        assertEquals("Re-Password Doesn't Match", ShadowToast.getTextOfLatestToast());

        change("wrong", "a", "a");
        waitFor("the refusal", () -> "Invalid Old Password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
