/*
 * Robolectric tests log in through the real login screen against the test server, then open the
 * dashboard with the intent that login started, and check what a premium user and a plain student
 * each get. DashboardScreens supplies the shared steps: login, tab switching, and waiting on the
 * main looper and the web client. The app and the tests share state through Prefs under the keys
 * is_premium, Mobile and country_code. The tests cover the premium tile and logo, the screens the
 * tiles and tabs open, the mobile-number prompt's checks, and how server errors are reported.
 */
package com.evrofen.activity;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.fragment.*;
import com.google.android.material.textfield.*;
import com.pixplicity.easyprefs.library.*;
import com.rilixtech.widget.countrycodepicker.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The dashboard and its tabs, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * True when any dialog Robolectric recorded as shown is an AppCompat AlertDialog that is still
     * showing. It does not check which prompt it is, so any open AlertDialog counts as the phone
     * prompt.
     */
    private static boolean phonePromptShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the resource id that the drawable of img_txticon was created from, so tests can
     * compare it with R.drawable ids, such as ic_premium against ic_logotext.
     */
    private static int logo(DashboardActivity d) {
        return shadowOf(((ImageView) d.findViewById(R.id.img_txticon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void premiumUserGetsPremiumHomeWhoseTilesAndTabsOpenEachScreen() {
        DashboardActivity d = login("premium@evrofen.test", "Premium123");
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // The premium check answers asynchronously, so the test polls until is_premium is stored
        // before it reads the premium tile's visibility.
        TestServer.waitUntil(() -> Prefs.getBoolean("is_premium", false));
        assertEquals(View.VISIBLE, d.findViewById(R.id.llpremium).getVisibility());
        assertEquals(R.drawable.ic_premium, logo(d));
        assertFalse(phonePromptShown());
        // The tiles are checked while the first HomeFragment is still in the container, before any
        // tab switch replaces it.
        tilesOpenEachScreen(d);

        assertTrue(tab(d, LEADERBOARD) instanceof LeaderBoardFragment);
        assertTrue(tab(d, PROFILE) instanceof ProfileFragment);
        assertTrue(tab(d, REFER) instanceof ReferFragment);
        assertTrue(tab(d, SETTINGS) instanceof SettingFragment);
        assertTrue(tab(d, HOME) instanceof HomeFragment);

        // as the framework recreates it: through the no-argument constructor
        d.getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commitNow();
        // A HomeFragment built with no arguments must still wire every tile to the same screens.
        tilesOpenEachScreen(d);
        networkIdle(); // its premium check is answered here, not in the next test
    }

    /**
     * Each row pairs a tile's view id with the activity its click must start.
     * getNextStartedActivity consumes one intent, so each click is checked against the intent it
     * produced.
     */
    private static void tilesOpenEachScreen(DashboardActivity d) {
        Object[][] tiles = {
                {R.id.llstation, StationListActivity.class}, {R.id.llApie, ApieListActivity.class},
                {R.id.llEducator, NurseEducatorActivity.class}, {R.id.llSkill, SkillActivity.class},
                {R.id.llTips, TipsActivity.class}, {R.id.llQuiz, MockExamActivity.class},
                {R.id.llPersonCourse, PersonCoursesActivity.class}, {R.id.llIntroduce, IntroduceActivity.class},
                {R.id.lloscegame, OSCEGameList.class}, {R.id.llpremium, PremiumActivity.class}};
        for (Object[] tile : tiles) {
            d.findViewById((Integer) tile[0]).performClick();
            Intent started = shadowOf(d).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            // Only the Skill and Tips tiles must carry the extra home="home". For example, llSkill
            // expects "home", while llQuiz expects null.
            boolean fromHome = tile[1] == SkillActivity.class || tile[1] == TipsActivity.class;
            assertEquals(fromHome ? "home" : null, started.getStringExtra("home"));
        }
    }

    @Test
    public void studentWithoutNumberIsAskedForOneAndKeepsPlainHome() {
        Intent dashboard = loginIntent("student@evrofen.test", "Student123");
        Prefs.putString("Mobile", "");  // an account stored without a number
        // The number is blanked after login has stored the account but before the dashboard
        // starts, so the dashboard opens with no mobile number.
        DashboardActivity d = open(dashboard);
        networkIdle();
        assertFalse(Prefs.getBoolean("is_premium", false));
        // For a non-premium user the premium tile is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.llpremium).getVisibility());
        assertEquals(R.drawable.ic_logotext, logo(d));

        assertTrue(phonePromptShown());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = prompt.getWindow().getDecorView();
        TextInputLayout layout = prompt.findViewById(R.id.tl_mobile);
        prompt.findViewById(R.id.btn_update).performClick();
        // An empty field is refused with this error.
        assertEquals("Enter Mobile No.", layout.getError().toString());
        set(root, R.id.et_mobileNumber, "7700900");
        prompt.findViewById(R.id.btn_update).performClick();
        // Seven digits ("7700900") are refused, and the prompt stays open.
        assertEquals("Enter Valid Mobile No.", layout.getError().toString());
        assertTrue(prompt.isShowing());

        String code = ((CountryCodePicker) prompt.findViewById(R.id.country_code)).getSelectedCountryCode();
        assertEquals("234", code); // opens on the stored country
        set(root, R.id.et_mobileNumber, "7700900123");
        prompt.findViewById(R.id.btn_update).performClick();
        // Ten digits are accepted, and the prompt closes.
        assertFalse(prompt.isShowing());
        TestServer.waitUntil(() -> "Mobile number updated".equals(ShadowToast.getTextOfLatestToast()));
        // The selected code is stored with a leading plus: "234" is stored as "+234".
        assertEquals("+" + code, Prefs.getString("country_code", ""));
        tab(d, PROFILE);
        // The profile tab then shows the updated number.
        assertEquals("7700900123", text(d.getWindow().getDecorView(), R.id.edtMobile));
    }

    @Test
    public void serverErrorsOnPremiumCheckAndNumberUpdateAreReportedAndTheLoaderClosed() {
        webstub.WebServiceStub server = TestServer.fresh();
        // logIn is used rather than loginIntent, because loginIntent would call TestServer.fresh()
        // again and set aside this server and its queued failures.
        Intent dashboard = logIn("student@evrofen.test", "Student123");
        Prefs.putString("Mobile", "");
        // Both failures are queued before the dashboard opens, because the premium check starts on
        // open and the number update starts on the button click.
        server.failNext("get_premiumuser", 500);
        server.failNext("updateuser", 500);
        DashboardActivity d = open(dashboard);
        networkIdle();
        assertEquals(View.INVISIBLE, d.findViewById(R.id.llpremium).getVisibility());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        set(prompt.getWindow().getDecorView(), R.id.et_mobileNumber, "7700900123");
        prompt.findViewById(R.id.btn_update).performClick();
        // Right after the click, the latest dialog is the loader shown while updateuser runs.
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        TestServer.waitUntil(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loader.isShowing());
        // The "x" default is not returned, which shows Mobile is still stored as the empty string.
        assertEquals("", Prefs.getString("Mobile", "x"));
    }
}
