/*
 * Tests the leaderboard tab after a login. It checks that the tab lists one row with rank, name,
 * marks and time from the server. It also checks that removing the fragment before the reply
 * closes its progress dialog, which stays closed when the reply later sets the adapter.
 */
package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static com.evrofen.activity.Screens.layOut;
import static org.junit.Assert.*;

import android.view.*;

import androidx.recyclerview.widget.*;

import com.evrofen.*;
import com.evrofen.R;
import com.evrofen.activity.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** The leaderboard tab shows the rows the server computes from finished exams. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    @Test
    public void showsFinishedExamsWithRankMarksAndTime() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, LEADERBOARD);
        RecyclerView list = d.findViewById(R.id.rvLeaderboard);
        // The adapter is set only when the server's reply arrives.
        TestServer.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows exist only after layout; without it, getChildAt(0) would be null.
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("1", text(row, R.id.txtRank));
        assertEquals("Grace Holloway", text(row, R.id.txtName));
        // the app shows total_question over a fixed 180 (the seeded exam has 5 questions, 4 right)
        assertEquals("5/180", text(row, R.id.txtMarks));
        assertEquals("12:34", text(row, R.id.txtTime));  // 754 s as minutes:seconds
    }

    @Test
    public void viewDestroyedBeforeTheReplyClosesTheProgressDialog() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        LeaderBoardFragment board = new LeaderBoardFragment();
        d.getSupportFragmentManager().beginTransaction().replace(R.id.container, board).commitNow();
        assertTrue(board.progressDialog.isShowing());
        d.getSupportFragmentManager().beginTransaction().remove(board).commitNow();  // before the reply
        assertFalse(board.progressDialog.isShowing());
        // The reply still arrives and sets the adapter on the removed fragment, and the dialog
        // must not open again.
        TestServer.waitUntil(() -> board.adapter != null);
        assertFalse(board.progressDialog.isShowing());
    }
}
