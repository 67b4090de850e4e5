/*
 * Tests the introduce-yourself question list and the camera screen that records answers. Each test
 * starts a fresh server and stores UserId "2". questions() waits until three questions are loaded
 * into both the list and the adapter. record taps a row, accepts the recording dialog, and returns
 * the camera intent. video writes a file and sends the "Filepath" broadcast the list screen
 * answers by uploading. The static fields CameraActivity.YourselfID and Filepath carry state
 * between the camera and the list screens.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Introduce yourself, questions, video answer, upload. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    @Before
    public void server() {
        TestServer.fresh();
        // Stored before any activity is built, so the question list is loaded for that user.
        Prefs.putString("UserId", "2");
    }

    private static IntroduceActivity questions() {
        IntroduceActivity a = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        // Waits on both the list and the adapter count, because the list can fill before the
        // adapter reports the new items.
        TestServer.waitUntil(() -> a.introduceList.size() == 3 && a.adapter.getItemCount() == 3);
        return a;
    }

    private static View row(IntroduceActivity a, int i) {
        return Screens.row(a.recyclerView, i);
    }

    private static String answer(IntroduceActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv_answer)).getText().toString();
    }

    /** Taps question i and says Yes to recording; returns the camera screen's intent. */
    private static Intent record(IntroduceActivity a, int i) {
        // Cleared so that the intent returned at the end is the camera's, not an earlier
        // permission request.
        shadowOf(a).clearNextStartedActivities(); // the camera and microphone permission request
        row(a, i).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start recording your video answer",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The neutral button is the one that starts recording. Idling the looper lets the
        // dismissal and the startActivity run.
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private static String video(IntroduceActivity a, byte[] content) throws IOException {
        File f = new File(a.getExternalFilesDir(""), "202601_10-093012cameraRecorder.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        // The file's path goes in the "filepath" extra of a broadcast with action "Filepath".
        a.sendBroadcast(new Intent("Filepath").putExtra("filepath", f.getPath()));
        ShadowLooper.idleMainLooper();
        return f.getPath();
    }

    @Test
    public void listsQuestionsAndMarksFirstWithoutAnswer() {
        IntroduceActivity a = questions();
        assertEquals("Tell us about yourself", ((TextView) row(a, 0).findViewById(R.id.tv_que)).getText().toString());
        assertEquals("Why did you choose midwifery?", ((TextView) row(a, 1).findViewById(R.id.tv_que)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals("Give\nAnswer", answer(a, i));
            // At first only question 0 carries the mark.
            assertEquals(i == 0, a.introduceList.get(i).isVideo());
        }
        assertEquals(View.GONE, a.progressLoader.getVisibility());

        Intent camera = record(a, 1);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Row 1 opens the camera with its own id "2" and a time of "90".
        assertEquals("2", camera.getStringExtra("introduce_id"));
        assertEquals("90", camera.getStringExtra("time"));

        row(a, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void recordedVideoIsUploadedAndQuestionShowsAnswered() throws IOException {
        IntroduceActivity a = questions();
        // Building CameraActivity from the intent of row 0 sets the static YourselfID to "1", and
        // the upload uses that id.
        Robolectric.buildActivity(CameraActivity.class, record(a, 0)).setup();
        assertEquals("1", CameraActivity.YourselfID);

        video(a, "a recorded answer".getBytes());
        // The loader is shown as soon as the upload starts.
        assertEquals(View.VISIBLE, a.progressLoader.getVisibility());
        TestServer.waitUntil(() -> "Video uploaded successfully".equals(ShadowToast.getTextOfLatestToast())
                && a.progressLoader.getVisibility() == View.GONE);
        assertEquals("Has\nReplied", answer(a, 0));
        assertEquals("Give\nAnswer", answer(a, 1));
        // the mark moves to the first question still without an answer
        assertFalse(a.introduceList.get(0).isVideo());
        // The mark has moved to question 1.
        assertTrue(a.introduceList.get(1).isVideo());

        // an answered question asks nothing and opens no camera
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(a).clearNextStartedActivities();
        row(a, 0).performClick();
        // The latest dialog is unchanged, so tapping an answered row showed no new dialog.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFileOrRejectedUploadLeavesQuestionUnanswered() throws IOException {
        IntroduceActivity a = questions();
        Robolectric.buildActivity(CameraActivity.class, record(a, 0)).setup();
        // A zero-byte file is refused with a toast.
        video(a, new byte[0]);
        assertEquals("Please record a video", ShadowToast.getTextOfLatestToast());

        // the question was removed on the server in the meantime
        Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("introduce_id", "9").putExtra("time", "60")).setup();
        // The camera built with id "9" overwrote YourselfID, so this upload names a question the
        // server no longer has.
        video(a, "a recorded answer".getBytes());
        TestServer.waitUntil(() -> "Question not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.progressLoader.getVisibility());
        // A freshly loaded list still shows question 0 unanswered.
        assertEquals("Give\nAnswer", answer(questions(), 0));
    }

    @Test
    public void cameraOpensWithoutDeviceAndStopsOrCloses() {
        CameraActivity c = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("introduce_id", "3").putExtra("time", "120")).setup().get();
        assertEquals("3", CameraActivity.YourselfID);
        // The time extra is in seconds ("120" means 120000 ms), so just after start more than
        // 110000 ms remain.
        assertTrue(c.countdownTimer.getRemainTime() > 110000);

        // stop and the end of the countdown stop a recording that never started: no file, no broadcast
        c.findViewById(R.id.btn_record).performClick();
        // Idling 121 seconds runs past the 120-second countdown.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertEquals(0, c.countdownTimer.getMinute() + c.countdownTimer.getSecond());
        assertFalse(c.isFinishing());
        // No recording ever started, so there is no result and the screen stays open.
        assertNull(c.videoResult);

        CameraActivity.Filepath = "stale";
        // Close resets the static Filepath to "", finishes the screen, and sends no broadcast.
        c.closeButton.performClick();
        assertEquals("", CameraActivity.Filepath);
        assertTrue(c.isFinishing());
        assertTrue(shadowOf(c.getApplication()).getBroadcastIntents().isEmpty());
    }
}
