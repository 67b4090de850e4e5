/*
 * Supplies ViewPager pages, one per tip, each showing the tip's message with clickable links.
 * instantiateItem inflates a page on demand, adds it to the container and returns the view itself
 * as the page key. isViewFromObject matches views to keys by identity, and destroyItem removes
 * that same view.
 */
package com.evrofen.adapter;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evrofen.R;
import com.evrofen.webservice.responsepojo.TipsResp;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter
{	
	public List<TipsResp.Result> tips;	
	private boolean isMultiScr;	
		
	public UltraPagerAdapter(boolean isMultiScr, List<TipsResp.Result> tips) 
	{
		super();
		this.isMultiScr = isMultiScr;		
		this.tips = tips;		
	}
	
	@Override
    public int getCount() 
	{
        return tips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) 
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    {
    	LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container before addView.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tips_list_item, null);
        TextView textView = layout.findViewById(R.id.pager_textview);                
        textView.setText(this.tips.get(position).getMessage());
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        // ALL also links email addresses, phone numbers and map addresses in the message.
        Linkify.addLinks(textView, Linkify.ALL);
        // Every page gets the same id item_id.
        layout.setId(R.id.item_id);
        container.addView(layout);
        return layout;
    }

    /**
     * The cast holds because instantiateItem always returns a LinearLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) 
    {
        container.removeView((LinearLayout) object);
    }
}
