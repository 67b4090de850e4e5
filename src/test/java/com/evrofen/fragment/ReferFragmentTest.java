/*
 * Tests the refer-a-friend tab. The reward buttons come from the server as a list. Filling name,
 * mobile and an optional email and clicking one sends a referral and clears the fields. Checks run
 * in order: name, mobile, then email format. A referral sent just before leaving the tab must
 * still show its thank-you toast.
 */
package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static com.evrofen.activity.Screens.layOut;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.activity.*;
import com.google.android.material.tabs.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Refer a friend. */
@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    /**
     * Opens the tab, waits for the server's buttons, and lays the list out so that rows can be
     * read and clicked.
     */
    private static RecyclerView buttons(DashboardActivity d) {
        tab(d, REFER);
        RecyclerView list = d.findViewById(R.id.rvExperience);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    private static void fill(View v, String name, String mobile, String email) {
        set(v, R.id.edtName, name);
        set(v, R.id.edtMobile, mobile);
        set(v, R.id.edtEmail, email);
    }

    @Test
    public void serverButtonSubmitsReferralAndClearsFields() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        RecyclerView list = buttons(d);
        View v = d.getWindow().getDecorView();
        String[] names = {"Cash reward", "Shopping voucher", "Free mock exam"};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.txtName));
        }
        // Email is left empty; the successful submit shows it is optional.
        fill(v, "Jane Doe", "07700900555", "");
        // Row 1 is the second button; the thank-you toast names the friend and that button's
        // label.
        list.getChildAt(1).performClick();
        TestServer.waitUntil(() -> "Thank you for referring Jane Doe (Shopping voucher)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(v, R.id.edtName));
        assertEquals("", text(v, R.id.edtMobile));
    }

    @Test
    public void submitChecksNameMobileThenEmailFormat() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        buttons(d);
        View v = d.getWindow().getDecorView();
        // The toast after a good submit names this view's current label, as the last wait shows.
        TextView cash = d.findViewById(R.id.txtCash);
        fill(v, "", "07700900555", "bad");
        cash.performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        fill(v, "Jane", "", "bad");
        cash.performClick();
        assertEquals("Please enter mobile", ShadowToast.getTextOfLatestToast());
        // An address with no dot after the at sign fails the format check, while the same address
        // ending in .com passes.
        fill(v, "Jane", "07700900555", "jane@example");
        cash.performClick();
        assertEquals("Please enter valid Customer Email", ShadowToast.getTextOfLatestToast());
        // A refused submit keeps what was typed.
        assertEquals("Jane", text(v, R.id.edtName));

        fill(v, "Jane", "07700900555", "jane@example.com");
        cash.performClick();
        TestServer.waitUntil(() -> ("Thank you for referring Jane (" + cash.getText() + ")").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(v, R.id.edtEmail));
    }

    @Test
    public void referralAnsweredAfterTheUserLeftTheTabIsStillReported() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        buttons(d);
        fill(d.getWindow().getDecorView(), "Jane", "07700900555", "");
        // Sends the referral; the tab switch below is done before the reply comes back.
        d.findViewById(R.id.txtPrize).performClick();
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(SETTINGS).view.performClick();
        d.getSupportFragmentManager().executePendingTransactions();  // left before the reply
        // Any toast text starting with the thank-you is accepted, since this button's label is not
        // checked.
        TestServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Thank you for referring Jane"));
    }
}
