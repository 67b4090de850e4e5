/*
 * Covers SkillActivity's home and premium lists, the choice VideoPlayActivity makes between the
 * YouTube player and the web view, and ApieVideoActivity's Vimeo stream lookup, all against the
 * stub server whose base URL is kept in server. skills builds SkillActivity with a "home" extra
 * and waits until either an adapter is set or a toast appears, so it returns on success and on
 * failure alike. play(list, position) clicks a row and opens the VideoPlayActivity it started, and
 * play(link) builds the player directly from a "VideoId" extra. For a Vimeo link, the tests expect
 * a stream URL under the stub's /video/ path, 720p when the video has it and otherwise the stream
 * it has.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.open;
import static com.evrofen.activity.StationTest.clickRow;
import static com.evrofen.activity.StationTest.rowTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webstub.WebServiceStub;

/** Skill demo lists (home and premium) and video playback; ApieVideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class SkillVideoTest {
    private WebServiceStub stub;
    /**
     * The stub's base URL; expected stream and page URLs are built from it.
     */
    private String server;

    @Before
    public void freshServer() {
        stub = TestServer.fresh();
        server = stub.url();
    }

    private RecyclerView skills(Intent intent) {
        SkillActivity activity = Robolectric.buildActivity(SkillActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSkills);
        // Either outcome ends the wait; the caller checks which one happened.
        TestServer.waitUntil(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    private VideoPlayActivity play(RecyclerView list, int position) {
        clickRow(list, position);
        // The list's context is the SkillActivity that started the player.
        return open((SkillActivity) list.getContext(), VideoPlayActivity.class);
    }

    private VideoPlayActivity play(String link) {
        Intent intent = new Intent().putExtra("VideoId", link);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs the work the player posted while starting, before its views are checked.
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void homeSkillPlaysItsYouTubeVideo() {
        // User 2 gets the home list; the premium test shows that this user is refused premium
        // content.
        Prefs.putString("UserId", "2");
        RecyclerView list = skills(new Intent().putExtra("home", "home"));
        assertEquals(2, list.getAdapter().getItemCount());
        VideoPlayActivity player = play(list, 0);
        assertEquals("Hand washing", rowTitle(list, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, player.youTubePlayerView.getVisibility());
        assertEquals(View.GONE, player.webView.getVisibility());
        // The player loaded the YouTube id of the first home skill.
        assertEquals("HandWash001", player.youTubePlayerView.getLoadedVideoId());
    }

    @Test
    public void premiumSkillPlaysItsVimeoStreamAndIsClosedToOthers() {
        Prefs.putString("UserId", "1");
        RecyclerView list = skills(new Intent().putExtra("home", "premium"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        VideoPlayActivity player = play(list, 1);
        assertEquals("Postnatal check", rowTitle(list, 1));
        assertEquals(View.VISIBLE, player.webView.getVisibility());
        assertEquals(View.GONE, player.youTubePlayerView.getVisibility());
        TestServer.waitUntil(() -> shadowOf(player.webView).getLastLoadedUrl() != null);
        // Premium row 1 plays the 720p stream of its Vimeo video from the stub.
        assertEquals(server + "/video/100000002/720p.mp4", shadowOf(player.webView).getLastLoadedUrl());

        Prefs.putString("UserId", "2");
        RecyclerView closed = skills(new Intent().putExtra("home", "premium"));
        assertEquals("This content is for premium members", ShadowToast.getTextOfLatestToast());
        // The refused list gets no adapter, only the toast.
        assertNull(closed.getAdapter());
    }

    @Test
    public void serverErrorsAreReportedAndTheLoaderClosed() {
        Prefs.putString("UserId", "1");
        // Each pair is a "home" extra value and the endpoint that list calls, which is made to
        // fail once.
        String[][] lists = {{"home", "getskilldemo"}, {"premium", "get_premium_skilldemo"}};
        for (String[] list : lists) {
            stub.failNext(list[1], 500);
            // Cleared on each pass, so that skills waits for this list's toast and not the
            // previous one.
            ShadowToast.reset();
            RecyclerView skills = skills(new Intent().putExtra("home", list[0]));
            // The endpoint name is the assertion message, so a failure says which list broke.
            assertEquals(list[1], "HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertNull(skills.getAdapter());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void vimeoLinkWithout720pPlaysTheStreamItHas() {
        // This video has no 720p stream, so its 360p stream is loaded.
        VideoPlayActivity player = play("https://player.vimeo.com/video/100000005");
        TestServer.waitUntil(() -> shadowOf(player.webView).getLastLoadedUrl() != null);
        assertEquals(server + "/video/100000005/360p.mp4", shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void youTubeIdIsTakenFromEachLinkFormAndOtherLinksOpenInTheWebView() {
        // The id is found in a watch link with v= first or later, and in an embed path; it ends
        // before any & or ? parameters.
        String[][] links = {
                {"https://www.youtube.com/watch?v=Abc_12-xyz", "Abc_12-xyz"},
                {"https://m.youtube.com/watch?v=Abc_12-xyz&t=42s", "Abc_12-xyz"},
                {"https://www.youtube.com/watch?feature=share&v=Abc_12-xyz", "Abc_12-xyz"},
                {"https://www.youtube.com/embed/Abc_12-xyz?start=5", "Abc_12-xyz"},
        };
        for (String[] link : links) {
            VideoPlayActivity player = play(link[0]);
            assertEquals(link[0], link[1], player.youTubePlayerView.getLoadedVideoId());
        }

        // A short youtu.be link is not a youtube.com link: the code opens it as a web page.
        String[] pages = {"https://youtu.be/Abc_12-xyz", server + "/webservice/page/communication"};
        for (String page : pages) {
            VideoPlayActivity player = play(page);
            assertEquals(View.VISIBLE, player.webView.getVisibility());
            assertEquals(View.GONE, player.youTubePlayerView.getVisibility());
            assertEquals(page, shadowOf(player.webView).getLastLoadedUrl());
            // Pages that open in the web view have JavaScript turned on.
            assertTrue(player.webView.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void apieVideoPlaysItsVimeoStreamOrSaysItCannot() {
        Intent tutorial = new Intent().putExtra("VideoId", "https://player.vimeo.com/video/100000004");
        ApieVideoActivity video = Robolectric.buildActivity(ApieVideoActivity.class, tutorial).setup().get();
        TestServer.waitUntil(() -> shadowOf(video.webview).getLastLoadedUrl() != null);
        assertEquals(server + "/video/100000004/720p.mp4", shadowOf(video.webview).getLastLoadedUrl());

        // a video without a 720p stream plays the stream it has
        Intent small = new Intent().putExtra("VideoId", "https://player.vimeo.com/video/100000005");
        ApieVideoActivity other = Robolectric.buildActivity(ApieVideoActivity.class, small).setup().get();
        TestServer.waitUntil(() -> shadowOf(other.webview).getLastLoadedUrl() != null);
        assertEquals(server + "/video/100000005/360p.mp4", shadowOf(other.webview).getLastLoadedUrl());

        // An id the stub does not know gives a toast, and nothing is loaded.
        Intent missing = new Intent().putExtra("VideoId", "https://player.vimeo.com/video/199999999");
        ApieVideoActivity none = Robolectric.buildActivity(ApieVideoActivity.class, missing).setup().get();
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not load video", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none.webview).getLastLoadedUrl());
    }
}
