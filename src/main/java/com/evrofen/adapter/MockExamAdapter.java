/*
 * Lists mock exam quizzes, each row showing title, price and a randomly coloured card. Each row
 * shows either a payment strip or, after the mock test has ended, a result label. Card taps pass
 * the quiz and its position to the listener given by the caller, which decides what happens next.
 */
package com.evrofen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.activity.MockExamActivity;
import com.evrofen.webservice.responsepojo.GetQuizResp;

import java.util.List;
import java.util.Random;

public class MockExamAdapter extends RecyclerView.Adapter<MockExamAdapter.DataObjectHolder> {
    private Activity context;
    /**
     * Held by reference; a null list reports zero rows.
     */
    public List<GetQuizResp.Result> quizzes;
    public MockExamActivity.OnClickItemListenerForQuiz itemListener;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        public TextView titleText, subTitleText, amountText,resultText;

        public CardView cardView;
        public CardView coloredCardView;

        public LinearLayout paymentLayout;


        public DataObjectHolder(View itemView) {
            super(itemView);


            titleText = itemView.findViewById(R.id.txtTitle);
            resultText = itemView.findViewById(R.id.result);
            subTitleText = itemView.findViewById(R.id.txtSubTitle);
            amountText = itemView.findViewById(R.id.txtAmount);
            cardView = itemView.findViewById(R.id.cardView);
            paymentLayout = itemView.findViewById(R.id.layoutPayment);
            coloredCardView = itemView.findViewById(R.id.coloredCardView);
            paymentLayout = itemView.findViewById(R.id.layoutPayment);
        }
    }

    public MockExamAdapter(Activity context, List<GetQuizResp.Result> myDataset, MockExamActivity.OnClickItemListenerForQuiz itemListener) {
        super();
        this.quizzes = myDataset;
        this.context = context;
        this.itemListener = itemListener;
    }

       @Override
    public int getItemCount() {
        return quizzes == null ? 0 : quizzes.size();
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
        holder.titleText.setText(quizzes.get(position).getTitle() + "");
        // The price string is appended as is, so "4.99" shows as "£4.99" and a null price shows as
        // "£null".
        holder.amountText.setText("\u00A3" +quizzes.get(position).getPrice() );
        holder.subTitleText.setText(quizzes.get(position).getTitle() + "");
        // The payment strip shows only for a priced quiz that is not yet paid: a price of "" or
        // "0" counts as free, so those rows take the else branch, as do paid rows.
        if (!quizzes.get(position).getPrice().isEmpty() && !quizzes.get(position).getPrice().equalsIgnoreCase("0") && quizzes.get(position).getPayment() == false) {
            holder.paymentLayout.setVisibility(View.VISIBLE);
            holder.resultText.setVisibility(View.GONE);
        } else {
            // The result label appears only on free or paid rows whose mock test has ended; equals
            // is called on the returned object, so a null value throws NullPointerException.
            if (quizzes.get(position).getEndMockTest().equals(true)) {
                holder.resultText.setVisibility(View.VISIBLE);
            } else {
                holder.resultText.setVisibility(View.GONE);
            }
            holder.paymentLayout.setVisibility(View.GONE);
        }
        // The listener is set again on every bind and captures the position from that bind, with
        // the quiz read from the list at click time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onItemClick(quizzes.get(position), position);

            }
        });
        // A new opaque colour is drawn on every bind, each channel from 0 to 255, so a row's
        // colour changes whenever it is rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        holder.coloredCardView.setCardBackgroundColor(color);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list, parent, false);
        return new DataObjectHolder(view);
    }
}
