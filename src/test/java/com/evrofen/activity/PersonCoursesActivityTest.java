/*
 * Exercises the in-person course booking screen: course and date spinners, the paid extras,
 * discount codes, the order of field checks, and the order and payment calls, all against the stub
 * server and VivaWalletPayment. setUp stores a user id and email, clears the last recorded payment
 * amount, builds the activity and waits for the course spinner to fill. Every input helper ends by
 * idling the main looper, so whatever the activity posts in reaction runs before the next
 * assertion reads the screen. applyCode also waits for the progress dialog to close, because the
 * server checks the code. Payment outcomes are set beforehand with succeedNextPayment, while
 * lastAmount, lastEmail and lastTags record what the activity asked to charge.
 */
package com.evrofen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.example.vivawalletsample.VivaWalletPayment;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import webstub.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class PersonCoursesActivityTest {

    /**
     * Not final, because the fee test builds a second activity halfway through and every helper
     * then reads the new one.
     */
    private PersonCoursesActivity activity;
    private WebServiceStub server;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        Prefs.putString("UserId", "1");
        // This email is what the payment is later asked to use, as lastEmail shows, rather than
        // the email typed into the form.
        Prefs.putString("Email", "premium@evrofen.test");
        // A static field, so it is cleared here to keep a previous test's payment from showing;
        // the validation test relies on it staying null until all checks pass.
        VivaWalletPayment.lastAmount = null;
        activity = Robolectric.buildActivity(PersonCoursesActivity.class).setup().get();
        // Position 0 is the "Select Courses" entry, so any count above zero shows that the course
        // list has loaded.
        TestServer.waitUntil(() -> spinner(R.id.spinner).getCount() > 0);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void choose(int spinnerId, int position) {
        spinner(spinnerId).setSelection(position);
        idle();
    }

    private void pickDate(int fieldId, int year, int month, int day) {
        click(fieldId);
        // The click opened the picker, so it is the latest dialog. The month is zero-based: (2027,
        // 1, 3) shows as "03-02-2027", in day-month-year order.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void applyCode(String code) {
        type(R.id.edtCode, code);
        click(R.id.txtApply);
        // Totals are read only after this wait, because the code's effect depends on the server's
        // answer.
        TestServer.waitUntil(() -> !activity.progressDialog.isShowing());
    }

    private void submitExpecting(String toast) {
        click(R.id.txtSubmit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private String total() {
        return text(R.id.txtTotalPayable);
    }

    @Test
    public void bookingIsPaidOrderedAndConfirmed() {
        assertEquals("Training Centre, 1 Example Road, Leeds LS1 1AA", text(R.id.address));
        // The course spinner and the date spinner both start with a prompt at position 0, so
        // position 1 is the first real entry.
        choose(R.id.spinner, 1); // course id 3: the order names the course by its id, not its row
        choose(R.id.spinnerDate, 2);
        assertEquals("Room 2, Leeds", text(R.id.txtLocation));
        type(R.id.edtFirstName, "Ada");
        type(R.id.edtLastName, "Smith");
        type(R.id.edtPhoneNumber, "07700900123");
        type(R.id.edtEmail, "ada@example.org");
        pickDate(R.id.txtCalendarDate1, 2027, 0, 11);
        pickDate(R.id.txtCalendarDate2, 2027, 0, 18);
        click(R.id.rdbtnupcomingNo);
        click(R.id.rdbtnexamNo);
        click(R.id.rdbtnSharedYes);
        // Worked total: date 2 of course 1 costs 320 (the fee test shows 270 with this code), the
        // shared extra adds 27, and TRUST50 takes 50 off, giving 297.
        applyCode("TRUST50");
        assertEquals("Total Payable £297.00", total());
        click(R.id.checkbox);
        // a failing server, first for the order, then for its payment, is reported and the screen stays
        for (String endpoint : new String[]{"submit_in_person_course", "in_person_course_payment"}) {
            server.failNext(endpoint, 500);
            // Cleared on each pass, so the wait below sees this round's toast and not the previous
            // one's.
            ShadowToast.reset();
            // Set before each submit, so the payment step succeeds whenever it is reached and only
            // the failed endpoint causes the error.
            VivaWalletPayment.succeedNextPayment();
            click(R.id.txtSubmit);
            TestServer.waitUntil(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        }
        VivaWalletPayment.succeedNextPayment();
        click(R.id.txtSubmit);

        // Payment amounts are the total times 100: £297.00 is asked as 29700.0, and £300.00 as
        // 30000.0 in the validation test.
        assertEquals(29700.0, VivaWalletPayment.lastAmount, 0.001);
        TestServer.waitUntil(activity::isFinishing);
        // the server checked the booking against its rates and code, stored the order, then its payment
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().matches("Payment received for order \\d+: £297\\.00"));
    }

    @Test
    public void courseDatesExtrasAndCompanyCodesMakeTheTotal() {
        // The first name is the placeholder prompt, so real courses start at spinner position 1.
        assertEquals(Arrays.asList("Select Courses", "OSCE course with refresher days", "One day mock OSCE"),
                activity.courseNames);

        choose(R.id.spinner, 1);
        assertEquals(Arrays.asList("Select Dates", "3 day course(02-03-2026 - 04-03-2026)",
                "3 day course(13-04-2026 - 15-04-2026)"), activity.dateLabels);
        choose(R.id.spinnerDate, 1);
        // a 3-day date of a 5-day course asks for the two refresher dates
        assertEquals("Room 1, Leeds", text(R.id.txtLocation));
        // A 3-day date of course 1 costs 300.
        assertEquals("Fee £300.00", text(R.id.txtCourseFee));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCalendarDate1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCalendarDate2).getVisibility());

        // another course: its own dates; a date as long as the course hides the refresher dates
        choose(R.id.spinner, 2);
        assertEquals(2, spinner(R.id.spinnerDate).getCount());
        choose(R.id.spinnerDate, 1);
        assertEquals("Room 3, Leeds", text(R.id.txtLocation));
        // Course 2 costs 120, and its date covers the whole course, so the refresher and step-2
        // fields are hidden.
        assertEquals("Fee £120.00", text(R.id.txtCourseFee));
        assertEquals(View.GONE, activity.findViewById(R.id.txtCalendarDate1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtStep2).getVisibility());
        assertEquals("Total Payable £120.00", total());

        click(R.id.rdbtnSharedYes);
        // Worked sums from a base of 120: the shared extra adds 27 (147), the private extra adds
        // 44 (191), and one meal adds 4.95 (195.95).
        assertEquals("Total Payable £147.00", total());
        click(R.id.rdbtnPrivateYes);
        assertEquals("Total Payable £191.00", total());
        click(R.id.rdbtnMealYes);
        assertEquals("Total Payable £195.95", total());
        type(R.id.edtMealCount, "3");
        // Three meals cost 3 × 4.95 = 14.85, so the total is 120 + 27 + 44 + 14.85 = 205.85.
        assertEquals("14.85", text(R.id.edtMealTotal));
        assertEquals("Total Payable £205.85", total());
        type(R.id.edtSharedCount, "2");
        // A shared count of 2 adds 2 × 27 = 54, giving 232.85; removing the private extra takes 44
        // off, giving 188.85.
        assertEquals("Total Payable £232.85", total());
        click(R.id.rdbtnPrivateNo);
        assertEquals("Total Payable £188.85", total());

        // an unknown code changes nothing
        applyCode("NOSUCH");
        assertEquals("Apply", text(R.id.txtApply));
        assertEquals("Total Payable £188.85", total());

        // a percentage code (type 0) takes 10% off, and keeps doing so as the extras change
        applyCode("MIDWIFE10");
        // Once a code is accepted, the label reads "Applied" and the code field is disabled, so no
        // second code can be typed.
        assertEquals("Applied", text(R.id.txtApply));
        assertFalse(activity.findViewById(R.id.edtCode).isEnabled());
        // 10% off 188.85 is 169.965, shown as 169.97. Without meals it is (120 + 54) × 0.9 =
        // 156.60.
        assertEquals("Total Payable £169.97", total());
        click(R.id.rdbtnMealNo);
        assertEquals("Total Payable £156.60", total());

        // a fixed code (type 1) takes its amount off, also after a change of date
        activity = Robolectric.buildActivity(PersonCoursesActivity.class).setup().get();
        TestServer.waitUntil(() -> spinner(R.id.spinner).getCount() > 0);
        idle();
        choose(R.id.spinner, 1);
        choose(R.id.spinnerDate, 1);
        applyCode("TRUST50");
        // Date 1 gives 300 − 50 = 250, date 2 gives 320 − 50 = 270, and the private extra adds 44,
        // giving 314.
        assertEquals("Total Payable £250.00", total());
        choose(R.id.spinnerDate, 2);
        assertEquals("Total Payable £270.00", total());
        click(R.id.rdbtnPrivateYes);
        assertEquals("Total Payable £314.00", total());

        // closed before the courses arrive: the loader closes with it
        assertFalse(Robolectric.buildActivity(PersonCoursesActivity.class).create().destroy().get().progressDialog.isShowing());
    }

    @Test
    public void validationsRunInOrderThenThePaymentIsAskedForTheTotal() {
        // The amount asked for at the end must still come out as 30000.0 under this locale.
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        submitExpecting("Please Enter First Name");
        type(R.id.edtFirstName, "Ada");
        submitExpecting("Please Enter Phone Number");
        type(R.id.edtPhoneNumber, "07700900123");
        submitExpecting("Please Enter Email Address");
        type(R.id.edtEmail, "ada@example");
        // An address without a dot after the @ is refused.
        submitExpecting("Please Enter Proper Email Address");
        type(R.id.edtEmail, "ada@example.org");
        submitExpecting("Please Select Course");
        choose(R.id.spinner, 1);
        submitExpecting("Please Select Dates");
        choose(R.id.spinnerDate, 1);
        pickDate(R.id.txtCalendarDate2, 2027, 0, 18);
        submitExpecting("Please Select Refresher Date1"); // the second date alone is not enough
        choose(R.id.spinner, 2);
        choose(R.id.spinner, 1); // chosen again: its date and refresher dates start empty
        submitExpecting("Please Select Dates");
        choose(R.id.spinnerDate, 1);
        submitExpecting("Please Select Refresher Date1");
        pickDate(R.id.txtCalendarDate1, 2027, 0, 11);
        submitExpecting("Please Select Refresher Date2");
        pickDate(R.id.txtCalendarDate2, 2027, 0, 18);
        submitExpecting("Please Select Upcoming Exam");
        click(R.id.rdbtnupcomingYes);
        submitExpecting("Please Select Date for Upcoming Exam");
        pickDate(R.id.txtCalendar, 2027, 1, 3);
        assertEquals("03-02-2027", text(R.id.txtCalendar));
        submitExpecting("Please Select NMC OSCE Exam");
        click(R.id.rdbtnexamYes);
        submitExpecting("Please Check Terms of Use");
        // No payment has been asked for while any check fails.
        assertNull(VivaWalletPayment.lastAmount);

        click(R.id.checkbox);
        // No succeedNextPayment call was made in this test, so the payment reports failure and the
        // screen stays open.
        submitExpecting("Payment not completed");
        // Course 1, date 1, with no extras and no code: £300.00 times 100.
        assertEquals(30000.0, VivaWalletPayment.lastAmount, 0.001);
        assertEquals("premium@evrofen.test", VivaWalletPayment.lastEmail);
        assertEquals(Arrays.asList("Android", "OSCE_Midwives", "Book in Person Course"), VivaWalletPayment.lastTags);
        assertFalse(activity.isFinishing());
    }
}
