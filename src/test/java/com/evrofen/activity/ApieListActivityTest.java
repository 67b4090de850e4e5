/*
 * Drives the APIE package list end to end under Robolectric against the web service replacement.
 * Each test opens the list for a premium or an ordinary user, reads prices off the rows and buys
 * through the payment class. It then runs ApieActivity from the intent that was started and feeds
 * an ApieSubmission back as an activity result. The two shadows let PdfRenderer's print succeed by
 * drawing pages into bitmaps and keeping a WebView's laid-out size. open() restarts the server
 * before the activity loads, and waitForList() pumps the main looper until the reloaded list is
 * bound.
 */
package com.evrofen.activity;

import static com.evrofen.activity.EntryScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.fragment.ApieFeedbackFragment;
import com.example.apielib.APIEPackage;
import com.example.apielib.FloatingCountdownView;
import com.example.apielib.model.ApieSubmission;
import com.example.apielib.ui.AdmissionFragment;
import com.example.apielib.ui.ApieActivity;
import com.example.apielib.ui.GcsFragment;
import com.example.apielib.ui.NewsFragment;
import com.example.apielib.ui.NotesFragment;
import com.example.apielib.ui.PlanFragment;
import com.example.apielib.ui.ScenarioFragment;
import com.example.apielib.utils.Status;
import com.example.apielib.viewmodel.AdmissionVM;
import com.example.vivawalletsample.VivaWalletPayment;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import webstub.WebServiceStub;

/** APIE packages, feedback, purchase, station flow and submission upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ApieListActivityTest.ShadowPdfDocument.class, ApieListActivityTest.ShadowSizedWebView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApieListActivityTest {

    /**
     * PdfDocument is native and closed under Robolectric; this one draws into a bitmap page and
     * writes a minimal PDF, so the chart screens' print can succeed.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * PdfRenderer.printToPdf calls startPage, draw, finishPage, writeTo and close in that
         * order; every step is shadowed here so none of them reaches native code.
         */
        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // The page's bitmap has the size PdfRenderer asked for, which is the WebView's width
            // and height. A zero size makes createBitmap throw, and printToPdf then reports
            // failure.
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
            // Reflection builds the Page around the bitmap's canvas, so view.draw(page.canvas)
            // draws into that bitmap.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        /**
         * Nothing to finish: the drawing already sits in the bitmap.
         */
        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Writes only a header and an end marker, so the chart file exists and is not empty
            // but holds no drawing; tests can check existence and length only.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }

        /**
         * A no-op, so the close in PdfRenderer's finally block cannot throw.
         */
        @Implementation
        protected void close() {
        }
    }

    /** WebView takes its frame through its renderer, absent here; this one keeps the frame it is laid out to. */
    @Implements(WebView.class)
    public static class ShadowSizedWebView extends ShadowWebView {
        /**
         * Robolectric injects the WebView this shadow belongs to.
         */
        @RealObject
        private WebView real;

        /**
         * Without this, the shadowed WebView keeps a zero frame, and PdfRenderer would build a
         * page of width 0.
         */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Calls View's own setFrame directly, so the WebView's width and height become the
            // bounds it was laid out to.
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }
    }

    // Reflector accessor for View.setFrame; @Direct reaches the real View code instead of the
    // shadow.
    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    // Replaced by each open(), so failNext applies to the server of the current list.
    private static WebServiceStub server;

    // User "1" gets the premium email, and any other id gets the student email. Prefs are written
    // before the activity is built so its first load uses them. A second open in the same test
    // starts a new server and a new list.
    private static ApieListActivity open(String userId, boolean premium) {
        server = TestServer.fresh();
        Prefs.putString("UserId", userId);
        Prefs.putString("Email", userId.equals("1") ? "premium@evrofen.test" : "student@evrofen.test");
        Prefs.putBoolean("is_premium", premium);
        // setup() takes the activity through create, start and resume, so its list request has
        // been sent before the wait below.
        ApieListActivity list = Robolectric.buildActivity(ApieListActivity.class).setup().get();
        waitForList(list, null);
        return list;
    }

    /** Waits until the list shows a new adapter (not old) with both packages bound. */
    private static void waitForList(ApieListActivity list, RecyclerView.Adapter<?> old) {
        // Both packages must be bound: the data comes from the replacement server, which serves
        // two packages.
        RecyclerView rv = list.findViewById(R.id.rvApie);
        TestServer.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter() != old && rv.getAdapter().getItemCount() == 2);
        // RecyclerView binds holders at layout, so row() can only find them after this.
        Screens.layOut(rv);
    }

    private static View row(ApieListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.rvApie);
        // Returns null for a position with no bound holder, and this line then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row's "Feedback" action (it has no id), shown or not. */
    private static View feedbackButton(View row) {
        // Only the direct children of rlMain are searched. contentEquals compares any
        // CharSequence, so styled text still matches.
        ViewGroup main = row.findViewById(R.id.rlMain);
        for (int i = 0; i < main.getChildCount(); i++) {
            View v = main.getChildAt(i);
            if (v instanceof TextView && "Feedback".contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        // Reached only when no child reads "Feedback"; a hidden action is still returned.
        throw new AssertionError("no Feedback action");
    }

    /** Clicks Buy on a row with the payment made to succeed; returns the station flow's intent. */
    private static Intent buyPaid(ApieListActivity list, int position) {
        // Arms only the next payment; any other Buy click in a test fails with "Payment not
        // completed".
        VivaWalletPayment.succeedNextPayment();
        row(list, position).findViewById(R.id.btnBuy).performClick();
        // peek leaves the intent queued, and the next line takes that same intent off the queue.
        TestServer.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return shadowOf(list).getNextStartedActivity();
    }

    private static String uploadAndWait(ApieListActivity list, Intent flow, ApieSubmission submission) {
        // The current adapter is saved so waitForList waits for the list reloaded after the
        // upload, not the one already shown.
        RecyclerView.Adapter<?> old = ((RecyclerView) list.findViewById(R.id.rvApie)).getAdapter();
        ShadowToast.reset();
        // Same result code and "data" extra that ApieActivity.submit sets when it finishes.
        shadowOf(list).receiveResult(flow, Activity.RESULT_OK, new Intent().putExtra("data", submission));
        waitForList(list, old);
        // The toasts were reset before the result, so this text can only come from this upload.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsPackagesAndTutorialOpensVideo() {
        // Both titles are checked by position, so the server's package order is part of what this
        // test fixes.
        ApieListActivity list = open("1", true);
        assertEquals("APIE: Postpartum haemorrhage", text(row(list, 0), R.id.txtApieTitle));
        assertEquals("APIE: Pre-eclampsia", text(row(list, 1), R.id.txtApieTitle));

        list.findViewById(R.id.imgTutorial).performClick();
        Intent video = started(list, VideoPlayActivity.class);
        // The tutorial link from the list reply is passed as the VideoId extra.
        assertEquals("https://player.vimeo.com/video/100000004", video.getStringExtra("VideoId"));

        // closed before the list arrives: the loader closes with it
        assertFalse(Robolectric.buildActivity(ApieListActivity.class).create().destroy().get().dialog.isShowing());
    }

    @Test
    public void pricesAndPaymentAmountFollowPremiumDiscount() {
        // Premium: list prices struck through, 20 % off shown and charged.
        ApieListActivity list = open("1", true);
        // Row 1 is the package priced £25 standard and £35 express.
        View r = row(list, 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_discount).getVisibility());
        assertEquals("£25", text(r, R.id.rbStandard));
        assertEquals("£35", text(r, R.id.rbExpress));
        // The struck-through flag is tested as a bit of the paint flags, so other flags on the
        // label do not matter.
        assertTrue((((TextView) r.findViewById(R.id.rbStandard)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((((TextView) r.findViewById(R.id.rbExpress)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // 20 % off £25 gives £20.00, and 20 % off £35 gives £28.00.
        assertEquals("£20.00(72 hours standard)", text(r, R.id.standarddis));
        assertEquals("£28.00(24 hours express)", text(r, R.id.expressddis));
        r.findViewById(R.id.btnBuy).performClick();
        // The amount is in hundredths of a pound: £20.00 is charged as 2000.
        assertEquals(2000.0, VivaWalletPayment.lastAmount, 0.001);
        assertEquals(Arrays.asList("Android", "OSCE_Midwives", "standard"), VivaWalletPayment.lastTags);
        // No payment was armed, so the payment fails, the toast reports it and no station flow
        // starts.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        r.findViewById(R.id.rbExpress).performClick();
        r.findViewById(R.id.btnBuy).performClick();
        // Choosing express switches the charge to £28.00, that is 2800.
        assertEquals(2800.0, VivaWalletPayment.lastAmount, 0.001);

        // Not premium: plain labelled prices, full price charged; express choice tags the payment.
        list = open("2", false);
        r = row(list, 1);
        // An ordinary user gets no discount badge and full labelled prices.
        assertEquals(View.GONE, list.findViewById(R.id.img_discount).getVisibility());
        assertEquals("£25(72 hours standard)", text(r, R.id.rbStandard));
        assertEquals("£35 (24 hours express)", text(r, R.id.rbExpress));
        assertEquals(0, ((TextView) r.findViewById(R.id.rbStandard)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        r.findViewById(R.id.btnBuy).performClick();
        // Full price: £25 is charged as 2500 and £35 as 3500. The third tag follows the chosen
        // type.
        assertEquals(2500.0, VivaWalletPayment.lastAmount, 0.001);
        r.findViewById(R.id.rbExpress).performClick();
        r.findViewById(R.id.btnBuy).performClick();
        assertEquals("express", VivaWalletPayment.lastTags.get(2));
        assertEquals(3500.0, VivaWalletPayment.lastAmount, 0.001);
        assertEquals("student@evrofen.test", VivaWalletPayment.lastEmail);
    }

    // Buys row 1 with a paid payment, runs the whole station flow screen by screen, then uploads
    // its submission and checks the row afterwards.
    @Test
    public void paidBuyRunsStationFlowAndUploadsItsSubmission() {
        ApieListActivity list = open("1", true);
        Intent flow = buyPaid(list, 1);
        assertEquals(ApieActivity.class.getName(), flow.getComponent().getClassName());
        // The list sets the static APIEPackage.apiePackageInfo to the bought package before the
        // flow starts, and ApieActivity reads it from there.
        assertEquals("2", APIEPackage.apiePackageInfo.getId());

        // Built from the list's own intent, as the system would start it.
        ApieActivity apie = Robolectric.buildActivity(ApieActivity.class, flow).setup().get();
        FloatingCountdownView countdown = apie.findViewById(com.example.apielib.R.id.countdownStation);
        // The countdown started in onCreate, so almost the whole STATION_DURATION is left.
        assertTrue(countdown.getRemainTime() > APIEPackage.STATION_DURATION - 5000);
        List<Class<?>> screens = new ArrayList<>();
        // The scenario screen comes first; its OK button moves on to the admission screen.
        screens.add(visible(apie));
        ((Button) apie.findViewById(com.example.apielib.R.id.btnOk)).performClick();
        // Each pass records the visible screen, then presses Next. Passes 0 to 3 show admission,
        // notes, GCS and NEWS. The Next on NEWS makes screen equal 5, the list's size, so the plan
        // opens. The Next on the plan makes screen 6, which submits.
        for (int i = 0; i < 5; i++) {
            screens.add(visible(apie));
            // Text is entered before the last Next, so the saved plan image is drawn with it
            // filled in.
            if (i == 4) { // the plan, filled in
                ((TextView) apie.findViewById(com.example.apielib.R.id.txt4)).setText("Monitor blood pressure every 15 minutes");
            }
            apie.findViewById(com.example.apielib.R.id.btnNext).performClick();
        }
        assertEquals(Arrays.asList(ScenarioFragment.class, AdmissionFragment.class, NotesFragment.class,
                GcsFragment.class, NewsFragment.class, PlanFragment.class), screens);
        // The admission screen got the package's admission file from the server.
        Fragment admission = apie.getSupportFragmentManager().getFragments().get(1);
        // The admission fragment is still added, only hidden, so a provider on it returns the same
        // fragment-scoped AdmissionVM the screen created.
        AdmissionVM admissionVM = new ViewModelProvider(admission).get(AdmissionVM.class);
        // The load runs on its own thread, so the looper is pumped until a result is posted.
        TestServer.waitUntil(() -> admissionVM.getFile().getValue() != null);
        assertEquals(Status.SUCCESS, admissionVM.getFile().getValue().getStatus());
        // submit() finished the activity with RESULT_OK and the submission in its "data" extra.
        assertTrue(apie.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apie).getResultCode());
        ApieSubmission submission = shadowOf(apie).getResultIntent().getParcelableExtra("data");
        assertEquals("2", submission.getApiePackageId());
        assertEquals("standard", submission.getApiePackageType());
        // A file exists at the station A chart path the flow recorded.
        assertTrue(new File(submission.getStationAChart()).isFile());
        // the GCS and NEWS charts are saved side by side, neither overwrites the other
        assertEquals(2, apie.getFilesDir().listFiles((dir, name) -> name.endsWith(".pdf")).length);
        File plan = new File(submission.getStationPChart());
        // PlanFragment always writes its chart to this fixed name in filesDir.
        assertEquals(new File(apie.getFilesDir(), "stationPChart.jpg"), plan);
        Bitmap drawn = BitmapFactory.decodeFile(plan.getPath()); // the plan screen as filled in
        View layoutPlan = apie.findViewById(com.example.apielib.R.id.layoutPlan);
        // The JPEG has the plan layout's laid-out size, as PlanFragment sizes its bitmap from it.
        assertEquals(layoutPlan.getWidth() + "x" + layoutPlan.getHeight(), drawn.getWidth() + "x" + drawn.getHeight());
        // The flow never produces these three parts, so they keep the constructor's "" defaults.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(submission.getStationIChart(),
                submission.getDrugRecording(), submission.getVideoRecording()));

        // The toast lists the file parts actually uploaded.
        assertEquals("Your APIE: Pre-eclampsia submission has been received (stationAChart, stationPChart); feedback is pending",
                uploadAndWait(list, flow, submission));
        View r = row(list, 1);
        // Once submitted, the row hides Buy, and its feedback action reports that feedback is
        // pending.
        assertEquals(View.GONE, r.findViewById(R.id.btnBuy).getVisibility());
        feedbackButton(r).performClick();
        assertEquals("Feedback is pending", ShadowToast.getTextOfLatestToast());
    }

    /** Lets the current screen commit and lay out, as a user's look at it would; returns its class. */
    private static Class<?> visible(ApieActivity apie) {
        // commit() is asynchronous, so 100 ms of looper time lets the pending show() commit and
        // lay out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : apie.getSupportFragmentManager().getFragments()) {
            // show() hides every other fragment, so the only shown fragment is the current screen.
            // If every fragment is hidden, the method returns null.
            if (!f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void uploadSendsOnlyTheFilePartsTheFlowProduced() throws IOException {
        // First upload: every path is "", so no file part is sent and the toast reads "(no
        // files)".
        ApieListActivity list = open("2", false);
        Intent flow = buyPaid(list, 0);
        assertEquals("Your APIE: Postpartum haemorrhage submission has been received (no files); feedback is pending",
                uploadAndWait(list, flow, new ApieSubmission("1", "express", "", "", "", "", "")));

        File chart = new File(list.getFilesDir(), "stationPChart.pdf");
        File video = new File(list.getFilesDir(), "video.mp4");
        for (File f : new File[]{chart, video}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // One byte, so each file exists and is not empty.
                out.write(1);
            }
        }
        flow = buyPaid(list, 1);
        // Only the parts with a path are sent, so the toast names stationPChart and videoRecording
        // and leaves out the three empty parts.
        assertEquals("Your APIE: Pre-eclampsia submission has been received (stationPChart, videoRecording); feedback is pending",
                uploadAndWait(list, flow, new ApieSubmission("2", "standard", "", chart.getPath(), "", "", video.getPath())));
    }

    @Test
    public void failedUploadIsReportedAndTheLoaderClosed() {
        ApieListActivity list = open("2", false);
        Intent flow = buyPaid(list, 0);
        // Arms the server so the next user_api_submission call answers with status 500.
        server.failNext("user_api_submission", 500);
        ShadowToast.reset();
        shadowOf(list).receiveResult(flow, Activity.RESULT_OK,
                new Intent().putExtra("data", new ApieSubmission("1", "express", "", "", "", "", "")));
        // Pumps the looper until the upload's error toast appears, because the call runs over the
        // network.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // The loader must be dismissed on failure as well as on success.
        assertFalse(list.dialog.isShowing());
    }

    @Test
    public void feedbackDoneOpensDiscountedResubmitAndOthersDoNot() {
        // Row 0's feedback is done, while row 1 has none yet.
        ApieListActivity list = open("1", true);
        // No feedback yet: no feedback action, Buy shown.
        assertEquals(View.GONE, feedbackButton(row(list, 1)).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btnBuy).getVisibility());

        // Done: dialog with the package's own 10 % discount; resubmit pays through the stand-in.
        feedbackButton(row(list, 0)).performClick();
        // The dialog is shown through an asynchronous transaction, so it is run now before the
        // fragment is looked up.
        list.getSupportFragmentManager().executePendingTransactions();
        ApieFeedbackFragment dialog = (ApieFeedbackFragment) list.getSupportFragmentManager().findFragmentByTag("feedbackDialog");
        assertNotNull(dialog);
        View v = dialog.requireView();
        // The package's own 10 % off: £25 becomes £22.50 and £35 becomes £31.50, charged as 2250
        // and 3150.
        assertEquals("£22.50 (72 hours standard)", text(v, R.id.rbStandard));
        assertEquals("£31.50 (24 hours express)", text(v, R.id.rbExpress));
        v.findViewById(R.id.btnReSubmit).performClick();
        assertEquals(2250.0, VivaWalletPayment.lastAmount, 0.001);
        // A resubmit is tagged as feedback in place of the package type.
        assertEquals("APIE FeedBack", VivaWalletPayment.lastTags.get(2));
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());

        // A paid resubmit starts the station flow for that package.
        feedbackButton(row(list, 0)).performClick();
        list.getSupportFragmentManager().executePendingTransactions();
        dialog = (ApieFeedbackFragment) list.getSupportFragmentManager().findFragmentByTag("feedbackDialog");
        dialog.requireView().findViewById(R.id.rbExpress).performClick();
        VivaWalletPayment.succeedNextPayment();
        dialog.requireView().findViewById(R.id.btnReSubmit).performClick();
        // Express was chosen, so £31.50 is charged as 3150.
        assertEquals(3150.0, VivaWalletPayment.lastAmount, 0.001);
        TestServer.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent flow = started(list, ApieActivity.class);
        assertEquals("1", APIEPackage.apiePackageInfo.getId());
        // The resubmit fills the package's hostUrl before the flow starts, and AdmissionVM builds
        // its download address from it.
        assertNotEquals("", APIEPackage.apiePackageInfo.getHostUrl());
        // The dialog is dismissed once the paid resubmit starts the flow.
        assertFalse(dialog.isAdded());

        // Station A's time ending leads on to the plan, with its own time; the plan's ending submits.
        ApieActivity apie = Robolectric.buildActivity(ApieActivity.class, flow).setup().get();
        // After one STATION_DURATION, station A's countdown ends. The listener sets screen to 4
        // and calls next(), which raises it to 5, opens the plan and restarts the countdown.
        ShadowLooper.idleMainLooper(APIEPackage.STATION_DURATION, TimeUnit.MILLISECONDS);
        assertEquals(PlanFragment.class, visible(apie));
        assertFalse(apie.isFinishing());
        // After a second STATION_DURATION, the plan's countdown ends. screen is 5, not below the
        // list's size of 5, so the flow submits.
        ShadowLooper.idleMainLooper(APIEPackage.STATION_DURATION, TimeUnit.MILLISECONDS);
        assertTrue(apie.isFinishing());
        ApieSubmission submission = shadowOf(apie).getResultIntent().getParcelableExtra("data");
        // The type comes from apiePackageType, whose setter the dialog's express choice went
        // through.
        assertEquals("express", submission.getApiePackageType());
        // Submitting by timeout still saves the plan screen as a non-empty JPEG.
        assertTrue(new File(submission.getStationPChart()).length() > 0);
    }
}
