/*
 * Robolectric tests for the login screen, each run against a fresh stub server and a LoginActivity
 * already taken through setup. The statically imported `type` and `click` fill a field and press
 * login, and the text `click` returns is compared with the expected message. The tests cover three
 * paths. A wrong password is refused, and the right one then stores the profile in Prefs and opens
 * the dashboard. A server failure is reported. The local checks run in a fixed order before an
 * unknown address is refused by the server.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.click;
import static com.evrofen.activity.EntryScreens.started;
import static com.evrofen.activity.EntryScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import webstub.WebServiceStub;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Rebuilt before every test, so no field text or started intent carries over between tests.
     */
    private LoginActivity login;
    private WebServiceStub server;

    @Before
    public void openLogin() {
        // The stub is made before the activity is built, so any call the activity makes during
        // setup reaches this test's server.
        server = TestServer.fresh();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void wrongPasswordIsRefusedThenLoginStoresProfileAndOpensDashboard() {
        type(login, R.id.edtEmail, "student@evrofen.test");
        type(login, R.id.edtPassword, "Student12");
        // The first attempt is refused while the screen stays open, and no UserId is stored, so
        // the empty default comes back.
        assertEquals("Incorrect password", click(login, R.id.txtLogin));
        assertFalse(login.isFinishing());
        assertEquals("", Prefs.getString("UserId", ""));

        // Only the password is retyped; the e-mail field keeps the address typed above.
        type(login, R.id.edtPassword, "Student123");
        click(login, R.id.txtLogin);
        started(login, DashboardActivity.class);
        assertTrue(login.isFinishing());
        // Every profile value stored in Prefs comes from the server's reply for this account,
        // starting with user id "2".
        assertEquals("2", Prefs.getString("UserId", ""));
        assertEquals("Amara Okafor", Prefs.getString("Name", ""));
        assertEquals("student@evrofen.test", Prefs.getString("Email", ""));
        assertEquals("234", Prefs.getString("country_code", ""));
        assertEquals("8030000002", Prefs.getString("Mobile", ""));
        assertEquals("Diploma", Prefs.getString("Education", ""));
        assertEquals("Nigeria", Prefs.getString("Country", ""));
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) { // the typed address and password stay out of the log
            // The wrong password is a prefix of the right one, so this single contains check
            // catches either password in any log line.
            assertFalse(line.msg, line.msg.contains("Student12") || line.msg.contains("student@evrofen.test"));
        }
    }

    @Test
    public void serverErrorIsReportedAndTheLoaderClosed() {
        // The next login call answers HTTP 500, and the status line becomes the message that click
        // returns.
        server.failNext("login", 500);
        type(login, R.id.edtEmail, "student@evrofen.test");
        type(login, R.id.edtPassword, "Student123");
        assertEquals("HTTP 500 Internal Server Error", click(login, R.id.txtLogin));
        // After the failed reply the loader must be closed and the screen left open for another
        // try.
        assertFalse(LoginActivity.getDialog(login).isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void validationsInOrderThenUnknownAddressRefusedByServer() {
        // Validation order: an empty address is reported before anything else is checked.
        assertEquals("Please Enter Email Address", click(login, R.id.txtLogin));
        // the e-mail field drops a typed chunk holding any non-ASCII character
        type(login, R.id.edtEmail, "stüdent@evrofen.test");
        // The rejected input leaves the field empty, so the message is the same as for a blank
        // address.
        assertEquals("Please Enter Email Address", click(login, R.id.txtLogin));
        type(login, R.id.edtEmail, "student@evrofen");
        // An address without a dot in its domain passes the empty check but fails the format
        // check.
        assertEquals("Email is Invalid", click(login, R.id.txtLogin));
        type(login, R.id.edtEmail, "student@evrofen.test");
        type(login, R.id.edtPassword, "   ");
        // A password of spaces counts as empty, so the check trims before testing.
        assertEquals("Please Enter Password", click(login, R.id.txtLogin));
        // No failed local check ever opens the loader.
        assertFalse(LoginActivity.getDialog(login).isShowing());

        type(login, R.id.edtEmail, "nobody@evrofen.test");
        type(login, R.id.edtPassword, "Student123");
        // This address passes every local check, and the refusal comes from the server's reply.
        assertEquals("This email address is not registered", click(login, R.id.txtLogin));
        assertFalse(login.isFinishing());
        // The refusal starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
