/*
 * Lists stations by name and gives each row's coloured card a random opaque background. A tap is
 * handed back to a listener supplied by the caller, which gets the station and its position. The
 * constructor keeps the list and the listener by reference. On a tap the station is logged as JSON
 * twice through Gson: once read again from the list by position, and once from the object captured
 * at bind time.
 */
package com.evrofen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrofen.R;
import com.evrofen.activity.StationListActivity;
import com.evrofen.webservice.responsepojo.StationList;

import java.util.List;
import java.util.Random;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.myviewholder> {

    /**
     * Uses the runtime class's full name as the log tag.
     */
    private String TAG = this.getClass().getName();
    private Activity context;
    public List<StationList> stations;
    public StationListActivity.OnClickItemListener itemClickListener;

    public StationAdapter(Activity context, List<StationList> stations,StationListActivity.OnClickItemListener itemClickListener) {
        this.context = context;
        this.stations = stations;
        this.itemClickListener = itemClickListener;

    }

    public class myviewholder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CardView coloredCardView;
        public TextView titleText;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            coloredCardView = itemView.findViewById(R.id.coloredCardView);
            titleText = itemView.findViewById(R.id.txtTitle);
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * SuppressLint quiets the lint warning about using the bind-time position inside the listener.
     * If the list changes without a fresh bind, stations.get(position) may return a different
     * station than the captured one, or throw when the index is out of range.
     */
    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, @SuppressLint("RecyclerView") final int position) {
        StationList station = stations.get(position);
        holder.titleText.setText(station.getName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Gson gson = new GsonBuilder().create(); // Use GsonBuilder to create a Gson instance

                Log.i(TAG, "addapter gson :>>" + gson.toJson(stations.get(position)));
                Log.i(TAG, "addapter gson111 :>>" + gson.toJson(station));

                // The listener gets the item looked up again at click time, not the station
                // captured at bind time.
                itemClickListener.onItemClick(stations.get(position),position);

            }
        });




        // A new colour is drawn on every bind, so a row scrolled away and back usually shows a
        // different colour.
        Random random = new Random();
        int red = random.nextInt(256); // Random value between 0 and 255
        int green = random.nextInt(256); // Random value between 0 and 255
        int blue = random.nextInt(256); // Random value between 0 and 255
        int randomColor = Color.argb(255, red, green, blue); // Alpha set to 255 to make it opaque

        holder.coloredCardView.setCardBackgroundColor(randomColor);

    }

    /**
     * Inflates the shared station_list row layout, unattached, for the RecyclerView to add.
     */
    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.station_list, parent, false);
        return new myviewholder(view);
    }

   }
