/*
 * Checks the forgot-password screen. reset types an email and taps the send button, and each test
 * reads the toast and whether Login was started.
 */
package com.rentalia.fantasyleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AppHarness {

    /**
     * This is built in a field initializer, and JUnit creates a new instance for each test, so
     * each test gets its own activity.
     */
    Activity screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();

    void reset(String email) {
        ((EditText) screen.findViewById(R.id.txtEmailID)).setText(email);
        screen.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void aKnownEmailGetsTheLinkAndReturnsToLogin() {
        reset("sara@mail.example");

        assertEquals(Login.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertEquals("Reset Link Has Been Sent to Your Registered Email ID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrUnknownEmailIsRefusedAndAFailedRequestSaysSo() {
        // A value made only of spaces gets the same message as an empty field.
        reset("  ");
        assertEquals("Please Enter Email ID", ShadowToast.getTextOfLatestToast());

        reset("nobody@mail.example");
        waitFor("the answer", () -> "No Such User Found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With the server stopped, the same known email now gives the generic failure toast.
        server.stop();
        reset("sara@mail.example");
        waitFor("the failure", () -> "Something Went Wrong. Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
    }
}
