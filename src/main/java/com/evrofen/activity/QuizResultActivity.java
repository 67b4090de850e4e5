/*
 * Shows the user's result for one quiz and lets them reset it. The quiz id comes from the static
 * MockExamActivity.ResetQuizId and the user id from Prefs. Both are sent to getResult when the
 * screen opens, and to resetQuiz when imgReset is tapped. getQuizResult fills the title, the
 * totals and the per-question list. ResetQuiz, on success, broadcasts an EndQuiz action and
 * finishes this screen. Both calls share one non-cancelable loader, which every callback branch
 * dismisses.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.adapter.QuizResultAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.ForgotPassResp;
import com.evrofen.webservice.responsepojo.GetResultResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizResultActivity extends BaseActivity {

    private String TAG = QuizResultActivity.class.getName();
    private ImageView imgBack, imgReset;
    public QuizResultAdapter resultAdapter;
    private LinearLayoutManager layoutManager;
    private Dialog dialog;
    public RecyclerView rvResult;
    private TextView txtTitle, txtCorrectAns, txtTotalque;

    //Called when user click on back button | finishes current activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    //Add all layout components
    public void Initialization() {
        // Non-cancelable transparent loader shared by getQuizResult and ResetQuiz.
        dialog = new Dialog(QuizResultActivity.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        imgReset = findViewById(R.id.imgReset);
        txtTitle = findViewById(R.id.txtTitle);
        txtTotalque = findViewById(R.id.txtTotalque);
        txtCorrectAns = findViewById(R.id.txtCorrectAns);
        rvResult = findViewById(R.id.rvResult);
        setupRecyclerView();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The reset is sent only when online; otherwise a toast appears and the result stays on
        // screen.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline(QuizResultActivity.this)) {
                    dialog.show();
                    ResetQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });

        // Loads the result as soon as the views are bound; offline, the labels keep their layout
        // text.
        if (isOnline(QuizResultActivity.this)) {
            dialog.show();
            getQuizResult();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Asks the server to reset this user's attempt at the quiz identified by
     * MockExamActivity.ResetQuizId.
     */
    public void ResetQuiz() {
        RetrofitClientInstance.createService(EvroFenWebService.class).resetQuiz("" + Prefs.getString("UserId", ""),
                "" + MockExamActivity.ResetQuizId).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // A successful reset broadcasts the EndQuiz action to any registered receiver,
                // then closes this screen. A false status only hides the loader and shows no
                // message.
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                    Intent intent = new Intent();
                    intent.setAction("EndQuiz");
                    sendBroadcast(intent);
                    finish();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", t.getMessage() + "");
                showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Fetches totals, title and per-question rows for the same user and quiz id pair that
     * ResetQuiz uses.
     */
    public void getQuizResult() {
        RetrofitClientInstance.createService(EvroFenWebService.class).getResult("" + Prefs.getString("UserId", ""),
                "" + MockExamActivity.ResetQuizId).enqueue(new Callback<GetResultResp>() {
            @Override
            public void onResponse(Call<GetResultResp> call, Response<GetResultResp> response) {
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    // The counts are appended exactly as the server returns them, after fixed
                    // label text.
                    txtTotalque.setText("Total Questions:           " + response.body().getTotalQuestions());
                    txtCorrectAns.setText("Total Correct Answers:   " + response.body().getTotalCurrect());
                    txtTitle.setText("" + response.body().getTitle());
                    // Rows are set only when the result list is non-empty; otherwise the
                    // RecyclerView keeps no adapter while the totals are still shown.
                    if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                        resultAdapter = new QuizResultAdapter(QuizResultActivity.this, response.body().getResult());
                        rvResult.setAdapter(resultAdapter);
                    }
                } else {
                    // A false status hides the loader and leaves the labels at their layout
                    // defaults.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetResultResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", t.getMessage() + "");
                showToast(t.getMessage() + "");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz_result);
        // Runs after setContentView, because Initialization looks up every view by id and then
        // starts the fetch.
        Initialization();
    }

    //Setup Recycler View
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's rows
        // change.
        rvResult.setHasFixedSize(true);
        rvResult.setLayoutManager(layoutManager);
    }
}
