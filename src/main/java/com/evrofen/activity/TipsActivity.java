/*
 * Shows a carousel of tips fetched from the web service: either the general list or the premium
 * list for the stored user. onCreate inflates the layout, applies the software-layer setting and
 * calls Initialization. Initialization builds the loading dialog, picks the request from the
 * "home" extra and configures the pager. Each Retrofit callback dismisses the loader and, when the
 * result is non-empty, installs an UltraPagerAdapter, which the previous and next cards then page
 * through.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import app.text.StringHelpers;

import com.evrofen.R;
import com.evrofen.adapter.UltraPagerAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.TipsResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraDepthScaleTransformer;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipsActivity extends BaseActivity {

    public RelativeLayout relativeLayout;
    private String TAG = getClass().getName();

    private UltraViewPager ultraViewpager;
    private ImageView imgBack;
    public PagerAdapter pagerAdapter;

    private CardView cardPrevious, cardNext;
    private Dialog dialog;
    /**
     * Set to the size of the latest successful result; within this class it is only logged.
     */
    public int itemCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tips);

        relativeLayout = findViewById(R.id.relative);
        int OS = Build.VERSION.SDK_INT;
        // On API 24, 25 and 26 only, the window is hardware accelerated while the root layout
        // draws through a software layer.
        if (OS == Build.VERSION_CODES.N || OS == Build.VERSION_CODES.N_MR1 || OS == Build.VERSION_CODES.O) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            relativeLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        Initialization();
    }

    public void Initialization() {

        // Not cancelable, so it stays up until a callback dismisses it. getDialog hands this same
        // instance to the callbacks.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.back_button);
        cardPrevious = findViewById(R.id.cardPrevious);
        cardNext = findViewById(R.id.cardNext);
        ultraViewpager = findViewById(R.id.ultraViewpager);

        if (isOnline(this)) {
            dialog.show();
            // Objects.equals keeps a missing extra from throwing. The value "home" loads the
            // general tips, and "premium" loads the user's premium tips.
            if (Objects.equals(getIntent().getStringExtra("home"), "home")) {
                CallService();
            } else if (Objects.equals(getIntent().getStringExtra("home"), "premium")) {
                CallPremium();
            }
        } else {
            showToast("Please Check Your Internet Connection.");
        }

        // These pager settings apply whether or not a request was sent; the adapter arrives later
        // from a callback.
        ultraViewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewpager.setInfiniteLoop(true);
        ultraViewpager.setMultiScreen(0.7f);
        ultraViewpager.setItemRatio(1.0f);
        ultraViewpager.setRatio(2.0f);
        ultraViewpager.setPageTransformer(false, new UltraDepthScaleTransformer());

        // The two cards move the pager one page back or forward through its own scroll methods.
        cardPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewPager().scrollLastPage();
            }
        });

        cardNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getViewPager().scrollNextPage();
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void CallPremium() {
        // Premium tips are requested for the stored "UserId", which is an empty string when no id
        // is saved. The answer arrives asynchronously in the callback below.
        Call<TipsResp> call = RetrofitClientInstance.createService(EvroFenWebService.class).get_PreimiumTips(Prefs.getString("UserId", ""));
        call.enqueue(new Callback<TipsResp>() {
            @Override
            public void onResponse(Call<TipsResp> call, Response<TipsResp> response) {
                // A false status only closes the loader. A successful but empty result also leaves
                // the pager without an adapter; for example, zero tips sets itemCount to 0 and
                // shows no pages.
                if (response.body().getStatus()) {
                    getDialog().dismiss();
                    itemCount = response.body().getResult().size();
                    Log.v("XX", StringHelpers.newBuilderWith("arr ").append(itemCount).toString());
                    if (response.body().getResult().size() > 0) {
                        // The result list becomes the pager's pages, and the true flag is passed
                        // straight to UltraPagerAdapter.
                        pagerAdapter = new UltraPagerAdapter(true, response.body().getResult());
                        getViewPager().setAdapter(pagerAdapter);
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onFailure(Call<TipsResp> call, Throwable t) {
                // The non-cancelable loader is closed first, then the failure's message is logged
                // and shown as a toast.
                getDialog().dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());

            }
        });
    }

    /**
     * Offsets the current page index by i. For example, current page 4 with i = -1 gives 3.
     */
    private int getItem(int i) {
        return ultraViewpager.getCurrentItem() + i;
    }

    public void CallService() {
        // getTips takes no arguments, so the general list does not depend on the stored user.
        Call<TipsResp> call = RetrofitClientInstance.createService(EvroFenWebService.class).getTips();
        call.enqueue(new Callback<TipsResp>() {
            @Override
            public void onResponse(Call<TipsResp> call, Response<TipsResp> response) {
                // As with the premium call, a false status closes the loader without showing a
                // message.
                if (response.body().getStatus()) {
                    getDialog().dismiss();
                    itemCount = response.body().getResult().size();
                    Log.v("XX", StringHelpers.newBuilderWith("arr ").append(itemCount).toString());
                    if (response.body().getResult().size() > 0) {
                        pagerAdapter = new UltraPagerAdapter(true, response.body().getResult());
                        getViewPager().setAdapter(pagerAdapter);
                    }
                } else {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onFailure(Call<TipsResp> call, Throwable t) {
                getDialog().dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after super.onBackPressed, which finishes the activity, so these animations
        // replace the default exit transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    /**
     * Accessors through which the anonymous listeners and callbacks reach the pager and the
     * loader.
     */
    private UltraViewPager getViewPager() {
        return this.ultraViewpager;
    }

    private Dialog getDialog() {
        return this.dialog;
    }
}
