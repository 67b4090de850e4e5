/*
 * Lists purchasable in-app games and connects them to Google Play Billing. onCreate seeds gameList
 * with a single GameModel, creates GameListAdapter with the shared loader and calls
 * setupBillingClient. onResume calls it again when online, and each call builds a new
 * BillingClient. setupBillingClient connects, queries SKU details for the listed product ids,
 * attaches each matching SkuDetails to its GameModel, and passes the matched models and the client
 * to the adapter, which is also the client's purchases listener. consumePurchases consumes each
 * owned in-app purchase and only logs the results.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evrofen.R;
import com.evrofen.adapter.GameListAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.responsepojo.GameModel;

import java.util.ArrayList;
import java.util.List;

public class OSCEGameList extends BaseActivity {
    private String TAG = getClass().getName();

    private ImageView imgBack, imgRefresh;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvExam;
    public static long time;
    public static String ResetQuizId = "";
    /**
     * Catalog passed to the billing query; each entry's product id becomes one lowercased SKU.
     */
    public List<GameModel> gameList = new ArrayList<>();
    private Dialog dialog;
    /**
     * Replaced on every setupBillingClient call; the adapter is given the instance from the latest
     * successful SKU query.
     */
    public BillingClient billingClient;
    public GameListAdapter gameAdapter;

    /**
     * Reads owned INAPP purchases from the client and consumes each one by its purchase token,
     * which lets the same product be bought again. Results are only logged.
     */
    private void consumePurchases() {
        Purchase.PurchasesResult purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // A null purchases list skips consumption entirely.
        if (purchases.getPurchasesList() != null) {
            for (Purchase purchase : purchases.getPurchasesList()) {
                ConsumeParams params = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        Log.e("consume", billingResult.getResponseCode() + " " + s);
                    }
                });
            }
        }
    }

    //Add all layout components
    public void Initialization() {
        // Non-cancelable transparent loader, shown by onResume and dismissed by every billing
        // callback path.
        dialog = new Dialog(OSCEGameList.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        imgRefresh = findViewById(R.id.imgRefresh);

        rvExam = findViewById(R.id.rvExam);
        setupRecyclerView();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    //Called when user click on back button | finishes current activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamelist);
        Initialization();
        // The catalog is built locally: one GameModel with product id talkoscegame01, which the
        // billing query later matches against Play's returned SKUs.
        GameModel gameModel = new GameModel();
        gameModel.setProduct_id("talkoscegame01");
        gameList.add(gameModel);

        // The adapter gets the shared loader dialog at construction, but its rows arrive only
        // later through setData in the billing callback.
        gameAdapter = new GameListAdapter(this, dialog);
        rvExam.setAdapter(gameAdapter);

        //to bind billing client
        setupBillingClient(gameAdapter, gameList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first launch this runs after onCreate's own setupBillingClient call, so a second
        // client is built. Offline, only a toast appears and the loader stays hidden.
        if (isOnline(OSCEGameList.this)) {
            dialog.show();
            setupBillingClient(gameAdapter, gameList);
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    //to enable billing client connection codes
    public void setupBillingClient(GameListAdapter adapter, List<GameModel> games) {
        //Billing Client
        billingClient = BillingClient.newBuilder(OSCEGameList.this)
                .enablePendingPurchases()
                .setListener(gameAdapter).build();
        // Connection is asynchronous; all further work happens in onBillingSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK. Any other setup result just dismisses
                // the loader and shows no rows.
                if (billingResult.getResponseCode() == 0) {
                    Log.v("XXX", "Billinng Success");
                    List<String> skuList = new ArrayList<>();
                    // Collects one lowercased SKU per GameModel; for the seeded list this gives a
                    // single SKU, talkoscegame01.
                    for (int i = 0; i < games.size(); i++) {
                        games.get(i).getProduct_id().contains("talkoscegame");
                        skuList.add(games.get(i).getProduct_id().toLowerCase());
                        Log.d("xxx", gameList.get(i).getProduct_id());
                    }

                    Log.v("XXX", "skuList size " + skuList.size());
                    Log.d("xxx", gameList.get(0).getProduct_id());
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // Asks Play for INAPP details of those SKUs; the result arrives in the
                    // listener below.
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // The loader is dismissed before the result is checked, so a null or
                            // empty SKU list leaves the adapter untouched and shows no message.
                            dialog.dismiss();
                            List<GameModel> gameModels = new ArrayList<>();
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                Log.v("XXXX", "skuDetailsList: " + skuDetailsList.size());
                                ArrayList<GameModel> filterList = new ArrayList<>();
                                // Each returned SKU is compared case-insensitively with every
                                // GameModel. Models with no matching SKU are left out of
                                // filterList, so an id unknown to Play never reaches the adapter.
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    for (GameModel details : games) {
                                        if (skuDetails.getSku().equalsIgnoreCase(details.getProduct_id())
                                                || details.getProduct_id().equalsIgnoreCase(skuDetails.getSku())) {
                                            details.setSkuDetails(skuDetails);
                                            filterList.add(details);
                                        }
                                    }
                                }
                                // The adapter receives only the matched models, each carrying its
                                // SkuDetails, together with the client from this connection.
                                adapter.setData(filterList);
                                adapter.setBillingClient(billingClient);

                            }
                        }
                    });


                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Losing the service connection only dismisses the loader and logs; the code makes
                // no reconnect attempt.
                dialog.dismiss();
                Log.v("XXX", "Billing Client Disconnected");
            }
        });
    }

    //Setup Recycler View
    public void setupRecyclerView() {
        // The layout manager is set before the adapter is attached in onCreate.
        layoutManager = new LinearLayoutManager(OSCEGameList.this);
        rvExam.setHasFixedSize(true);
        rvExam.setLayoutManager(layoutManager);
    }
}
