/*
 * Shows support entries in a RecyclerView, one row per entry with its subject, message and
 * creation time, and opens a chat screen for the tapped entry. The constructor keeps the caller's
 * list by reference, so getItemCount and each bind read whatever that list holds at that moment.
 * The RecyclerView builds rows through onCreateViewHolder and fills them through onBindViewHolder,
 * which also attaches the click handler.
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.activity.NurseChatActivity;
import com.evrofen.webservice.responsepojo.GetSupportResp;

import java.util.List;

public class NurseEducatorAdapter extends RecyclerView.Adapter<NurseEducatorAdapter.DataObjectHolder> 
{
	private Activity context;
	public List<GetSupportResp.Result> supportList;
	private DisplayMetrics displaymetrics;
	/**
	 * Fills displaymetrics from the activity's default display when the adapter is built; the
	 * height and width are read into locals only.
	 */
	public NurseEducatorAdapter(Activity context, List<GetSupportResp.Result> supportList)
	{
		this.context = context;
		this.supportList = supportList;		
		displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;	
	}
	
	/**
	 * Looks up the row's views once per inflated row, so each later bind only sets text and a
	 * listener.
	 */
	public class DataObjectHolder extends RecyclerView.ViewHolder 
	{
		public TextView subjectText,messageText,timeText;
		public LinearLayout mainLayout;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			mainLayout = itemView.findViewById(R.id.rlMain);
			subjectText = itemView.findViewById(R.id.txtSubject);
			messageText = itemView.findViewById(R.id.txtMessage);
			timeText = itemView.findViewById(R.id.txtTime);
		}
	}
	
	@Override
	public int getItemCount() 
	{
		return supportList.size();
	}

	/**
	 * The listener captures the bind-time position, so a tap reads supportList at that index when
	 * clicked.
	 */
	@Override
	public void onBindViewHolder(DataObjectHolder holder, final int position) 
	{		
		holder.subjectText.setText(supportList.get(position).getSubject());
		holder.messageText.setText(supportList.get(position).getMessage());
		holder.timeText.setText(supportList.get(position).getCreatedDate());
		holder.mainLayout.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{						
				Log.v("XXX", ""+supportList.get(position).getId());		
				// Concatenating with an empty string turns the id into a String, so the chat
				// screen receives "SupportId" as a String extra.
				context.startActivity(new Intent(context, NurseChatActivity.class).putExtra("SupportId", ""+supportList.get(position).getId()));
			}
		});
	}
	
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.nurse_educator_list, parent, false);
		return new DataObjectHolder(view);
	}
}
