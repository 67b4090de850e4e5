/*
 * Loads the mock quiz list for the user whose id is stored in Prefs and lets them open a quiz, or
 * buy it through Google Play Billing first. onResume shows the loader and calls CallService(),
 * whose item callback either starts a quiz screen directly or queries the product's SKU and shows
 * PaynowDialog. The buy button launches the billing flow, and the result arrives in
 * onPurchasesUpdated. That method acknowledges the purchase and calls CallService(pay_id, qid) to
 * record the payment and open the quiz. quizList, selectedPosition and skuDetails are shared state
 * across these callbacks, and an "EndQuiz" broadcast reloads the list.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.StringHelpers;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evrofen.R;
import com.evrofen.adapter.MockExamAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.ForgotPassResp;
import com.evrofen.webservice.responsepojo.GetQuizResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockExamActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Overwritten with the tapped quiz's id on every item tap, on both the free path and the paid
     * path; being public static, it outlives this activity instance.
     */
    public static String ResetQuizId = "";
    /**
     * Set from the first quiz's time string each time a non-empty list loads.
     */
    public static long time = 0;

    public MockExamAdapter mockExamAdapter;
    public List<GetQuizResp.Result> quizList;
    /**
     * Holds the first SKU returned by the latest successful query; the buy button does nothing
     * while it is null.
     */
    public SkuDetails skuDetails;

    public GetQuizResp.Result selectedQuiz;
    public BillingClient billingClient;
    /**
     * Index into quizList of the priced quiz last tapped; onPurchasesUpdated reads it to decide
     * which quiz a completed purchase belongs to.
     */
    public int selectedPosition;
    /**
     * Set to true only when billing setup reports OK; onBillingServiceDisconnected only logs, so
     * nothing here sets it back to false.
     */
    public boolean billingReady = false;
    public TextView descriptionText;


    private String TAG = this.getClass().getName();
    private ImageView imgBack, imgRefresh;
    private LinearLayoutManager layoutManager;
    public EndQuizReceiver endQuizReceiver;
    private Dialog dialog;
    private RecyclerView rvExam;

    /**
     * Fetches the quiz list and rebuilds the adapter; the UserId preference defaults to "" when
     * absent. The loader is dismissed on every outcome.
     */
    public void CallService() {
        EvroFenWebService webService = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<GetQuizResp> call = webService.getQuizList(StringHelpers.newBuilderWith("").append(Prefs.getString("UserId", "")).toString());
        call.enqueue(new Callback<GetQuizResp>() {
            @Override
            public void onResponse(Call<GetQuizResp> call, Response<GetQuizResp> response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (response.body().getStatus()) {

                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());


                    // Only a non-empty result replaces quizList and the adapter; an empty one just
                    // hides the loader, leaving whatever list was shown before.
                    if (response.body().getResult().size() > 0) {
                        quizList = response.body().getResult();
                        mockExamAdapter = new MockExamAdapter(MockExamActivity.this, quizList, new OnClickItemListenerForQuiz() {
                            @Override
                            public void onItemClick(GetQuizResp.Result q, int pos) {

                                selectedQuiz = q;

                                // A quiz opens without payment when its price is null, empty or
                                // exactly "0", or when its payment flag is set. For example, price
                                // "0" opens directly, while "2.99" with payment false goes to
                                // purchase. A price of "0.00" also counts as priced.
                                if (q.getPrice() == null || q.getPrice().isEmpty()
                                        || q.getPrice().equals("0") || selectedQuiz.getPayment()) {
                                    ResetQuizId = StringHelpers.newBuilderWith("").append(q.getId()).toString();

                                    // A finished mock test goes to the result screen with the quiz
                                    // id; otherwise QuizActivity gets the product id under the
                                    // "QuizId" extra, not the quiz id.
                                    if (q.getEndMockTest()) {
                                        startActivity(new Intent(getApplicationContext(), QuizResultActivity.class).putExtra("QuizId", StringHelpers.newBuilderWith("").append(q.getId()).toString()));
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), QuizActivity.class).putExtra("QuizId", StringHelpers.newBuilderWith("").append(q.getProductId()).toString()));
                                    }

                                } else {
                                    selectedPosition = pos;
                                    ResetQuizId = StringHelpers.newBuilderWith("").append(q.getId()).toString();
                                    // The lowercased id is used only for the emptiness check and
                                    // the log below; the SKU itself is built separately.
                                    String productId = q.getProductId().toLowerCase();

                                    // Without a ready billing client, no SKU is queried, but the
                                    // pay dialog is still shown and its button relies on whatever
                                    // skuDetails already holds.
                                    if (billingReady) {
                                        List<String> skuList = new ArrayList<>();
                                        // Ids containing "evrofen0" get "6" appended after
                                        // lowercasing, e.g. "evrofen01" becomes the SKU
                                        // "evrofen016"; others are only lowercased. The contains
                                        // check runs on the id as stored, before lowercasing.
                                        skuList.add(quizList.get(pos).getProductId().contains("evrofen0") ?
                                                StringHelpers.newBuilderWith("").append(q.getProductId().toLowerCase()).append("6").toString() : StringHelpers.newBuilderWith("").append(q.getProductId().toLowerCase()).toString());

                                        Log.v("XXX", "productId: " + productId);
                                        Log.v("XXX", skuList.size() + "");

                                        if (!productId.equals("")) {
                                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                            // Asynchronous: PaynowDialog below is shown at once,
                                            // so skuDetails may still be null or stale until this
                                            // callback runs.
                                            billingClient.querySkuDetailsAsync(params.build(),
                                                    new SkuDetailsResponseListener() {
                                                        @Override
                                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                                         List<SkuDetails> skuDetailsList) {
                                                            // Only the first returned SKU is kept; an empty list
                                                            // leaves skuDetails untouched.
                                                            if (skuDetailsList.size() > 0) {
                                                                skuDetails = skuDetailsList.get(0);
                                                                Log.v("XXXX", StringHelpers.newBuilderWith("skuDetailsList:get:  ").append(skuDetailsList.get(0)).toString());
                                                            } else {
                                                                Log.i(getTag(MockExamActivity.this), "product id empty");
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                    PaynowDialog(selectedPosition);
                                }
                            }
                        });
                        rvExam.setAdapter(mockExamAdapter);
                        // The first quiz's time string is parsed as a long; a non-numeric value
                        // throws NumberFormatException inside this callback.
                        time = Long.parseLong(response.body().getResult().get(0).getTime());
                    } else {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                } else {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<GetQuizResp> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                StringHelpers.logThrowable(t, StringHelpers.newBuilderWith(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }

    /**
     * The acknowledgement result is not inspected; onPurchasesUpdated records the payment whether
     * or not acknowledgement succeeds.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        }
    };

    /**
     * Receives every purchase result from the billing client, because Initialization registers
     * this activity as its listener.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        // Cancelled or failed flows, and a null list, are dropped without any message.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // An exception from one purchase is printed and the loop moves on to the next.
                try {
                    // Pending purchases, allowed by enablePendingPurchases, are skipped here until
                    // a later update reports them as PURCHASED.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

                        }
                        // The quiz is chosen by selectedPosition, not by the purchase's product.
                        // The quiz id goes as pay_id, and the product id goes as qid, which
                        // becomes QuizActivity's "QuizId", matching the free path.
                        CallService("" + quizList.get(selectedPosition).getId(), "" + quizList.get(selectedPosition).getProductId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Records a payment for the stored user, then opens the quiz on success. It shows the loader
     * unconditionally, so it relies on Initialization having created dialog.
     */
    public void CallService(String pay_id, String qid) {
        dialog.show();
        EvroFenWebService webService = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<ForgotPassResp> call = webService.payment(StringHelpers.newBuilderWith("").append(Prefs.getString("UserId", "")).toString(), "" + pay_id);
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (response.body().getStatus()) {
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    startActivity(new Intent(MockExamActivity.this, QuizActivity.class).putExtra("QuizId", StringHelpers.newBuilderWith("").append(qid).toString()));

                } else {
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }

            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }

    /**
     * The layout must be set before Initialization, because that method looks up views in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mock_exam);

        Initialization();
    }

    public void Initialization() {
        endQuizReceiver = new EndQuizReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(endQuizReceiver, new IntentFilter("EndQuiz"));

        // Shared, non-cancellable loader used by both CallService methods and by onResume.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        imgRefresh = findViewById(R.id.imgRefresh);
        rvExam = findViewById(R.id.rvExam);
        descriptionText = findViewById(R.id.txt_description);
        descriptionText.setText("Legacy Mock Tests");
        setupRecyclerView();

        billingClient = BillingClient.newBuilder(MockExamActivity.this).enablePendingPurchases().setListener(this).build();
        // Connection is asynchronous, so item taps before setup finishes take the path where
        // billingReady is false.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.v("XXX", "Billinng Success");
                    billingReady = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.v("XXX", "Billing Client Disconnected");
            }
        });


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The preference defaults to true, so the refresh button is hidden unless is_premium is
        // stored as false; its click handler is empty either way.
        if (Prefs.getBoolean("is_premium", true))
            imgRefresh.setVisibility(View.GONE);

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, e.g. back from a quiz, so payment and end states
        // are refreshed.
        if (isOnline(MockExamActivity.this)) {
            // Guard against showing the already visible loader a second time.
            if (!dialog.isShowing())
                dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvExam.setHasFixedSize(true);
        rvExam.setLayoutManager(layoutManager);
    }

    @Override
    public void showToast(String s) {
        // Trims the message; a null argument would throw NullPointerException.
        Toast.makeText(this, s.trim(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads the list on an "EndQuiz" broadcast without showing the loader. Its private
     * constructor limits creation to this activity, which does it in Initialization.
     */
    public final class EndQuizReceiver extends BroadcastReceiver {
        private EndQuizReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("EndQuiz")) {
                CallService();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    public static Dialog getDialog(MockExamActivity mockExamActivity) {
        return mockExamActivity.dialog;
    }

    public static String getTag(MockExamActivity mockExamActivity) {
        return mockExamActivity.TAG;
    }

    public static RecyclerView getRvExam(MockExamActivity mockExamActivity) {
        return mockExamActivity.rvExam;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in Initialization; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(endQuizReceiver);
    }

    /**
     * Called by the adapter with the tapped quiz and its position in quizList.
     */
    public interface OnClickItemListenerForQuiz {
        void onItemClick(GetQuizResp.Result quiz, int pos);
    }

    /**
     * Shows the title, which is set in both text views, and the price prefixed with a pound sign,
     * e.g. "2.99" becomes "£2.99".
     */
    public void PaynowDialog(final int pos) {
        final Dialog paynowDialog = new Dialog(this);
        paynowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paynowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        paynowDialog.setCancelable(true);
        paynowDialog.setContentView(R.layout.paynow_dialog);


        CardView cardBuy = paynowDialog.findViewById(R.id.cardBuy);

        TextView txtTitle = paynowDialog.findViewById(R.id.txtTitle);
        TextView txtSubtitle = paynowDialog.findViewById(R.id.txtSubtitle);
        TextView txtCurrency = paynowDialog.findViewById(R.id.txtCurrency);
        txtTitle.setText(StringHelpers.newBuilderWith("").append(quizList.get(pos).getTitle()).toString());
        txtSubtitle.setText("" + quizList.get(pos).getTitle());
        txtCurrency.setText("\u00A3" + quizList.get(pos).getPrice());


        cardBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the check, so a tap with no SKU just closes the dialog.
                paynowDialog.dismiss();
                if (skuDetails != null) {
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                    // The purchase outcome is delivered later to onPurchasesUpdated, not returned
                    // here.
                    billingClient.launchBillingFlow(MockExamActivity.this, purchaseParams);
                }
            }
        });

        paynowDialog.show();
    }
}
