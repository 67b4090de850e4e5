/*
 * Tests the tips pager for the two lists the tips screen loads, picked by the home extra, and the
 * premium screen that leads to premium skills and premium tips. Each test gets a fresh stub. The
 * tips helper builds the activity, waits for the pager adapter, then waits half a second more so
 * that a late reply could still change it. Errors must show the HTTP status in a toast, close the
 * dialog and leave no adapter. A user without premium must get no adapter.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.adapter.UltraPagerAdapter;
import com.evrofen.webservice.responsepojo.TipsResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import webstub.WebServiceStub;

/** Tips (home and premium) in the pager, and the premium area. */
@RunWith(RobolectricTestRunner.class)
public class TipsPremiumTest {

    private WebServiceStub server;

    @Before
    public void freshServer() {
        server = TestServer.fresh();
    }

    private TipsActivity tips(Intent intent) {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> tips.pagerAdapter != null);
        settle();
        return tips;
    }

    /** Idles the main looper for half a second, so that a later reply would land too. */
    private static void settle() {
        // The deadline is in real time, so the wait lasts about 500 ms however often waitUntil
        // polls.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static List<String> shown(TipsActivity tips) {
        List<String> messages = new ArrayList<>();
        // Reads the tips list of the adapter and keeps the messages in adapter order.
        for (TipsResp.Result tip : ((UltraPagerAdapter) tips.pagerAdapter).tips) {
            messages.add(tip.getMessage());
        }
        return messages;
    }

    @Test
    public void homeTipsPageForwardAndBackAndWrapAround() {
        TipsActivity tips = tips(new Intent().putExtra("home", "home"));
        assertEquals(3, shown(tips).size());
        assertEquals("Introduce yourself to the woman and check her name and date of birth before anything else.",
                shown(tips).get(0));
        UltraViewPager pager = tips.findViewById(R.id.ultraViewpager);
        View next = tips.findViewById(R.id.cardNext);
        View previous = tips.findViewById(R.id.cardPrevious);
        // With three tips and starting on page 0, next goes to 1, then 2, then wraps to 0 on the
        // third click.
        int[] expected = {1, 2, 0};
        for (int page : expected) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // From page 0, previous wraps back to the last page, 2, and then steps to 1.
        previous.performClick();
        assertEquals(2, pager.getCurrentItem());
        previous.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void serverErrorsAreReportedAndTheLoaderClosed() {
        Prefs.putString("UserId", "1");
        // Each pair holds the home extra and the request name the stub fails for it, such as
        // premium with get_premium_tips.
        String[][] lists = {{"home", "gettips"}, {"premium", "get_premium_tips"}};
        for (String[] list : lists) {
            server.failNext(list[1], 500);
            // Reset each round, so the toast being waited for belongs to this round and not the
            // last one.
            ShadowToast.reset();
            TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, new Intent().putExtra("home", list[0]))
                    .setup().get();
            TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            // The request name is the assertion message, so a failure tells which list broke.
            assertEquals(list[1], "HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(tips.pagerAdapter);
        }
    }

    @Test
    public void premiumAreaOpensPremiumSkillsAndPremiumTips() {
        // User id 1 gets premium tips from the stub, while id 2 gets none, as the last test shows.
        Prefs.putString("UserId", "1");
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        premium.findViewById(R.id.rlMain).performClick();
        Intent skills = started(premium, SkillActivity.class);
        // Premium skills are opened with home set to premium, the same extra the tips screen
        // reads.
        assertEquals("premium", skills.getStringExtra("home"));

        premium.findViewById(R.id.rlMaintips).performClick();
        Intent tipsIntent = started(premium, TipsActivity.class);
        assertEquals("premium", tipsIntent.getStringExtra("home"));
        // The intent sent by the premium screen is reused to build the tips screen, so its extras
        // carry over.
        TipsActivity tips = tips(tipsIntent);
        assertEquals(2, shown(tips).size());
        assertEquals("In the APIE stations, write your plan with clear, measurable goals and a date for review.",
                shown(tips).get(0));

        premium.findViewById(R.id.imgBack).performClick();
        assertTrue(premium.isFinishing());
    }

    @Test
    public void premiumTipsStayClosedToOtherUsers() {
        Prefs.putString("UserId", "2");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, new Intent().putExtra("home", "premium"))
                .setup().get();
        // There is no adapter to wait for, so it waits for the dialog to close and then settles,
        // to show that no late reply sets one.
        TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertNull(tips.pagerAdapter);
    }
}
