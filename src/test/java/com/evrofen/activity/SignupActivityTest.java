/*
 * Drives sign-up opened from the login screen's sign-up link, using the shared EntryScreens
 * helpers: type fills a field, click returns the message compared here, open returns the activity
 * a screen started, and started checks the next started activity. Before each test, a fresh stub
 * server is taken, LoginActivity is built, its sign-up link is clicked, and the started
 * SignupActivity is opened. The success test then clears all preferences and goes splash → login
 * with the new account, proving the server kept it. The other tests check that a server error or a
 * refused address stores no user id and starts nothing.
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

import android.os.Looper;
import android.widget.Spinner;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import webstub.WebServiceStub;

/** Sign up from the login screen; then a fresh start logs in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    /**
     * Kept so that the tests can check whether login closes after a successful sign-up.
     */
    private LoginActivity login;
    private SignupActivity signup;
    private WebServiceStub server;

    @Before
    public void openFromLogin() {
        server = TestServer.fresh();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtsignup).performClick();
        signup = open(login, SignupActivity.class);
        // Lets the new screen finish whatever it posted while starting, such as filling the
        // qualification spinner, before any field is typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fill(String email) {
        type(signup, R.id.edtName, "Nia Brennan");
        // Ten digits; the validation test shows that 7 digits are refused and 8 are accepted.
        type(signup, R.id.edtMobile, "7700900123");
        type(signup, R.id.edtEmail, email);
        type(signup, R.id.edtPassword, "Nia12345");
        type(signup, R.id.edtCountry, "Ireland");
    }

    @Test
    public void signUpStoresProfileOpensDashboardClosesLoginAndAccountLogsInAfterFreshStart() {
        fill("nia@evrofen.test");
        ((Spinner) signup.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Registration successful", click(signup, R.id.txtRegister));
        started(signup, DashboardActivity.class);
        assertTrue(signup.isFinishing());
        // Login closes after the sign-up screen does, so the test waits for it.
        TestServer.waitUntil(login::isFinishing);
        String id = Prefs.getString("UserId", "");
        // A newly assigned id, neither empty nor the ids 1 and 2 that the other tests use for
        // existing users.
        assertFalse(id.equals("") || id.equals("1") || id.equals("2"));
        assertEquals("Nia Brennan", Prefs.getString("Name", ""));
        assertEquals("nia@evrofen.test", Prefs.getString("Email", ""));
        assertEquals("+44", Prefs.getString("country_code", ""));
        assertEquals("7700900123", Prefs.getString("Mobile", ""));
        assertEquals("Diploma", Prefs.getString("Education", ""));
        assertEquals("Ireland", Prefs.getString("Country", ""));

        // a fresh start: nobody stored, the launcher routes to login, the new account logs in
        Prefs.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by three seconds, so the splash screen's delayed
        // routing runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LoginActivity again = open(splash, LoginActivity.class);
        type(again, R.id.edtEmail, "nia@evrofen.test");
        type(again, R.id.edtPassword, "Nia12345");
        click(again, R.id.txtLogin);
        started(again, DashboardActivity.class);
        // The new account logs in with the same id it was given at sign-up.
        assertEquals(id, Prefs.getString("UserId", ""));
        assertEquals("Ireland", Prefs.getString("Country", ""));
    }

    @Test
    public void serverErrorIsReportedAndNothingStored() {
        server.failNext("register", 500);
        fill("nia@evrofen.test");
        assertEquals("HTTP 500 Internal Server Error", click(signup, R.id.txtRegister));
        assertFalse(signup.isFinishing());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertEquals("", Prefs.getString("UserId", ""));
    }

    @Test
    public void validationsInOrderThenRegisteredAddressRefusedByServer() {
        assertEquals("Please Enter Name", click(signup, R.id.txtRegister));
        // A name of spaces alone counts as no name.
        type(signup, R.id.edtName, "  ");
        assertEquals("Please Enter Name", click(signup, R.id.txtRegister));
        type(signup, R.id.edtName, "Nia Brennan");
        assertEquals("Please Enter Mobile Number", click(signup, R.id.txtRegister));
        type(signup, R.id.edtMobile, "7700900");
        assertEquals("Please Enter Proper Mobile Number", click(signup, R.id.txtRegister));
        type(signup, R.id.edtMobile, "77009001");
        assertEquals("Please Enter Email Address", click(signup, R.id.txtRegister));
        type(signup, R.id.edtEmail, "nia@evrofen");
        assertEquals("Please Enter Proper Email", click(signup, R.id.txtRegister));
        type(signup, R.id.edtEmail, "nia@evrofen.test");
        assertEquals("Please Enter Password", click(signup, R.id.txtRegister));
        type(signup, R.id.edtPassword, "Nia12345");
        // the qualification spinner reports its first choice, so the country comes next
        assertEquals("Please Enter Your Country", click(signup, R.id.txtRegister));
        assertNull(shadowOf(signup).getNextStartedActivity());

        // Fills all five fields again; the address differs only by a capital P and is still
        // refused as registered.
        fill("Premium@evrofen.test");
        assertEquals("This email address is already registered", click(signup, R.id.txtRegister));
        assertFalse(signup.isFinishing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertEquals("", Prefs.getString("UserId", ""));
    }
}
