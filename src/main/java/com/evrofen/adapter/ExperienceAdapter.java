/*
 * Binds a list of experience entries to a RecyclerView, each row showing the entry's button name
 * and an image loaded by Glide from its URL. The click listener is attached once when a holder is
 * created, and a tap passes the current row's button name to the listener supplied by the caller.
 */
package com.evrofen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrofen.R;
import com.evrofen.fragment.ReferFragment;
import com.evrofen.webservice.responsepojo.ExperienceModel;

import java.util.ArrayList;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show only after the adapter is
     * notified.
     */
    private ArrayList<ExperienceModel> data;
    private ReferFragment.OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtName;
        private ImageView imgExp;


        public ViewHolder(View view) {
            super(view);
            txtName =view.findViewById(R.id.txtName);
            imgExp =view.findViewById(R.id.imgExp);

        }
    }

    public ExperienceAdapter(ArrayList<ExperienceModel> data, ReferFragment.OnItemClickListener onItemClickListener) {
        this.data=data;
        this.onItemClickListener =onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Glide gets the application context, so the load is not tied to the lifecycle of the
        // hosting screen; centerCrop scales the image to fill the ImageView and trims the
        // overflow.
        Glide.with(holder.itemView.getContext().getApplicationContext())
                .load(data.get(position).getImage_url())
                .centerCrop()
                .into(holder.imgExp);
        holder.txtName.setText(data.get(position).getButton_name());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ExperienceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_experience, parent, false);
        final ViewHolder viewHolder=new ViewHolder(view);
        // The listener is set once per holder and looks up getAdapterPosition at click time, so a
        // recycled holder reports the row it currently shows rather than the one it was first
        // bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClicked(data.get(viewHolder.getAdapterPosition()).getButton_name());

            }
        });
        return viewHolder;
    }

}
