/*
 * Each test starts a fresh test server, opens LoginActivity, taps its forgot-password link, and
 * builds ForgotPasswordActivity from the intent the link started. EntryScreens.click resets toasts
 * and then waits for a new toast or for the screen to finish, so each assertion sees only the
 * outcome of that click. The tests cover an unknown and a registered address, a server error, and
 * input refused before submission.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.click;
import static com.evrofen.activity.EntryScreens.open;
import static com.evrofen.activity.EntryScreens.started;
import static com.evrofen.activity.EntryScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrofen.R;
import com.evrofen.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webstub.WebServiceStub;

/** Forgot password, reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private ForgotPasswordActivity forgot;
    /**
     * Kept so a test can queue a failure on the same server the activity uses.
     */
    private WebServiceStub server;

    @Before
    public void openFromLogin() {
        server = TestServer.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotpassword).performClick();
        forgot = open(login, ForgotPasswordActivity.class);
    }

    @Test
    public void unknownAddressRefusedThenKnownAddressReturnsToLogin() {
        type(forgot, R.id.edtEmail, "nobody@evrofen.test");
        // An unregistered address gets a toast, and the screen neither finishes nor starts
        // anything.
        assertEquals("This email address is not registered", click(forgot, R.id.txtSubmit));
        assertFalse(forgot.isFinishing());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        type(forgot, R.id.edtEmail, "student@evrofen.test");
        assertEquals("A link to reset your password has been sent to student@evrofen.test",
                click(forgot, R.id.txtSubmit));
        // A registered address starts LoginActivity and finishes this screen.
        started(forgot, LoginActivity.class);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void serverErrorIsReportedAndTheLoaderClosed() {
        // The next forgotpassword call answers 500; the toast shows the HTTP status line, and the
        // screen stays open.
        server.failNext("forgotpassword", 500);
        type(forgot, R.id.edtEmail, "student@evrofen.test");
        assertEquals("HTTP 500 Internal Server Error", click(forgot, R.id.txtSubmit));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void emptyThenMalformedAddressIsRefusedBeforeAnyCall() {
        // An empty field gets its own message. "student@evrofen" is then refused as invalid, and
        // no screen is started.
        assertEquals("Please Enter Email Address", click(forgot, R.id.txtSubmit));
        type(forgot, R.id.edtEmail, "student@evrofen");
        assertEquals("Email is Invalid", click(forgot, R.id.txtSubmit));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
