/*
 * Lists quiz results, one row per question with its four numbered answers, and colours the answers
 * to show the right one and the user's choice. Each bind first resets all four answers to black,
 * then paints the answer named by getAns green. It then paints the answer named by getSelectedAns
 * green when getStringvalue equals "currect" and red otherwise. Because rows are recycled, the
 * reset is what stops colours from a previous item carrying over into this one.
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.webservice.responsepojo.GetResultResp;

import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.DataObjectHolder> 
{
	private Activity context;
	public List<GetResultResp.Result> results;
	private DisplayMetrics displaymetrics;
	
	public QuizResultAdapter(Activity context, List<GetResultResp.Result> results)
	{		
		this.context = context;
		this.results = results;
		displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
	}
	
	public class DataObjectHolder extends RecyclerView.ViewHolder 
	{
		public TextView questionText,answerOneText,answerTwoText,answerThreeText,answerFourText;
		
		public DataObjectHolder(View itemView) 
		{
			super(itemView);
			questionText = itemView.findViewById(R.id.txtQuestion);
			answerOneText = itemView.findViewById(R.id.txtAnswerOne);
			answerTwoText = itemView.findViewById(R.id.txtAnswerTwo);
			answerThreeText = itemView.findViewById(R.id.txtAnswerThree);
			answerFourText = itemView.findViewById(R.id.txtAnswerFour);			
		}
	}
	
	@Override
	public int getItemCount() 
	{
		return results.size();
	}

	/**
	 * getAns and getSelectedAns are compared with "1" to "4" only; any other value colours no
	 * answer. A null value throws, because equals is called on it.
	 */
	@Override
	public void onBindViewHolder(DataObjectHolder holder, int position) 
	{		
		// Prefixing with an empty string makes a null question show as the text "null" instead of
		// passing null to setText.
		holder.questionText.setText(""+results.get(position).getQuestion());
		holder.answerOneText.setText("1) "+results.get(position).getAns1());
		holder.answerTwoText.setText("2) "+results.get(position).getAns2());
		holder.answerThreeText.setText("3) "+results.get(position).getAns3());
		holder.answerFourText.setText("4) "+results.get(position).getAns4());		
		
		// Resetting to black must come before the green and red steps, or a recycled row keeps the
		// marks of the item it showed before.
		holder.answerOneText.setTextColor(context.getResources().getColor(R.color.black));
		holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.black));
		holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.black));
		holder.answerFourText.setTextColor(context.getResources().getColor(R.color.black));
		
		// Example: getAns "2", getSelectedAns "3" and a value other than "currect" leave answer
		// two green, answer three red, and answers one and four black.
		if (results.get(position).getAns().equals("1"))
		{		
			holder.answerOneText.setTextColor(context.getResources().getColor(R.color.green));
		}
		else if (results.get(position).getAns().equals("2"))
		{
			holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.green));
		}
		else if (results.get(position).getAns().equals("3"))
		{
			holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.green));
		}
		else if (results.get(position).getAns().equals("4"))
		{
			holder.answerFourText.setTextColor(context.getResources().getColor(R.color.green));
		}
		
		// On a "currect" result the selected answer is painted green, which repeats the colour
		// already set when it matches getAns. Any other string takes the red branch, and a null
		// one throws.
		if (results.get(position).getStringvalue().equals("currect"))
		{
			if (results.get(position).getSelectedAns().equals("1"))
			{	
				holder.answerOneText.setTextColor(context.getResources().getColor(R.color.green));
			}
			else if (results.get(position).getSelectedAns().equals("2"))
			{
				holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.green));
			}
			else if (results.get(position).getSelectedAns().equals("3"))
			{
				holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.green));
			}
			else if (results.get(position).getSelectedAns().equals("4"))
			{
				holder.answerFourText.setTextColor(context.getResources().getColor(R.color.green));
			}			
		}
		else
		{
			if (results.get(position).getSelectedAns().equals("1"))
			{	
				holder.answerOneText.setTextColor(context.getResources().getColor(R.color.red));
			}
			else if (results.get(position).getSelectedAns().equals("2"))
			{
				holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.red));
			}
			else if (results.get(position).getSelectedAns().equals("3"))
			{
				holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.red));
			}
			else if (results.get(position).getSelectedAns().equals("4"))
			{
				holder.answerFourText.setTextColor(context.getResources().getColor(R.color.red));
			}			
		}
	}
	
	/**
	 * Inflates result_list with attachToRoot false, so the RecyclerView adds the row itself.
	 */
	@Override
	public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.result_list, parent, false);
		return new DataObjectHolder(view);
	}
}
