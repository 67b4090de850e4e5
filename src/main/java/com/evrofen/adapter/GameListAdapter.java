/*
 * Lists games with a fixed title and price and gates entry to GameActivity behind a Play Billing
 * purchase, keeping the unlocked state in the "purchased" preference. The caller supplies the
 * games through setData and the BillingClient through setBillingClient before the buy button can
 * work. Tapping a card opens a pay dialog when the preference is empty and starts GameActivity
 * otherwise; the dialog launches the billing flow with that game's SkuDetails. The adapter
 * implements the purchase-update callback: a completed or already-owned purchase sets the
 * preference to "1" and opens the game, which also hides the payment strip on the next bind.
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.evrofen.R;
import com.evrofen.activity.GameActivity;
import com.evrofen.webservice.responsepojo.GameModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;
import java.util.Random;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.DataObjectHolder> implements PurchasesUpdatedListener {
    public List<GameModel> games;
    public BillingClient billingClient;
    private Activity context;
    private Dialog dialog;

    public AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        // The flag is written before the loop for any OK result with a list, so rows bind as
        // unlocked even when no entry in the list is in the PURCHASED state.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Prefs.putString("purchased", "1");
            for (Purchase purchase : list) {
                try {
                    // Only PURCHASED entries are acknowledged and open the game; the
                    // isAcknowledged check sends each acknowledgement once, and GameActivity is
                    // started once per such entry.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                        Gameactivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {//cancel
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Gameactivity();
        }
    }

    /**
     * Setting the flag here covers the ITEM_ALREADY_OWNED path, which does not pass through the
     * write in onPurchasesUpdated.
     */
    private void Gameactivity() {
        Prefs.putString("purchased", "1");
        Intent quiz = new Intent(context, GameActivity.class);
        context.startActivity(quiz);
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        public TextView titleText, subTitleText, amountText;

        public CardView cardView;
        public CardView coloredCardView;

        public LinearLayout paymentLayout;

        public DataObjectHolder(View itemView) {
            super(itemView);


            titleText = itemView.findViewById(R.id.txtTitle);
            subTitleText = itemView.findViewById(R.id.txtSubTitle);
            amountText = itemView.findViewById(R.id.txtAmount);
            cardView = itemView.findViewById(R.id.cardView);
            paymentLayout = itemView.findViewById(R.id.layoutPayment);
            coloredCardView = itemView.findViewById(R.id.coloredCardView);
        }

    }

    /**
     * The games list stays null until setData, and getItemCount reports 0 until then.
     */
    public GameListAdapter(Activity context, Dialog dialog) {
        super();
        new GameModel();
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Builds an untitled dialog with a transparent background and fixed title, subtitle and price;
     * position is the adapter position of the tapped card and selects which game's SkuDetails go
     * into the purchase.
     */
    public void PaynowDialog(final int position) {

        final Dialog paynowDialog = new Dialog(context);
        paynowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paynowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        paynowDialog.setCancelable(true);
        paynowDialog.setContentView(R.layout.paynow_dialog);

        CardView cardView = paynowDialog.findViewById(R.id.cardBuy);
        TextView txtTitle = paynowDialog.findViewById(R.id.txtTitle);
        TextView txtSubTitle = paynowDialog.findViewById(R.id.txtSubtitle);
        TextView txtCurrency = paynowDialog.findViewById(R.id.txtCurrency);

        txtTitle.setText("Lets Talk OSCE");
        txtSubTitle.setText("Lets Talk OSCE Game");
        txtCurrency.setText("\u00A34.99");

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no BillingClient set yet, a tap on buy does nothing and the dialog stays
                // open; it is dismissed only after the flow is launched.
                if(billingClient!=null){
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(games.get(position).getSkuDetails())
                                    .build();

                    // launchBillingFlow needs an Activity, so the stored Activity is passed
                    // through the static getContext helper.
                    billingClient.launchBillingFlow(getContext(GameListAdapter.this), purchaseParams);
                    paynowDialog.dismiss();
                }

            }
        });

        paynowDialog.show();

    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }


    /**
     * Returns true only when an active network exists and is connected or connecting; a missing
     * network or any exception during the lookup gives false.
     */
    public boolean isOnline(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnectedOrConnecting();
            return connected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.titleText.setText("Lets Talk OSCE");
        holder.amountText.setText("\u00A3" + "4.99");
        holder.subTitleText.setText("Lets Talk OSCE Game");
        // An empty flag means not yet bought, so the payment strip shows; INVISIBLE hides it but
        // keeps its space in the row layout.
        if (Prefs.getString("purchased", "").isEmpty()) {
            holder.paymentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.paymentLayout.setVisibility(View.INVISIBLE);
        }
        // A new opaque colour is drawn on every bind, each channel from 0 to 255, so a row's
        // colour changes whenever it is rebound, for example after scrolling.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.coloredCardView.setCardBackgroundColor(color);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list, parent, false);
        final DataObjectHolder holder = new DataObjectHolder(view);
        // The flag is read at click time rather than at bind time, so a purchase completed after
        // binding opens the game on the next tap.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Prefs.getString("purchased", "").isEmpty()) {
                    GameListAdapter.this.PaynowDialog(holder.getAdapterPosition());
                } else {
                    context.startActivity(new Intent(getContext(GameListAdapter.this), GameActivity.class));
                }
            }
        });
        return holder;
    }

    /**
     * Keeps the caller's list by reference and redraws every row, since no finer change is
     * reported.
     */
    public void setData(List<GameModel> gameList) {
        games = gameList;
        notifyDataSetChanged();
    }

    /**
     * The message is trimmed before display; a null message throws NullPointerException.
     */
    public void showToast(String message) {
        Toast.makeText(context, message.trim(), Toast.LENGTH_SHORT).show();
    }

    public static Activity getContext(GameListAdapter adapter) {
        return adapter.context;
    }

    public void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }
}
