/*
 * Drives the OSCE game list activity and the game pager activity under Robolectric, and checks
 * three things after each step: the rows and dialogs on screen, the stored "purchased" preference,
 * and which activity was started next. The helpers work in a chain. list() builds the activity and
 * returns once its loader dialog closes. storeReportsTheGame gives the first loaded game SKU
 * details and hands the adapter only that game plus the activity's billing client. report feeds a
 * billing result straight into the adapter's purchase callback. The pager tests build GameActivity
 * on its own and read the games it loads from the stub server.
 */
package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.webservice.responsepojo.GameModel;
import com.pixplicity.easyprefs.library.Prefs;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import webstub.WebServiceStub;

/** The OSCE game, bought through billing, then its pager. */
@RunWith(RobolectricTestRunner.class)
public class OSCEGameListTest {

    /**
     * Stub from TestServer.fresh(); only the last test uses it, calling failNext to make the
     * game_list call fail.
     */
    private WebServiceStub server;

    @Before
    public void server() {
        // A new stub is taken before each test, so each test starts from whatever TestServer.fresh
        // sets up.
        server = TestServer.fresh();
    }

    private static OSCEGameList list() {
        OSCEGameList list = Robolectric.buildActivity(OSCEGameList.class).setup().get();
        // Taken right after setup(), so this is the loader the activity opened while creating; the
        // list is returned only once it has closed.
        Dialog loader = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> !loader.isShowing());
        return list;
    }

    /** What the app's SKU query does when the store reports the game. */
    private static void storeReportsTheGame(OSCEGameList list) throws Exception {
        // Needs at least one game loaded from the server, or get(0) throws; the first test shows
        // the adapter still empty at this point, so rows appear only once setData runs below.
        GameModel game = list.gameList.get(0);
        // The price and title set here are what the row's amount text and the pay dialog's title
        // show in the purchase test.
        game.setSkuDetails(new SkuDetails("{\"productId\":\"talkoscegame01\",\"type\":\"inapp\",\"price\":\"£4.99\","
                + "\"price_amount_micros\":4990000,\"price_currency_code\":\"GBP\",\"title\":\"Lets Talk OSCE\"}"));
        List<GameModel> found = new ArrayList<>();
        found.add(game);
        list.gameAdapter.setData(found);
        // The billing client is given to the adapter so that its buy path and purchase callback
        // have a client to work with.
        list.gameAdapter.setBillingClient(list.billingClient);
    }

    private static void report(OSCEGameList list, int code, List<Purchase> purchases) {
        // The result carries only a response code; purchases may be null, as the cancelled and
        // already-owned cases pass.
        list.gameAdapter.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases);
    }

    private static String started(OSCEGameList list) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only activities started since the previous call.
        Intent next = shadowOf(list).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutStoreTheLoaderClosesAndNothingIsBought() {
        OSCEGameList list = list();
        assertEquals(0, list.gameAdapter.getItemCount());
        // The empty default comes back, so the key was never written.
        assertEquals("", Prefs.getString("purchased", ""));
        assertNull(started(list));
    }

    @Test
    public void purchaseReportedByBillingMarksTheGamePurchasedAndOpensIt() throws Exception {
        OSCEGameList list = list();
        storeReportsTheGame(list);
        // Screens.row lays the RecyclerView out at phone size first, because otherwise no view
        // holder exists for row 0.
        View row = Screens.row(list.findViewById(R.id.rvExam), 0);
        assertEquals("£4.99", ((TextView) row.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutPayment).getVisibility());

        row.findViewById(R.id.cardView).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Lets Talk OSCE", ((TextView) pay.findViewById(R.id.txtTitle)).getText().toString());
        pay.findViewById(R.id.cardBuy).performClick(); // no store: the flow fails, nothing is bought
        // Runs anything the failed buy flow posted to the main thread before the checks below.
        ShadowLooper.idleMainLooper();
        assertNull(started(list));
        assertEquals("", Prefs.getString("purchased", ""));

        // productId matches the SKU set in storeReportsTheGame, so the adapter can match the
        // purchase to the shown game.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.2\",\"packageName\":\"com.evrofen\",\"productId\":\"talkoscegame01\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t2\",\"acknowledged\":false}", "sig");
        report(list, BillingResponseCode.OK, Collections.singletonList(bought));
        // An OK result with this purchase writes "1" and opens GameActivity.
        assertEquals("1", Prefs.getString("purchased", ""));
        assertEquals(GameActivity.class.getName(), started(list));

        // bought: the row has no price and opens the game directly
        list.gameAdapter.notifyDataSetChanged();
        // Fetched again because notifyDataSetChanged rebinds the row; the old view may no longer
        // be current.
        row = Screens.row(list.findViewById(R.id.rvExam), 0);
        // INVISIBLE rather than GONE, so the row keeps its size with the price hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layoutPayment).getVisibility());
        row.findViewById(R.id.cardView).performClick();
        // This is a second GameActivity start; the first one was consumed by started() above.
        assertEquals(GameActivity.class.getName(), started(list));
    }

    @Test
    public void cancelledPurchaseOpensNothingAlreadyOwnedOpensTheGame() throws Exception {
        OSCEGameList list = list();
        storeReportsTheGame(list);
        report(list, BillingResponseCode.USER_CANCELED, null);
        assertNull(started(list));
        assertEquals("", Prefs.getString("purchased", ""));

        // ITEM_ALREADY_OWNED marks the game purchased and opens it even with no purchase list.
        report(list, BillingResponseCode.ITEM_ALREADY_OWNED, null);
        assertEquals("1", Prefs.getString("purchased", ""));
        assertEquals(GameActivity.class.getName(), started(list));
    }

    @Test
    public void gamePagerShowsTheGamesWithPreviousAndNext() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A non-null pagerAdapter means the games have arrived from the server.
        TestServer.waitUntil(() -> game.pagerAdapter != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View root = game.getWindow().getDecorView();
        // Without an exact 1080x1920 measure and layout, the pager would create no page views to
        // read titles from.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        UltraViewPager pager = game.findViewById(R.id.ultraViewpager);
        // The UltraViewPager's first child is the inner pager, whose children are the page views.
        ViewGroup pages = (ViewGroup) pager.getChildAt(0);
        // A TreeSet sorts the titles and drops repeats, so the check below does not depend on
        // child order or duplicate pages.
        TreeSet<String> titles = new TreeSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            titles.add(((TextView) pages.getChildAt(i).findViewById(R.id.pager_title)).getText().toString());
        }
        assertEquals("[Talk the OSCE: booking, Talk the OSCE: breastfeeding, Talk the OSCE: discharge]", titles.toString());
        assertEquals(0, pager.getCurrentItem());

        View next = game.findViewById(R.id.cardNext);
        View previous = game.findViewById(R.id.cardPrevious);
        // Trace of the positions: next goes 0→1, two previous clicks go 1→0→2 by wrapping, and
        // next wraps 2→0.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        previous.performClick();
        previous.performClick(); // wraps round to the last game
        assertEquals(2, pager.getCurrentItem());
        next.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void gameServerErrorIsReportedAndTheLoaderClosed() {
        // The failed call surfaces as a toast with the status text, and no pager adapter is ever
        // set.
        server.failNext("game_list", 500);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(game.pagerAdapter);
    }
}
