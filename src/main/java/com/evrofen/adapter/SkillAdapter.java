/*
 * Shows skill demo entries as rows with a title and a banner image, and opens a video player for
 * the tapped entry. Banners load through Glide with a centre crop. Entries with an empty image
 * path get a placeholder drawable instead, after any Glide request on that view is cleared. The
 * tapped entry's video id reaches the player as the String extra "VideoId".
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrofen.R;
import com.evrofen.activity.VideoPlayActivity;
import com.evrofen.webservice.responsepojo.SkilldemoResp;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.DataObjectHolder> 
{
	private Activity context;
	private List<SkilldemoResp.Result> arrayList;	
	private DisplayMetrics displaymetrics;
	
	public SkillAdapter(Activity context, List<SkilldemoResp.Result> arrayList)
	{
		this.context = context;
		this.arrayList = arrayList;
		displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
	}
	
	/**
	 * Glide is tied to the activity, so the load follows the activity's lifecycle; the centre crop
	 * fills the view and trims the overflow.
	 */
	private void LoadImage(String imgPath, ImageView imageView)
	{		
		Glide.with(context).
	                load(imgPath).
	                apply(RequestOptions.centerCropTransform()).
	                into(imageView);		
	}
	
	public class DataObjectHolder extends RecyclerView.ViewHolder 
	{
		public ImageView bannerImage;
		public TextView titleText;
		public RelativeLayout mainLayout;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			mainLayout = itemView.findViewById(R.id.rlMain);
			titleText = itemView.findViewById(R.id.txtTitle);
			bannerImage = itemView.findViewById(R.id.imgBanner);
		}
	}
	
	@Override
	public int getItemCount() 
	{
		return arrayList.size();
	}

	@Override
	public void onBindViewHolder(DataObjectHolder holder, final int position) 
	{
		holder.titleText.setText(""+arrayList.get(position).getTitle());
		// An empty image path shows the placeholder, not the recycled banner's previous image. A
		// null path throws.
		if (arrayList.get(position).getImage().length() > 0)
		LoadImage(""+arrayList.get(position).getImage(), holder.bannerImage);
		else {
			// Clearing first cancels any request still running for this recycled view, so a late
			// result cannot overwrite the placeholder.
			Glide.with(context).clear(holder.bannerImage);
			holder.bannerImage.setImageResource(R.drawable.placeholder);
		}
		// The listener captures the bind-time position, and the video id becomes a String by
		// concatenation with an empty string.
		holder.mainLayout.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{			
				context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("VideoId", ""+arrayList.get(position).getVideoId()));
			}
		});			
	}
	
	/**
	 * Inflates skill_list without attaching it, leaving that to the RecyclerView.
	 */
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.skill_list, parent, false);
		return new DataObjectHolder(view);
	}
}
