/*
 * Runs a timed quiz screen that loads one question at a time from a web service, lets the user
 * pick one of four answers, and moves forward, moves back, resets or ends the quiz through further
 * service calls. Every question response refills QuizId, QuestionId, CorrectAns and LastAnsId, and
 * those fields become the arguments of the next submit or back call, so a question must have
 * loaded before Next or Previous sends useful data. A CountDownTimer started at creation shows the
 * time left and ends the quiz when it expires; onStop cancels it and onRestart rebuilds it from
 * remainingTime. A non-cancelable loader dialog covers the screen while calls started from screen
 * load, buttons and timer expiry are in flight, and each callback dismisses it. Ending the quiz
 * opens QuizResultActivity, while resetting broadcasts "EndQuiz" and closes this screen.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrofen.R;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.BackQuestionResp;
import com.evrofen.webservice.responsepojo.EndQuizResp;
import com.evrofen.webservice.responsepojo.ForgotPassResp;
import com.evrofen.webservice.responsepojo.GetQuestionResp;
import com.evrofen.webservice.responsepojo.SubmitQuestionResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizActivity extends BaseActivity {

    private String TAG = QuizActivity.class.getName();

    private ImageView imgPrevious, imgNext, imgEndTest, imgBack, imgReset;
    private TextView txtTime, txtQuestion, txtNumber, txtHeading;
    /**
     * Answer holds "1" to "4" or "" for no choice, and NextQuestion re-derives it from the checked
     * button before sending. The other four are copied as strings from the latest question
     * response; a null value from the server becomes the text "null" because of the "" +
     * concatenation.
     */
    private String Answer = "", QuizId = "", QuestionId = "", CorrectAns = "", LastAnsId = "";
    private RadioGroup rdGroup;
    private RadioButton rdbtnOne, rdbtnTwo, rdbtnThree, rdbtnFour;
    public CountDownTimer countDownTimer;
    /**
     * Set on every tick and cleared only in onFinish, so it stays true after onStop cancels the
     * timer; onRestart relies on this to know a countdown was in progress.
     */
    private boolean isTimerRunning = false;
    /**
     * Milliseconds left at the moment the shown second last changed, not at the latest tick. It
     * stays null until the first label update, and it is read by EndQuiz and by onRestart.
     */
    public Long remainingTime;
    private Dialog dialog;

    /**
     * Splits a count of seconds into parts by subtracting the larger units already counted, for
     * example 3725 gives hours 1, minute 62 - 60 = 2 and second 3725 - 3720 = 5, returned as "1 :
     * 2 : 5" with no zero padding. Whole days are printed but left out of the returned text, so
     * 90000 seconds returns "1 : 0 : 0".
     */
    public static String calculateTime(long seconds) {

        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
        System.out.println("" + "Day " + day + " Hour " + hours + " Minute " + minute + " Seconds " + second);
        return hours + " : " + minute + " : " + second;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz);

        Initialization();
    }

    public void Initialization() {

        // A full-screen loader with a transparent background that the user cannot cancel. Every
        // callback below dismisses it on success, on a false status and on failure, so the screen
        // is not left blocked.
        dialog = new Dialog(QuizActivity.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);


        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        imgBack = findViewById(R.id.imgBack);
        imgReset = findViewById(R.id.imgReset);
        imgEndTest = findViewById(R.id.imgEndTest);

        rdGroup = findViewById(R.id.rdGroup);

        txtQuestion = findViewById(R.id.txtQuestion);
        txtTime = findViewById(R.id.txtTime);
        txtNumber = findViewById(R.id.txtNumber);
        txtHeading = findViewById(R.id.txtHeading);

        rdbtnOne = findViewById(R.id.rdbtnOne);
        rdbtnTwo = findViewById(R.id.rdbtnTwo);
        rdbtnThree = findViewById(R.id.rdbtnThree);
        rdbtnFour = findViewById(R.id.rdbtnFour);

        // last whole second shown, so the label only updates once per second
        final int[] current = {0};
        // MockExamActivity.time is taken as seconds; the 1000L makes the multiplication run in
        // long arithmetic before the value is passed on as milliseconds. The 100 ms tick is finer
        // than the one-second label, so rounding decides when the text changes.
        countDownTimer = new CountDownTimer(MockExamActivity.time * 1000L, 100) {

            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;

                float sec = ((float) millisUntilFinished) / 1000;
                // Rounding to the nearest second means 59950 ms (59.95 s) shows as 60, and the
                // label only moves to 59 once the timer reaches about 59499 ms (59.499 s); ticks
                // in between change nothing.
                if (Math.round(sec) != current[0]) {
                    current[0] = Math.round(sec);

                    txtTime.setText("" + calculateTime(current[0]));

                    remainingTime = millisUntilFinished;
                }

            }

            // When time runs out, the quiz is ended on the server if the device is online. The
            // loader is shown only if it is not already up, because a button press may already
            // have shown it.
            public void onFinish() {
                isTimerRunning = false;
                txtTime.setText("0 Seconds Left");
                Log.i("TAG", "Onfinish");
                if (isOnline(QuizActivity.this)) {

                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    EndQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        }.start();


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The End, Reset, Next and Previous buttons follow one pattern: check connectivity, show
        // the loader, then start the call. Offline, only a toast appears and no state changes.
        imgEndTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizActivity.this)) {

                    dialog.show();
                    EndQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizActivity.this)) {

                    dialog.show();
                    ResetQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizActivity.this)) {
                    dialog.show();
                    NextQuestion();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizActivity.this)) {
                    dialog.show();
                    PreviousQuestion();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });

        // These click handlers record the tapped choice, but NextQuestion overwrites Answer from
        // the checked state, so the value that is sent comes from the RadioGroup.
        rdbtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Answer = "1";
            }
        });
        rdbtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("XXXX", "");
                Answer = "2";
            }
        });
        rdbtnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "3";
            }
        });
        rdbtnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "4";
            }
        });

        // Loads the current question for the quiz passed in the "QuizId" extra. This runs after
        // the timer has already started, so the countdown begins before the first question
        // arrives.
        if (isOnline(QuizActivity.this)) {

            if (!dialog.isShowing()) {
                dialog.show();
            }
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }


    }

    /**
     * Fetches the question the server considers current for this user and quiz, with an empty
     * third argument, and fills the screen. Previous, Next and the end checks all depend on the
     * fields it sets.
     */
    public void CallService() {
        // Clears any selection first so that a stale check does not stay on screen when the loaded
        // question has no saved answer.
        rdGroup.clearCheck();
        Log.v("XXX", "QuizId :: " + getIntent().getStringExtra("QuizId"));
        Log.v("XXX", "UserId :: " + Prefs.getString("UserId", ""));
        EvroFenWebService service =
                RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<GetQuestionResp> getQuestionRespCall =
                service.getQuestions("" +
                                getIntent().getStringExtra("QuizId"),
                        "" +
                                Prefs.getString("UserId", ""),
                        "");
        getQuestionRespCall.enqueue(new Callback<GetQuestionResp>() {
            @Override
            public void onResponse(Call<GetQuestionResp> call,
                                   Response<GetQuestionResp> response) {
                // A true status means a question is in the body; false carries only a message,
                // which is shown as a toast while the screen keeps its current content.
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    // These fields drive later calls: the first three are sent by NextQuestion,
                    // and LastAnsId is sent by PreviousQuestion to step back.
                    QuizId = "" + response.body().getQuizId();
                    QuestionId = "" + response.body().getQuestionId();
                    CorrectAns = "" + response.body().getCurrect();
                    LastAnsId = "" + response.body().getLastAnsId();
                    txtQuestion.setText("" + response.body().getQuestion().trim());
                    rdbtnOne.setText("" + response.body().getAns1());
                    rdbtnTwo.setText("" + response.body().getAns2());
                    rdbtnThree.setText("" + response.body().getAns3());
                    rdbtnFour.setText("" + response.body().getAns4());

                    txtHeading.setText("" + response.body().getQuizTitle());
                    txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());

                    // Restores an answer the server saved earlier for this question. Any other
                    // value, including an empty one, leaves all buttons cleared by the clearCheck
                    // above.
                    if (response.body().getSelectedAns().equals("1")) {
                        rdbtnOne.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("2")) {
                        rdbtnTwo.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("3")) {
                        rdbtnThree.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("4")) {
                        rdbtnFour.setChecked(true);
                    }

                    // When the server marks this question as the last one, the quiz is ended at
                    // once if the device is online, which leads to the result screen. Next is
                    // hidden in either case.
                    if (response.body().getIsLast()) {
                        if (isOnline(QuizActivity.this)) {
                            EndQuiz();
                        }
                        imgNext.setVisibility(View.GONE);
                    } else {
                        imgNext.setVisibility(View.VISIBLE);
                    }

                    // An empty LastAnsId means there is no earlier answered question to go back
                    // to, so Previous is hidden.
                    if (response.body().getLastAnsId().length() == 0) {
                        imgPrevious.setVisibility(View.GONE);
                    } else {
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                } else {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetQuestionResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }

        });
    }

    /**
     * Submits the answer for the current question and shows the question the server returns in the
     * response. Response handling matches CallService, except that a missing saved answer
     * explicitly unchecks all four buttons.
     */
    public void NextQuestion() {
        // Reads the answer from the checked button before clearCheck below; in the reverse order
        // it would always send "".
        Answer = rdbtnOne.isChecked() ? "1" : rdbtnTwo.isChecked() ? "2" : rdbtnThree.isChecked() ? "3" : rdbtnFour.isChecked() ? "4" : "";
        rdGroup.clearCheck();
        EvroFenWebService service =
                RetrofitClientInstance.createService(EvroFenWebService.class);
        // Sends the stored QuizId, QuestionId and CorrectAns from the previous response together
        // with the chosen answer, which may be "" when nothing was picked.
        Call<SubmitQuestionResp> submitQuestionRespCall =
                service.submitQuestion("" + Prefs.getString("UserId", ""),
                        "" + QuizId,
                        "" + QuestionId,
                        "" + CorrectAns,
                        "" + Answer);
        submitQuestionRespCall.enqueue(new Callback<SubmitQuestionResp>() {
            @Override
            public void onResponse(Call<SubmitQuestionResp> call, Response<SubmitQuestionResp> response) {
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    QuizId = "" + response.body().getQuizId();
                    QuestionId = "" + response.body().getQuestionId();
                    CorrectAns = "" + response.body().getCurrect();
                    LastAnsId = "" + response.body().getLastAnsId();
                    txtQuestion.setText("" + response.body().getQuestion().trim());
                    rdbtnOne.setText("" + response.body().getAns1());
                    rdbtnTwo.setText("" + response.body().getAns2());
                    rdbtnThree.setText("" + response.body().getAns3());
                    rdbtnFour.setText("" + response.body().getAns4());
                    txtHeading.setText("" + response.body().getQuizTitle());
                    txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());

                    Log.v("XXX", "SELECT:NEXT " + response.body().getSelectedAns());
                    if (response.body().getSelectedAns().equals("1")) {
                        rdbtnOne.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("2")) {
                        rdbtnTwo.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("3")) {
                        rdbtnThree.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("4")) {
                        rdbtnFour.setChecked(true);
                    } else {
                        // No saved answer for the new question, so every button is unchecked even
                        // though clearCheck already ran before the call.
                        Log.v("XX", "NEXT ELSE");
                        rdbtnOne.setChecked(false);
                        rdbtnTwo.setChecked(false);
                        rdbtnThree.setChecked(false);
                        rdbtnFour.setChecked(false);
                    }

                    if (response.body().getIsLast()) {
                        if (isOnline(QuizActivity.this)) {
                            EndQuiz();
                        }

                        imgNext.setVisibility(View.GONE);
                    } else {
                        imgNext.setVisibility(View.VISIBLE);
                    }

                    if (response.body().getLastAnsId().length() == 0) {
                        imgPrevious.setVisibility(View.GONE);
                    } else {
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                } else {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<SubmitQuestionResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }

        });
    }

    /**
     * Asks the server for the question before the current one using LastAnsId, then refreshes the
     * screen and the stored fields in the same way as NextQuestion.
     */
    public void PreviousQuestion() {
        rdGroup.clearCheck();

        EvroFenWebService service =
                RetrofitClientInstance.createService(EvroFenWebService.class);
        // Previous is only visible when LastAnsId is non-empty, so this call is normally made with
        // an id taken from the last question response.
        Call<BackQuestionResp> backQuestionRespCall =
                service.backQuestion("" + LastAnsId,
                        "" + Prefs.getString("UserId", ""));
        backQuestionRespCall.enqueue(new Callback<BackQuestionResp>() {
            @Override
            public void onResponse(Call<BackQuestionResp> call, Response<BackQuestionResp> response) {
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    QuizId = "" + response.body().getQuizId();
                    QuestionId = "" + response.body().getQuestionId();
                    CorrectAns = "" + response.body().getCurrect();
                    LastAnsId = "" + response.body().getLastAnsId();
                    txtQuestion.setText("" + response.body().getQuestion().trim());
                    rdbtnOne.setText("" + response.body().getAns1());
                    rdbtnTwo.setText("" + response.body().getAns2());
                    rdbtnThree.setText("" + response.body().getAns3());
                    rdbtnFour.setText("" + response.body().getAns4());
                    txtHeading.setText("" + response.body().getQuizTitle());
                    txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());

                    Log.v("XXX", "SELECT:PREV " + response.body().getSelectedAns());
                    if (response.body().getSelectedAns().equals("1")) {
                        rdbtnOne.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("2")) {
                        rdbtnTwo.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("3")) {
                        rdbtnThree.setChecked(true);
                    } else if (response.body().getSelectedAns().equals("4")) {
                        rdbtnFour.setChecked(true);
                    } else {
                        Log.v("XX", "PREV ELSE");
                        rdbtnOne.setChecked(false);
                        rdbtnTwo.setChecked(false);
                        rdbtnThree.setChecked(false);
                        rdbtnFour.setChecked(false);
                    }

                    if (response.body().getIsLast()) {
                        if (isOnline(QuizActivity.this)) {
                            EndQuiz();
                        }
                        imgNext.setVisibility(View.GONE);
                    } else {
                        imgNext.setVisibility(View.VISIBLE);
                    }

                    if (response.body().getLastAnsId().length() == 0) {
                        imgPrevious.setVisibility(View.GONE);
                    } else {
                        imgPrevious.setVisibility(View.VISIBLE);
                    }
                } else {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BackQuestionResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }

        });
    }

    /**
     * Ends the quiz on the server and reports the time left in whole seconds. It is called from
     * the End button, from timer expiry and when a question response is marked last.
     */
    public void EndQuiz() {
        EvroFenWebService service =
                RetrofitClientInstance.createService(EvroFenWebService.class);
        // Uses MockExamActivity.ResetQuizId rather than the QuizId field. Remaining time is
        // converted by integer division, so 125400 ms is sent as "125"; remainingTime must already
        // have been set by a tick before this runs.
        Call<EndQuizResp> endQuizRespCall =
                service.endQuiz("" + MockExamActivity.ResetQuizId,
                        "" + Prefs.getString("UserId", ""),
                        "" + remainingTime / 1000);
        endQuizRespCall.enqueue(new Callback<EndQuizResp>() {
            @Override
            public void onResponse(Call<EndQuizResp> call, Response<EndQuizResp> response) {
                // On success the quiz is finished: the message is shown, the result screen opens
                // and this activity closes, so the timer is cancelled in onStop and onDestroy. On
                // a false status the user stays on the quiz.
                if (response.body().getStatus()) {

                    // The loader may not be showing here, because the isLast path calls EndQuiz
                    // after the loader has been dismissed; the check avoids dismissing a dialog
                    // that is not shown.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }


                    showToast("" + response.body().getMessage());
                    startActivity(new Intent(QuizActivity.this, QuizResultActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                    finish();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<EndQuizResp> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Asks the server to reset this user's attempt for MockExamActivity.ResetQuizId. The response
     * type is reused from another endpoint, and only its status and message are read.
     */
    public void ResetQuiz() {
        EvroFenWebService service =
                RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<ForgotPassResp> forgotPassRespCall =
                service.resetQuiz("" + Prefs.getString("UserId", ""),
                        "" + MockExamActivity.ResetQuizId);
        forgotPassRespCall.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (response.body().getStatus()) {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());

                    // The "EndQuiz" action is broadcast system-wide through the context so that
                    // any registered receiver can react to the reset before this screen closes.
                    Intent intent = new Intent();
                    intent.setAction("EndQuiz");
                    sendBroadcast(intent);

                    finish();
                } else {
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }

        });
    }

    /**
     * Plays the reverse slide animation after closing, mirroring the forward transition used when
     * opening the result screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that neither onTick nor onFinish touches views or starts EndQuiz
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here pauses the exam while the screen is hidden; onRestart resumes it, and
        // nothing counts down in the meantime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop cancelled the exam timer: go on from the time left, with the same tick and finish
        if (isTimerRunning) {
            // Keeps the cancelled timer so that its onTick and onFinish, which share the current[]
            // counter with the label logic, still run on the new timer's schedule.
            final CountDownTimer stopped = countDownTimer;
            // Restarts from remainingTime, the value captured when the shown second last changed,
            // so the resumed count can be up to about a second longer than when the screen
            // stopped.
            countDownTimer = new CountDownTimer(remainingTime, 100) {
                public void onTick(long millisUntilFinished) {
                    stopped.onTick(millisUntilFinished);
                }

                public void onFinish() {
                    stopped.onFinish();
                }
            }.start();
        }
    }
}
