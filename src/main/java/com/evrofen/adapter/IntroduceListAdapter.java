/*
 * Shows a list of questions, each on a randomly coloured card with a label that says whether a
 * video answer exists. Tapping an unanswered question asks for confirmation, then opens
 * CameraActivity with the question's id and time as string extras; tapping an answered one does
 * nothing. setData copies the supplied list into the adapter's own list and redraws all rows.
 */
package com.evrofen.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.activity.CameraActivity;
import com.evrofen.webservice.responsepojo.IntroduceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IntroduceListAdapter extends RecyclerView.Adapter<IntroduceListAdapter.MyViewHolder> {

    /**
     * Created empty so the adapter shows no rows before setData, and getItemCount never sees null.
     */
    private List<IntroduceModel> introduceList = new ArrayList<>();
    public Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_que, tv_answer;
        public CardView colorCard;

        public MyViewHolder(View view) {
            super(view);
            CardView cv_test_click = view.findViewById(R.id.cv_test_click);
            colorCard = view.findViewById(R.id.cv_color);
            tv_answer = view.findViewById(R.id.tv_answer);
            tv_que = view.findViewById(R.id.tv_que);
            LinearLayout priceLayout = view.findViewById(R.id.priceLayout);

        }
    }

    public IntroduceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public IntroduceListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.introduce_list_item, parent, false);


        return new IntroduceListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final IntroduceModel model = introduceList.get(position);

        holder.tv_que.setText(model.getQuestion_title());

        Random rnd = new Random();
        // A new opaque colour is drawn on every bind, each channel from 0 to 255, so the card
        // colour changes whenever the row is rebound.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.colorCard.setCardBackgroundColor(color);

        // A non-empty video file marks the question as answered; a null video file throws
        // NullPointerException both here and in the click handler.
        if (!model.getVideo_file().isEmpty()) {
            Log.v("XXX", "True");
            holder.tv_answer.setText("Has\nReplied");
        } else {
            Log.v("XXX", "False");
            holder.tv_answer.setText("Give\nAnswer");
        }
        // A new listener is set on each bind and captures the model bound at that moment, so a
        // recycled row always acts on the question it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getVideo_file().isEmpty()) {
                    // The neutral "Yes" button starts recording and the negative "No" button only
                    // closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(IntroduceListAdapter.this.context).create();
                    alertDialog.setMessage("Start recording your video answer");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Appending "" sends id and time as String extras, so an id of
                                    // 7 arrives as "7".
                                    context.startActivity(new Intent(context, CameraActivity.class)
                                            .putExtra("introduce_id", model.getId() + "")
                                            .putExtra("time", model.getTime() + ""));

                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return introduceList == null ? 0 : introduceList.size();
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setData is called again; a null argument throws NullPointerException.
     */
    public void setData(ArrayList<IntroduceModel> list) {
        introduceList.clear();
        introduceList.addAll(list);
        notifyDataSetChanged();
    }
}
