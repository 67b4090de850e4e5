/*
 * Loads a list of games from the web service and shows them in a looping, horizontally scrolling
 * carousel. Initialization configures the pager and wires the previous, next and back buttons. It
 * then starts the request only if the device is online, and otherwise just shows a toast. The
 * response callback dismisses the loader, and for a true status with a non-empty list it builds
 * UltraPagerGameAdapter and attaches it; until then the pager has no pages.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.adapter.UltraPagerGameAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.GameResp;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameActivity extends BaseActivity {
    private ImageView imgBack;
    private CardView cardPrevious,cardNext;
    /**
     * Counts only previous and next button presses. Swipes don't change it, so it can differ from
     * the pager's current item and can go below zero.
     */
    public int currentPage=0;
    public PagerAdapter pagerAdapter;
    private String TAG = this.getClass().getName();
    private Dialog dialog;
    private UltraViewPager ultraViewpager;
    /**
     * Number of games in the last successful response, 0 until one arrives.
     */
    public int pageCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game);

        Initialization();

    }

    public void Initialization()
    {
        dialog = new Dialog(this,R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        imgBack = findViewById(R.id.imgBack);
        cardPrevious = findViewById(R.id.cardPrevious);
        cardNext = findViewById(R.id.cardNext);
        ultraViewpager = findViewById(R.id.ultraViewpager);
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // With the infinite loop on, the previous and next buttons keep wrapping around instead of
        // stopping at the ends.
        ultraViewpager.setInfiniteLoop(true);

        ultraViewpager.setMultiScreen(0.7f);
        ultraViewpager.setItemRatio(1.0);

        ultraViewpager.setRatio(2.0f);

        // false keeps the normal drawing order of pages; the transformer scales pages by depth as
        // they scroll.
        ultraViewpager.setPageTransformer(false, new UltraDepthScaleTransformer());

        cardPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage--;
                // scrollLastPage moves one page back, matching the decrement above.
                ultraViewpager.scrollLastPage();

            }
        });

        cardNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              currentPage++;
                   ultraViewpager.scrollNextPage();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Offline devices get only a toast: the loader is not shown and no request is made, so the
        // pager stays empty.
        if(isOnline(GameActivity.this))
        {
            dialog.show();
            CallService();
        }
        else
        {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Offset from the pager's current item; for example, current item 2 with i = 1 gives 3.
     */
    private int getItem(int i) {
        return ultraViewpager.getCurrentItem() + i;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide animation after the activity starts closing.
        this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    public void CallService()
    {
        EvroFenWebService apiService = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<GameResp> call = apiService.getGames();
        call.enqueue(new Callback<GameResp>() {
            @Override
            public void onResponse(Call<GameResp> call, Response<GameResp> response) {
                if(response.body().getStatus())
                {
                    dialog.dismiss();
                    // Assumes a non-null result list; a result size of zero leaves the pager
                    // without an adapter.
                    pageCount = response.body().getResult().size();
                    Log.v("XX", StringHelpers.newBuilderWith("arr ").append(pageCount).toString());
                    if(response.body().getResult().size()>0)
                    {
                        pagerAdapter = new UltraPagerGameAdapter(true,response.body().getResult());
                        ultraViewpager.setAdapter(pagerAdapter);
                    }
                }
                else
                {
                    // A false status only dismisses the loader, and no message is shown.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GameResp> call, Throwable t) {
                // Failures dismiss the loader, log the error and show the exception message.
                dialog.dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }
}
