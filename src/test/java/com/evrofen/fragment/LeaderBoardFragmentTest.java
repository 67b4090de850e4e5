package com.evrofen.fragment;

import static com.evrofen.activity.DashboardScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.TestServer;
import com.evrofen.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the leaderboard tab shows the rows the server computes from finished exams. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    @Test
    public void showsFinishedExamsWithRankScoreAndTime() {
        DashboardActivity d = login("student@evrofen.test", "Student123");
        tab(d, LEADERBOARD);
        RecyclerView list = d.findViewById(R.id.rvLeaderboard);
        TestServer.waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.txtRank)).getText().toString());
        assertEquals("Grace Holloway", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("5/180", ((TextView) row.findViewById(R.id.txtMarks)).getText().toString());
        assertEquals("12:34", ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
    }
}
