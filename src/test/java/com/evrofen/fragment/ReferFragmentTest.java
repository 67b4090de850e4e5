package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: refer a friend. */
@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    private static RecyclerView buttons(DashboardActivity d) {
        tab(d, REFER);
        RecyclerView list = d.findViewById(R.id.rvExperience);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    private static void fill(DashboardActivity d, String name, String mobile, String email) {
        ((EditText) d.findViewById(R.id.edtName)).setText(name);
        ((EditText) d.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) d.findViewById(R.id.edtEmail)).setText(email);
    }

    private static String field(DashboardActivity d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    @Test
    public void serverButtonSubmitsReferralAndClearsFields() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        RecyclerView list = buttons(d);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Cash reward", "Shopping voucher", "Free mock exam"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        fill(d, "Jane Doe", "07700900555", "");
        list.getChildAt(1).performClick();
        TestServer.waitUntil(() -> "Thank you for referring Jane Doe (Shopping voucher)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(d, R.id.edtName));
        assertEquals("", field(d, R.id.edtMobile));
    }

    @Test
    public void submitChecksNameMobileThenEmailFormat() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        buttons(d);
        TextView cash = d.findViewById(R.id.txtCash);
        fill(d, "", "07700900555", "bad");
        cash.performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
        fill(d, "Jane", "", "bad");
        cash.performClick();
        assertEquals("Please enter mobile", ShadowToast.getTextOfLatestToast());
        fill(d, "Jane", "07700900555", "jane@example");
        cash.performClick();
        assertEquals("Please enter valid Customer Email", ShadowToast.getTextOfLatestToast());
        assertEquals("Jane", field(d, R.id.edtName));

        fill(d, "Jane", "07700900555", "jane@example.com");
        cash.performClick();
        TestServer.waitUntil(() -> ("Thank you for referring Jane (" + cash.getText() + ")").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field(d, R.id.edtEmail));
    }
}
