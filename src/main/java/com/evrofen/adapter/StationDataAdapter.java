/*
 * Lists station data items by title in the same station_list row layout, with a random opaque card
 * colour drawn on every bind, and opens the station view screen for the tapped item. The click
 * handler sends the item bound to that row as the Serializable extra "stationItem". Because of the
 * cast, a StationData that does not implement Serializable throws ClassCastException at the tap.
 */
package com.evrofen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.activity.StationViewActivity;
import com.evrofen.webservice.responsepojo.StationData;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class StationDataAdapter extends RecyclerView.Adapter<StationDataAdapter.myviewholder> {
    public List<StationData> stationData;
    private Context context;

    private String TAG = getClass().getName();

    /**
     * Keeps the context and the list by reference, so getItemCount reflects later changes to the
     * list.
     */
    public StationDataAdapter(Context context,   List<StationData> stationData) {
        this.context = context;
        this.stationData = stationData;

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
        return stationData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
        // The item is captured once per bind, so a tap sends the object shown in that row instead
        // of reading the list again by index.
        StationData item = stationData.get(position);
        holder.titleText.setText(item.getTitle());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, StationViewActivity.class).putExtra("stationItem", (Serializable) item));
            }
        });


        // The colour is redrawn on each bind, so a rebound row can change colour.
        Random random = new Random();
        int red = random.nextInt(256); // Random value between 0 and 255
        int green = random.nextInt(256); // Random value between 0 and 255
        int blue = random.nextInt(256); // Random value between 0 and 255
        int randomColor = Color.argb(255, red, green, blue); // Alpha set to 255 to make it opaque

        holder.coloredCardView.setCardBackgroundColor(randomColor);


    }

    /**
     * Inflates station_list without attaching it; the RecyclerView adds the row.
     */
    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.station_list, parent, false);
        return new myviewholder(view);
    }
}
