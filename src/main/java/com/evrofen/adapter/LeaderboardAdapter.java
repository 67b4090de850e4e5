/*
 * Binds leaderboard entries to rows showing rank, name, score out of 180 and elapsed time as
 * minutes:seconds. The rank comes only from the list position, so the list is shown in the order
 * it is given and is not sorted here.
 */
package com.evrofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.webservice.responsepojo.LeaderBoardModel;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.MyViewHolder> {
    private List<LeaderBoardModel> leaderBoardModelList;

    /**
     * The list is kept by reference; a null list makes getItemCount throw NullPointerException.
     */
    public LeaderboardAdapter(List<LeaderBoardModel> leaderBoardModelList, Context context) {
        this.leaderBoardModelList = leaderBoardModelList;
    }

    @Override
    public int getItemCount() {
        return leaderBoardModelList.size();
    }

    @Override
    public void onBindViewHolder(LeaderboardAdapter.MyViewHolder myViewHolder, int i) {

        LeaderBoardModel model = leaderBoardModelList.get(i);
        myViewHolder.txtName.setText(model.getName());
        // The rank is the position plus one, so the first entry in the list is shown as rank 1.
        myViewHolder.txtRank.setText("" + (i+1));
        // The denominator 180 is fixed and not read from the model.
        myViewHolder.txtMarks.setText(model.getTotal_question() + "/180");

        // Splitting elapsed seconds into hours, minutes and seconds; shown as total minutes:seconds
        int elapsedSeconds = Integer.parseInt(model.getTime());
        // getTime must hold whole seconds as digits; anything else makes parseInt throw
        // NumberFormatException. Example: 3725 gives hours 1, minutes 2 and seconds 5.
        int hours = elapsedSeconds / 3600;
        int minutes = (elapsedSeconds % 3600) / 60;
        int seconds = elapsedSeconds % 60;

        // Hours are folded back into minutes, so 3725 seconds shows as "62:05"; %02d pads only to
        // a minimum of two digits, so 100 or more minutes show in full.
        myViewHolder.txtTime.setText("" + String.format("%02d:%02d", hours * 60 + minutes, seconds));

    }

    @Override
    public LeaderboardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_list, parent, false);
        return new LeaderboardAdapter.MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtRank, txtName, txtMarks, txtTime;

        public MyViewHolder(View view) {
            super(view);
            txtRank = view.findViewById(R.id.txtRank);
            txtName = view.findViewById(R.id.txtName);
            txtMarks = view.findViewById(R.id.txtMarks);
            txtTime = view.findViewById(R.id.txtTime);
        }
    }
}
