/*
 * Tests the settings tab and what it opens: the change-password screen and its checks, three web
 * pages, the share and rate intents, and logout. Most tests log in and open the tab first. Started
 * activities are read from the dashboard's shadow and built from their intents. One test adds the
 * fragment through its no-argument constructor, as the framework would when recreating it, and
 * checks that each row still starts something.
 */
package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.webkit.*;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.activity.*;
import com.pixplicity.easyprefs.library.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import webstub.*;

/** The settings tab, change password, about pages, share, rate and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Clicks the row, checks that a ChangePasswordActivity intent was started, and builds that
     * screen from it so its extras carry over.
     */
    private static ChangePasswordActivity openChangePassword(DashboardActivity d) {
        d.findViewById(R.id.llChangepassword).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills all three fields, clears old toasts, submits, and returns the toast text, or null if
     * none was shown.
     */
    private static String submit(ChangePasswordActivity c, String current, String fresh, String confirm) {
        View v = c.getWindow().getDecorView();
        set(v, R.id.edtCurrentpass, current);
        set(v, R.id.edtNewPassword, fresh);
        set(v, R.id.confirmPassword, confirm);
        ShadowToast.reset();
        c.findViewById(R.id.txtLogin).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changesPasswordThenLogsInWithIt() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, SETTINGS);
        assertEquals("Amara Okafor", text(d.getWindow().getDecorView(), R.id.txtName));
        assertEquals("student@evrofen.test", text(d.getWindow().getDecorView(), R.id.txtEmail));
        ChangePasswordActivity c = openChangePassword(d);
        submit(c, "Student123", "Midwife77", "Midwife77");
        // The screen finishes only after a successful change, so finishing is the wait condition.
        TestServer.waitUntil(c::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the change reached the server.
        logIn("student@evrofen.test", "Midwife77");
    }

    @Test
    public void changePasswordChecksInOrderAndShowsServerRefusal() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, SETTINGS);
        ChangePasswordActivity c = openChangePassword(d);
        assertEquals("Please Enter Current Password", submit(c, "", "", ""));
        assertEquals("Please Enter New Password", submit(c, "Wrong999", "", ""));
        // Each call fixes the field the one before refused. The messages show a new password needs
        // at least four characters, and the confirmation is checked for length before it is
        // compared.
        assertEquals("Please Enter Valid New Password", submit(c, "Wrong999", "abc", ""));
        assertEquals("Please Enter Confirm Password", submit(c, "Wrong999", "abcd", ""));
        assertEquals("Please Enter Valid Confirm Password", submit(c, "Wrong999", "abcd", "abc"));
        assertEquals("New Password & Confirm Password doesn't match.", submit(c, "Wrong999", "abcd", "abce"));
        // A valid form with a wrong current password reaches the server; its refusal comes back as
        // a toast and the screen stays open.
        submit(c, "Wrong999", "Midwife77", "Midwife77");
        TestServer.waitUntil(() -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
    }

    @Test
    public void changePasswordServerErrorIsReportedAndTheScreenStays() {
        WebServiceStub server = TestServer.fresh();
        // Built without the settings tab, so the user id the screen reads is set by hand.
        Prefs.putString("UserId", "2");
        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        server.failNext("updatepassword", 500);
        submit(c, "Student123", "Midwife77", "Midwife77");
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void pagesShareAndRate() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, SETTINGS);
        // Each row holds the view to click, the title the page shows, and the last path segment of
        // the page URL it loads.
        Object[][] pages = {{R.id.llAbout, "About NMC OSCE Midwifery", "about"},
                {R.id.llTerms, "Terms & Conditions", "term"}, {R.id.llPrivacy, "Privacy Policy", "privacy"}};
        for (Object[] page : pages) {
            d.findViewById((Integer) page[0]).performClick();
            Intent intent = shadowOf(d).getNextStartedActivity();
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
            assertEquals(page[1], text(about.getWindow().getDecorView(), R.id.txtTitle));
            assertEquals(System.getProperty("evrofen.server") + "/webservice/page/" + page[2],
                    shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        d.findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(d.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        d.findViewById(R.id.llRate).performClick();
        Intent rate = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evrofen", rate.getDataString());
    }

    @Test
    public void settingsRecreatedByTheFrameworkStillOpenEachRow() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        // as the framework recreates it: through the no-argument constructor
        d.getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingFragment()).commitNow();
        // Done first, since openChangePassword checks the class of the next started activity.
        openChangePassword(d);
        // getNextStartedActivity takes the intent off the queue, so each check sees only its own
        // click.
        for (int row : new int[] {R.id.llAbout, R.id.llTerms, R.id.llPrivacy, R.id.llShare, R.id.llRate}) {
            d.findViewById(row).performClick();
            assertNotNull(shadowOf(d).getNextStartedActivity());
        }
        d.findViewById(R.id.llLogout).performClick();
        // Logout asks first through an alert dialog instead of acting at once.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logoutAsksThenClearsUserOpensLoginAndClosesDashboard() {
        DashboardActivity d = login("premium@evrofen.test", "Premium123");
        // The premium flag is set after login by a later reply, so the test waits for it before
        // logout is expected to clear it.
        TestServer.waitUntil(() -> Prefs.getBoolean("is_premium", false));
        tab(d, SETTINGS);
        d.findViewById(R.id.llLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(d.isFinishing());
        // Cancelling keeps the stored user and leaves the dashboard open.
        assertEquals("1", Prefs.getString("UserId", ""));

        d.findViewById(R.id.llLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The defaults x and true would show if these keys were unset, so logout stored empty
        // strings and false.
        assertEquals("", Prefs.getString("UserId", "x"));
        assertEquals("", Prefs.getString("Email", "x"));
        assertFalse(Prefs.getBoolean("is_premium", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }
}
