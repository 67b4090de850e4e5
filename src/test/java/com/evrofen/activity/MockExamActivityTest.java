/*
 * Robolectric tests for the mock exam flow: the list of quizzes, a quiz answered question by
 * question, its coloured result, reset, failures of each server call, and a paid quiz unlocked
 * through billing. Helpers chain in a fixed order. `list` stores the user id and opens the list,
 * `open` clicks a row and returns the intent it started, `quiz` or `result` builds that screen
 * from the intent, and `tap` presses a button that calls the server and waits for the loader to
 * close. The fields `listScreen` and `quizScreen` keep the activity controllers so tests can pause
 * and resume those screens. Users "2" and "1" see different seeded progress on the same quizzes.
 */
package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.adapter.MockExamAdapter;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import webstub.WebServiceStub;

/** Mock exams, from the list through a quiz to its result, and the paid quiz. */
@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    /**
     * Replaced before every test; `failNext` on it makes one named endpoint answer with an error
     * status.
     */
    private WebServiceStub server;

    @Before
    public void server() {
        server = TestServer.fresh();
    }

    /**
     * Kept so a test can pause and resume the list, which makes it fetch the quizzes again.
     */
    private ActivityController<MockExamActivity> listScreen;

    private MockExamActivity list(String userId) {
        // The user id must be stored before the build, because the list loads that user's quizzes
        // during setup.
        Prefs.putString("UserId", userId);
        listScreen = Robolectric.buildActivity(MockExamActivity.class).setup();
        MockExamActivity list = listScreen.get();
        // Waiting for both the adapter and the closed loader means the rows exist before any test
        // reads them.
        TestServer.waitUntil(() -> list.mockExamAdapter != null && !MockExamActivity.getDialog(list).isShowing());
        return list;
    }

    private static View row(MockExamActivity list, int i) {
        return Screens.row(MockExamActivity.getRvExam(list), i);
    }

    /** Clicks the row and returns the screen it starts. */
    private static Intent open(MockExamActivity list, int i) {
        // The click goes to the card inside the row, which carries the listener, not to the row
        // view itself.
        row(list, i).findViewById(R.id.cardView).performClick();
        // This consumes the started intent and gives null when the click started nothing, as for
        // an unpaid quiz.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Kept so the timer test can send the open quiz through pause, stop, restart and resume.
     */
    private ActivityController<QuizActivity> quizScreen;

    private QuizActivity quiz(Intent intent) {
        // Fails fast if the row opened some other screen, such as the result of a finished quiz.
        assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
        quizScreen = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        QuizActivity quiz = quizScreen.get();
        // The latest dialog at this point is the loader for the first question, so the screen is
        // read only after it closes.
        TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return quiz;
    }

    /** Clicks a button whose call shows the loader, and waits until the reply closes it. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader must be showing straight after the click, so `tap` suits only buttons that
        // call the server. The dialog is captured first so a later dialog cannot satisfy the wait.
        assertTrue(loader.isShowing());
        TestServer.waitUntil(() -> !loader.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /**
     * `number` reads as "current|total", such as "2|5", and the two ints are View visibility
     * constants for the arrows.
     */
    private static void assertNav(Activity quiz, String number, int previous, int next) {
        assertEquals(number, text(quiz, R.id.txtNumber));
        assertEquals(previous, quiz.findViewById(R.id.imgPrevious).getVisibility());
        assertEquals(next, quiz.findViewById(R.id.imgNext).getVisibility());
    }

    private static Intent waitForStart(Activity a) {
        // Peeking leaves the intent in place, so the following get returns it and a later peek
        // sees only a second start.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static QuizResultActivity result(Intent intent) {
        assertEquals(QuizResultActivity.class.getName(), intent.getComponent().getClassName());
        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
        // The result rows exist only once `resultAdapter` is set, which happens after the result
        // reply arrives.
        TestServer.waitUntil(() -> result.resultAdapter != null);
        return result;
    }

    /** Colours of the four answers of one result row: G green, R red, B black. */
    private static String colours(QuizResultActivity result, int i) {
        View row = Screens.row(result.rvResult, i);
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.txtAnswerOne, R.id.txtAnswerTwo, R.id.txtAnswerThree, R.id.txtAnswerFour}) {
            int c = ((TextView) row.findViewById(id)).getCurrentTextColor();
            // Each answer maps to one letter, and any colour outside the three gives '?'. For
            // example "BBGB" means only the third answer is green.
            s.append(c == result.getColor(R.color.green) ? 'G' : c == result.getColor(R.color.red) ? 'R'
                    : c == result.getColor(R.color.black) ? 'B' : '?');
        }
        return s.toString();
    }

    /** Answer, next, previous with the answer checked, end; result totals and colours. */
    @Test
    public void freeQuizNextPreviousEndThenColouredResult() {
        MockExamActivity list = list("2");
        // The free quiz row shows no payment block for this user.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layoutPayment).getVisibility());
        Intent open = open(list, 0);
        assertEquals("evrofen01", open.getStringExtra("QuizId"));
        QuizActivity quiz = quiz(open);
        assertEquals("Free Mock Exam", text(quiz, R.id.txtHeading));
        assertTrue(text(quiz, R.id.txtQuestion).startsWith("What is the normal heart rate"));
        assertEquals("110 to 160", text(quiz, R.id.rdbtnThree));
        // On the first question the previous arrow is gone and next is shown.
        assertNav(quiz, "1|5", View.GONE, View.VISIBLE);

        quiz.findViewById(R.id.rdbtnThree).performClick();
        tap(quiz, R.id.imgNext);
        assertNav(quiz, "2|5", View.VISIBLE, View.VISIBLE);
        // Question 2 starts with nothing checked, because the choice made on question 1 is not
        // carried over.
        assertFalse(checked(quiz, R.id.rdbtnThree));
        quiz.findViewById(R.id.rdbtnTwo).performClick();
        tap(quiz, R.id.imgNext);
        assertNav(quiz, "3|5", View.VISIBLE, View.VISIBLE);
        tap(quiz, R.id.imgNext); // left unanswered: no answer is sent for it
        assertNav(quiz, "4|5", View.VISIBLE, View.VISIBLE);

        tap(quiz, R.id.imgPrevious);
        tap(quiz, R.id.imgPrevious);
        assertNav(quiz, "2|5", View.VISIBLE, View.VISIBLE);
        // Going back shows the choice earlier sent for question 2, and then the one for question
        // 1.
        assertTrue(checked(quiz, R.id.rdbtnTwo));
        tap(quiz, R.id.imgPrevious);
        assertNav(quiz, "1|5", View.GONE, View.VISIBLE);
        assertTrue(checked(quiz, R.id.rdbtnThree));
        tap(quiz, R.id.imgNext); // the restored choice is sent again, not the last one tapped
        assertNav(quiz, "2|5", View.VISIBLE, View.VISIBLE);

        // End is clicked without `tap` because the quiz finishes; the wait is for the result
        // screen instead.
        quiz.findViewById(R.id.imgEndTest).performClick();
        QuizResultActivity result = result(waitForStart(quiz));
        assertEquals("Free Mock Exam submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.isFinishing());
        assertEquals("Free Mock Exam", text(result, R.id.txtTitle));
        // The spaces are part of the label text as the result screen shows it.
        assertEquals("Total Questions:           5", text(result, R.id.txtTotalque));
        // Only question 1 counts. It was resubmitted with its right answer, question 2 got a wrong
        // pick, and question 3 got none.
        assertEquals("Total Correct Answers:   1", text(result, R.id.txtCorrectAns));
        // Each answer text carries its number, as "1) ".
        assertEquals("1) 60 to 80", ((TextView) Screens.row(result.rvResult, 0).findViewById(R.id.txtAnswerOne)).getText().toString());
        assertEquals("BBGB", colours(result, 0)); // right pick: only it is green
        assertEquals("GRBB", colours(result, 1)); // wrong pick red, right answer green
        assertEquals("BBBG", colours(result, 2)); // unanswered: right answer green

        // back on the list, it reloads: the quiz is finished and opens its result
        RecyclerView.Adapter<?> before = list.mockExamAdapter;
        // Pausing and resuming the list reloads it, and the new adapter instance shows the reply
        // has arrived.
        listScreen.pause().resume();
        TestServer.waitUntil(() -> list.mockExamAdapter != before);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.result).getVisibility());
        // A finished quiz's row now starts the result screen instead of the quiz.
        assertEquals(QuizResultActivity.class.getName(), open(list, 0).getComponent().getClassName());
    }

    @Test
    public void answeringTheLastQuestionEndsTheQuiz() {
        MockExamActivity list = list("2");
        QuizActivity quiz = quiz(open(list, 0));
        // The first four picks are right and the fifth is wrong, which gives 4 correct and the
        // "GRBB" row at index 4.
        int[] picks = {R.id.rdbtnThree, R.id.rdbtnOne, R.id.rdbtnFour, R.id.rdbtnTwo, R.id.rdbtnTwo};
        for (int i = 0; i < 4; i++) {
            quiz.findViewById(picks[i]).performClick();
            tap(quiz, R.id.imgNext);
        }
        // On the last question the next arrow is still visible and nothing has started yet.
        assertNav(quiz, "5|5", View.VISIBLE, View.VISIBLE);
        assertNull(shadowOf(quiz).peekNextStartedActivity());
        quiz.findViewById(picks[4]).performClick();
        // Next on the last question ends the quiz, so this is a plain click followed by a wait for
        // the result screen.
        quiz.findViewById(R.id.imgNext).performClick();
        QuizResultActivity result = result(waitForStart(quiz));
        // Ending the quiz also hides the next arrow.
        assertEquals(View.GONE, quiz.findViewById(R.id.imgNext).getVisibility());
        assertEquals("Total Correct Answers:   4", text(result, R.id.txtCorrectAns));
        assertEquals("GRBB", colours(result, 4));
    }

    @Test
    public void timerRunningOutEndsTheQuiz() {
        MockExamActivity list = list("2");
        QuizActivity quiz = quiz(open(list, 0));
        // The timer reads hours : minutes : seconds, so this is 1800 seconds.
        assertEquals("0 : 30 : 0", text(quiz, R.id.txtTime));
        quiz.findViewById(R.id.rdbtnThree).performClick();
        tap(quiz, R.id.imgNext);
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS);
        quizScreen.pause().stop().restart().resume(); // left the app and came back: the clock goes on
        // 600 s plus 1199 s makes 1799 s passed across the lifecycle change, leaving 1 second.
        ShadowLooper.idleMainLooper(1199, TimeUnit.SECONDS);
        assertEquals("0 : 0 : 1", text(quiz, R.id.txtTime));
        assertNull(shadowOf(quiz).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two more seconds reach zero, which shows this text and ends the quiz on its own.
        assertEquals("0 Seconds Left", text(quiz, R.id.txtTime));
        QuizResultActivity result = result(waitForStart(quiz));
        DashboardScreens.networkIdle();
        // After pending calls settle, no second result screen has been started.
        assertNull(shadowOf(quiz).peekNextStartedActivity()); // one end, one result screen
        // Only the first answer was submitted before time ran out, so one is correct.
        assertEquals("Total Correct Answers:   1", text(result, R.id.txtCorrectAns));
    }

    /** Makes the endpoint answer HTTP 500 once, taps, and returns the toast the reply led to. */
    private String failing(String endpoint, Activity a, int id) {
        server.failNext(endpoint, 500);
        // The toast is cleared first, so the latest toast can only come from this tap's failed
        // reply.
        ShadowToast.reset();
        tap(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void serverErrorsInTheQuizAndResultAreReportedAndTheLoaderClosed() {
        MockExamActivity list = list("2");
        Intent open = open(list, 0);
        // The first question fetch fails on open, and `quiz` still returns once the loader closes.
        server.failNext("getquestion", 500);
        QuizActivity quiz = quiz(open);
        String error = "HTTP 500 Internal Server Error";
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Calling `CallService` again reloads the first question after the failure.
        quiz.CallService();
        TestServer.waitUntil(() -> "1|5".equals(text(quiz, R.id.txtNumber)));
        assertEquals(error, failing("submitquestion", quiz, R.id.imgNext));
        // A successful next is needed here, because previous is hidden on question 1.
        tap(quiz, R.id.imgNext);
        assertEquals(error, failing("backquestion", quiz, R.id.imgPrevious));
        assertEquals(error, failing("resetquiz", quiz, R.id.imgReset));
        assertEquals(error, failing("endmocktest", quiz, R.id.imgEndTest));
        // No failed call finishes the quiz.
        assertFalse(quiz.isFinishing());

        // User "1" has the free quiz finished, so the row opens its result screen.
        MockExamActivity done = list("1");
        open = open(done, 0);
        server.failNext("getresult", 500);
        // The result screen is built directly rather than through `result`, which would wait
        // forever for an adapter that a failed fetch never sets.
        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class, open).setup().get();
        TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(error, failing("resetquiz", result, R.id.imgReset));
        assertFalse(result.isFinishing());
    }

    @Test
    public void serverErrorsOnTheListAndTheQuizPaymentAreReported() {
        Prefs.putString("UserId", "2");
        server.failNext("getquiz", 500);
        MockExamActivity list = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        TestServer.waitUntil(() -> !MockExamActivity.getDialog(list).isShowing());
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // After the failed load the list has no adapter at all.
        assertNull(list.mockExamAdapter);

        list.CallService();
        TestServer.waitUntil(() -> list.mockExamAdapter != null);
        server.failNext("quizpayment", 500);
        ShadowToast.reset();
        // This overload makes the payment call for user "2" and the paid quiz; it fails, so no
        // quiz is started.
        list.CallService("2", "evrofen02");
        TestServer.waitUntil(() -> !MockExamActivity.getDialog(list).isShowing());
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void resetInTheQuizClearsTheAnswers() {
        MockExamActivity list = list("2");
        QuizActivity quiz = quiz(open(list, 0));
        quiz.findViewById(R.id.rdbtnThree).performClick();
        tap(quiz, R.id.imgNext);
        assertNav(quiz, "2|5", View.VISIBLE, View.VISIBLE);
        RecyclerView.Adapter<?> before = list.mockExamAdapter;
        tap(quiz, R.id.imgReset);
        // Reset finishes the quiz screen and reports it in a toast.
        assertEquals("Free Mock Exam has been reset", ShadowToast.getTextOfLatestToast());
        assertTrue(quiz.isFinishing());
        TestServer.waitUntil(() -> list.mockExamAdapter != before); // the EndQuiz broadcast refreshed the list

        QuizActivity again = quiz(open(list, 0));
        // Reopened after the reset, the quiz is back at question 1 with the earlier choice
        // cleared.
        assertNav(again, "1|5", View.GONE, View.VISIBLE);
        assertFalse(checked(again, R.id.rdbtnThree));
    }

    /** Seeded: the premium user finished the free quiz with 4 of 5 right. */
    @Test
    public void finishedQuizOpensResultWhoseResetReturnsItUnfinished() {
        MockExamActivity list = list("1");
        // The result marker shows this user's free quiz is finished.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.result).getVisibility());
        // The holder is taken before the reset so it can be rebound to the refreshed data below.
        MockExamAdapter.DataObjectHolder shown = (MockExamAdapter.DataObjectHolder) MockExamActivity.getRvExam(list).findViewHolderForAdapterPosition(0);
        Intent open = open(list, 0);
        assertEquals("1", open.getStringExtra("QuizId"));
        QuizResultActivity result = result(open);
        assertEquals("Total Correct Answers:   4", text(result, R.id.txtCorrectAns));
        // On row 3 the third answer was picked and is wrong, while the second is right.
        assertEquals("BGRB", colours(result, 3));

        RecyclerView.Adapter<?> before = list.mockExamAdapter;
        tap(result, R.id.imgReset);
        assertEquals("Free Mock Exam has been reset", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        TestServer.waitUntil(() -> list.mockExamAdapter != before);
        // After the reset the marker is gone, because the quiz is unfinished again.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.result).getVisibility());
        list.mockExamAdapter.onBindViewHolder(shown, 0);  // a row that showed the result, reused
        // Rebinding must hide the result text, not only show it, or a reused row would keep the
        // old marker.
        assertEquals(View.GONE, shown.resultText.getVisibility());
        assertNav(quiz(open(list, 0)), "1|5", View.GONE, View.VISIBLE);
    }

    @Test
    public void paidQuizStaysUnpaidUntilBillingReportsThePurchase() throws Exception {
        MockExamActivity list = list("2");
        // Billing is not connected in this test, so buying alone cannot open the quiz.
        assertFalse(list.billingReady);
        View paid = row(list, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layoutPayment).getVisibility());
        assertEquals("£9.99", ((TextView) paid.findViewById(R.id.txtAmount)).getText().toString());
        // A click on an unpaid row starts nothing and shows the payment dialog instead.
        assertNull(open(list, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("Full Mock Exam", ((TextView) pay.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("£9.99", ((TextView) pay.findViewById(R.id.txtCurrency)).getText().toString());
        pay.findViewById(R.id.cardBuy).performClick();
        // Buying closes the dialog, and even after pending main-thread work runs nothing starts.
        assertFalse(pay.isShowing());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(list).getNextStartedActivity());

        // A cancelled result with no purchases leaves the quiz locked.
        list.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null);
        assertNull(shadowOf(list).getNextStartedActivity());

        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.evrofen\",\"productId\":\"evrofen026\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t1\",\"acknowledged\":false}", "sig");
        // An OK result with one purchase leads to a payment call, a success toast, and the paid
        // quiz starting.
        list.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));
        Intent open = waitForStart(list);
        assertEquals("Payment successful: Full Mock Exam is unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("evrofen02", open.getStringExtra("QuizId"));
        QuizActivity quiz = quiz(open);
        assertEquals("Full Mock Exam", text(quiz, R.id.txtHeading));
        // The paid quiz has four questions.
        assertNav(quiz, "1|4", View.GONE, View.VISIBLE);
        RecyclerView.Adapter<?> before = list.mockExamAdapter;
        listScreen.pause().resume();
        TestServer.waitUntil(() -> list.mockExamAdapter != before);
        // After the list reloads, the paid row no longer shows its payment block.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.layoutPayment).getVisibility());
    }
}
