/*
 * Supplies ViewPager pages, one per game, each showing the game's title and content. Only the
 * content gets clickable links. instantiateItem inflates each page, adds it to the container and
 * returns the view as its key. isViewFromObject compares by identity, and destroyItem removes the
 * same view.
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
import com.evrofen.webservice.responsepojo.GameResp;

import java.util.List;

public class UltraPagerGameAdapter extends PagerAdapter
{	
	public List<GameResp.Result> games;	
	private boolean isMultiScr;	
		
	public UltraPagerGameAdapter(boolean isMultiScr,List<GameResp.Result> games) 
	{
		super();
		this.isMultiScr = isMultiScr;		
		this.games = games;		
	}

	@Override
    public int getCount() 
	{
        return games.size();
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
        // A null parent means the root's XML layout params are not resolved against the container
        // before it is added.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.game_item, null);
        TextView textViewContent = layout.findViewById(R.id.pager_textviewcontent);
        TextView title = layout.findViewById(R.id.pager_title);
        textViewContent.setText(this.games.get(position).getContent());
        title.setText(this.games.get(position).getTitle());
        // The title is left as plain text; ALL also links emails, phone numbers and map addresses
        // in the content.
        Linkify.addLinks(textViewContent, Linkify.WEB_URLS);
        Linkify.addLinks(textViewContent, Linkify.ALL);
        // Every page gets the same id item_id.
        layout.setId(R.id.item_id);
        container.addView(layout);
        return layout;
    }

    /**
     * The cast matches the LinearLayout that instantiateItem returns as the page key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) 
    {
        container.removeView((LinearLayout) object);
    }
}
