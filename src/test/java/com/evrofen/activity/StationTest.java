/*
 * Drives the station screens against a local web-service stub. The station list loads from the
 * server, a row click starts the station's item list, and an item click starts a viewer that shows
 * a YouTube player, a web view or a PDF view for the item's type. Before each test a fresh stub is
 * taken and a signed-in user is put in the preferences. The helpers open the list, then a station,
 * then an item, and each screen is built from the intent its parent started. Error cases check the
 * toast text, that no adapter was set and that loading dialogs closed.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.webservice.responsepojo.StationData;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webstub.WebServiceStub;

/** OSCE stations, a station's items, and each item's viewer. */
@RunWith(RobolectricTestRunner.class)
public class StationTest {
    /**
     * Taken anew before each test; its url is the base that the viewers' loaded URLs are compared
     * with.
     */
    private WebServiceStub stub;
    private String server;

    @Before
    public void signedIn() {
        stub = TestServer.fresh();
        server = stub.url();
        // Read by the screens under test; the email decides what the server answers, as the
        // unknown-email test shows with its "User not found" toast.
        Prefs.putString("UserId", "2");
        Prefs.putString("Email", "student@evrofen.test");
    }

    /** Like TestServer.waitUntil, but lets the main looper's clock run, for delayed posts. */
    static void waitWithClock(BooleanSupplier done) {
        TestServer.waitUntil(() -> {
            // Each poll moves the clock on 50 ms before testing the condition, so postDelayed work
            // that is due later still fires during the wait.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return done.getAsBoolean();
        });
    }

    /** Lays the list out and clicks the row at position. */
    static void clickRow(RecyclerView list, int position) {
        Screens.row(list, position).performClick();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so call this
     * only after clickRow has laid the list out.
     */
    static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle))
                .getText().toString();
    }

    private StationListActivity stationList() {
        StationListActivity list = Robolectric.buildActivity(StationListActivity.class).setup().get();
        // The loading dialog closes on a reply and on an error alike, so callers can then check
        // either the adapter or the toast.
        TestServer.waitUntil(() -> !list.loadingDialog.isShowing());
        return list;
    }

    private StationDataActivity openStation(StationListActivity list, int position) {
        clickRow(list.recyclerView, position);
        StationDataActivity data = open(list, StationDataActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return data;
    }

    private StationViewActivity openItem(StationDataActivity data, int item) {
        clickRow(data.rvSkills, item);
        StationViewActivity view = open(data, StationViewActivity.class);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void stationItemPlaysItsYouTubeVideo() {
        StationListActivity list = stationList();
        assertEquals("Test of Competence 2021", list.titleText.getText().toString());
        // Only the midwifery stations are listed.
        assertEquals(3, list.adapter.getItemCount());
        StationDataActivity booking = openStation(list, 0);
        // Row 0 is read after the click has laid it out; its title is the same one the station
        // screen shows.
        assertEquals("Antenatal booking", rowTitle(list.recyclerView, 0));
        assertEquals("Antenatal booking", booking.txtTitle.getText().toString());
        assertEquals(View.VISIBLE, booking.rvSkills.getVisibility());
        assertEquals(View.GONE, booking.txtEmpty.getVisibility());
        // This station has three items. Item 1's row title and its viewer title differ, so the two
        // screens are checked against separate strings.
        assertEquals(3, booking.adapter.getItemCount());
        StationViewActivity view = openItem(booking, 1);
        assertEquals("Booking demo", rowTitle(booking.rvSkills, 1));
        assertEquals("Booking appointment demo", view.titleText.getText().toString());
        assertEquals(View.VISIBLE, view.toolbar.getVisibility());
        assertEquals(View.VISIBLE, view.youTubePlayerView.getVisibility());
        assertEquals(View.GONE, view.webView.getVisibility());
        assertEquals(View.GONE, view.pdfView.getVisibility());
        // The item's video id reached the player view.
        assertEquals("BookingDemo", view.youTubePlayerView.getLoadedVideoId());
    }

    @Test
    public void emptyStationShowsTheEmptyText() {
        // Position 2 is the station with no items; its screen hides the list and sets no adapter
        // at all.
        StationDataActivity empty = openStation(stationList(), 2);
        assertEquals("Professional values", empty.txtTitle.getText().toString());
        assertEquals(View.VISIBLE, empty.txtEmpty.getVisibility());
        assertEquals(View.GONE, empty.rvSkills.getVisibility());
        assertNull(empty.adapter);
    }

    @Test
    public void unknownEmailGetsTheServerMessageAndNoList() {
        // Overrides the email from signedIn before the list screen is built, so the request goes
        // out with an address the server does not know.
        Prefs.putString("Email", "nobody@evrofen.test");
        StationListActivity list = stationList();
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        assertNull(list.adapter);
    }

    @Test
    public void serverErrorIsReportedAndTheLoaderClosed() {
        // Makes the stub answer getStations with status 500; the toast then carries the HTTP
        // status line.
        stub.failNext("getStations", 500);
        StationListActivity list = stationList();
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertNull(list.adapter);
    }

    @Test
    public void stationSentWithoutItsItemsClosesTheLoader() {
        // what the list sends for a station whose station_data the server left out
        Intent intent = new Intent().putExtra("obj", "{\"name\":\"Professional values\"}");
        // Built straight from an intent, without the list screen. The obj extra holds a station as
        // JSON with only a name, and the loading dialog must still end up closed.
        StationDataActivity data = Robolectric.buildActivity(StationDataActivity.class, intent).setup().get();
        assertFalse(data.dialog.isShowing());
    }

    @Test
    public void vimeoItemWithout720pPlaysTheStreamItHas() {
        // Parsed from JSON into StationData and passed as the stationItem extra, with only a
        // title, the type, the video type and an id.
        StationData item = new Gson().fromJson(
                "{\"detail_title\":\"Cord care\",\"type\":\"video\",\"video_type\":\"vimeo\",\"url\":\"100000005\"}", StationData.class);
        StationViewActivity view = Robolectric.buildActivity(StationViewActivity.class,
                new Intent().putExtra("stationItem", item)).setup().get();
        // The viewer sets the URL only after a request, so the test polls for it; the stream is
        // 360p because this video has no 720p stream.
        TestServer.waitUntil(() -> shadowOf(view.webView).getLastLoadedUrl() != null);
        assertEquals(server + "/video/100000005/360p.mp4", shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void eachItemTypeOpensItsViewer() {
        // A web page loads in the web view with JavaScript on.
        StationListActivity list = stationList();
        // Station 0's item 2 is the web-page item.
        StationViewActivity web = openItem(openStation(list, 0), 2);
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        assertEquals(View.GONE, web.youTubePlayerView.getVisibility());
        assertEquals(server + "/webservice/page/communication", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());

        // A Vimeo item plays the 720p stream of its id in the web view.
        StationDataActivity postnatal = openStation(list, 1);
        StationViewActivity vimeo = openItem(postnatal, 1);
        assertEquals("Breastfeeding support", vimeo.titleText.getText().toString());
        assertEquals(View.VISIBLE, vimeo.webView.getVisibility());
        assertEquals(View.GONE, vimeo.youTubePlayerView.getVisibility());
        assertEquals(View.GONE, vimeo.pdfView.getVisibility());
        // As with the 360p case, the Vimeo URL arrives after a request, so it is polled for and
        // not read at once.
        TestServer.waitUntil(() -> shadowOf(vimeo.webView).getLastLoadedUrl() != null);
        assertEquals(server + "/video/100000003/720p.mp4", shadowOf(vimeo.webView).getLastLoadedUrl());

        // A pdf shows the pdf view and a loader while the file downloads. The pdf itself is not
        // drawn here: PDFView's native pdfium cannot load under Robolectric. PDFView reads the
        // downloaded stream before it calls pdfium, so the missing native method (not a null
        // stream) shows that the download arrived.
        StationViewActivity pdf = openItem(postnatal, 2);
        assertEquals(View.VISIBLE, pdf.pdfView.getVisibility());
        assertEquals(View.GONE, pdf.webView.getVisibility());
        assertEquals(View.GONE, pdf.youTubePlayerView.getVisibility());
        ProgressDialog loader = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(loader);
        assertTrue(loader.isShowing());
        // waitWithClock lets delayed posts run while polling. The PDFView log entry shows that the
        // downloaded stream reached the view.
        waitWithClock(() -> !loader.isShowing() && !ShadowLog.getLogsForTag("PDFView").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PDFView").get(0).throwable instanceof UnsatisfiedLinkError);
    }
}
