/*
 * Drives the Login screen and checks the next started activity, the toasts and the username that
 * SqliteController stores. signIn types a username and password and taps the login button. Further
 * cases cover a remembered user who skips the form and the link to the forgot-password screen.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppHarness {

    /**
     * A new controller for each test instance reads the same SQLite data the app writes, so the
     * stored login can be both seeded and checked.
     */
    SqliteController controller = new SqliteController(RuntimeEnvironment.getApplication());

    /**
     * This is static so other tests, such as the change-password one, can sign in on a Login
     * activity of their own.
     */
    static void signIn(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.txtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void theRightPasswordStoresTheUserAndOpensMain() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        signIn(login, "priya@mail.example", "priya123");

        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals("priya@mail.example", controller.returnUsername());
    }

    @Test
    public void aRememberedUserGoesStraightToMain() {
        // Storing a username before Login is created makes Login start MainActivity during setup,
        // without any click.
        controller.checkLogin("priya@mail.example");
        Activity login = Robolectric.buildActivity(Login.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();

        signIn(login, "", "priya123");
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        signIn(login, "priya@mail.example", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        signIn(login, "priya@mail.example", "wrong");
        // Only the wrong password needs the server, so only that case is awaited, while the empty
        // fields answer at once.
        waitFor("the refusal", () -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed sign-in leaves no remembered login behind.
        assertEquals(0, controller.directLogin());
    }

    @Test
    public void theLinkOpensForgotPassword() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.lblForgotPassword).performClick();

        assertEquals(ForgotPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
