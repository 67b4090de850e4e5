/*
 * Shows and extends the reply thread of one support ticket, identified by the "SupportId" intent
 * extra. Initialization shows the loader and calls CallService(), which builds a new ChatAdapter
 * from the server result and scrolls to the last row. sendReply posts the typed text and, on
 * success, calls CallService() again, so the thread reloads from the server. The message field
 * accepts ASCII input only.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import app.text.StringHelpers;

import com.evrofen.Helper.MyInboxChatListHelper;
import com.evrofen.R;
import com.evrofen.adapter.ChatAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.SubmitReplyResp;
import com.evrofen.webservice.responsepojo.SupportReplyResp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NurseChatActivity extends BaseActivity {

    private String TAG = NurseChatActivity.class.getName();
    public Handler handler = new Handler();
    private ImageView imgSend, imgBack;
    private EditText edtMsg;
    private StickyListHeadersListView mListView;
    /**
     * Passed to each new ChatAdapter alongside the server result; no method here adds to it.
     */
    private ArrayList<MyInboxChatListHelper> datachat = new ArrayList<>();
    private ChatAdapter mChatAdapter;
    private Dialog dialog;

    /**
     * Each run cancels any queued copy of itself and reposts itself one second later, so at most
     * one is pending.
     */
    public Runnable permissionUpdater = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(permissionUpdater);
            handler.postDelayed(permissionUpdater, 1000);
        }
    };

    /**
     * Replaces the adapter with one built from the full server result on each call, and dismisses
     * the loader on every outcome.
     */
    public void CallService() {
        EvroFenWebService webService = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<SupportReplyResp> call = webService.getSupportReply(StringHelpers.newBuilderWith("").append(getIntent().getStringExtra("SupportId")).toString());
        call.enqueue(new Callback<SupportReplyResp>() {
            @Override
            public void onResponse(Call<SupportReplyResp> call, Response<SupportReplyResp> response) {
                if (response.body().getStatus()) {
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    dialog.dismiss();
                    mChatAdapter = new ChatAdapter(NurseChatActivity.this, datachat, response.body().getResult());
                    mListView.setAdapter(mChatAdapter);
                    // Scrolls after each reload, so a sent reply ends up visible at the bottom.
                    scrollMyListViewToBottom();
                } else {
                    dialog.dismiss();
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<SupportReplyResp> call, Throwable t) {
                dialog.dismiss();
                StringHelpers.logThrowable(t, new StringBuilder().append(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_chat);

        Initialization();

        Log.v("XXX", "SupportId " + getIntent().getStringExtra("SupportId"));
    }

    public void Initialization() {
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        mListView = findViewById(R.id.mListView);
        imgSend = findViewById(R.id.imgSend);
        edtMsg = findViewById(R.id.edtMsg);
        imgBack = findViewById(R.id.imgBack);

        edtMsg.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Only ASCII characters are accepted
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Deletions pass an empty source, and returning it unchanged lets them through.
                if (source.equals("")) {
                    return source;
                }

                // Any non-ASCII character rejects the whole inserted chunk, because returning ""
                // inserts nothing. For example, pasting "café" adds nothing, while "cafe" passes.
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    return source;
                }
                return "";
            }
        };
        // setFilters replaces any filters already on the field, so this ASCII filter is the only
        // one left.
        edtMsg.setFilters(new InputFilter[]{filter});

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is not sent. The field is cleared at once, before the
                // server answers.
                if (edtMsg.getText().toString().trim().length() > 0) {
                    sendReply(StringHelpers.newBuilderWith("").append(edtMsg.getText().toString().trim()).toString());
                    edtMsg.setText("");
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Offline at start means no load, and the thread stays empty until a successful send
        // triggers CallService.
        if (isOnline(this)) {
            dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    /**
     * Posts the reply for the current ticket; the loader is not shown for this call.
     */
    public void sendReply(String Message) {
        EvroFenWebService webService = RetrofitClientInstance.createService(EvroFenWebService.class);
        Call<SubmitReplyResp> call = webService.submitReply(StringHelpers.newBuilderWith("").append(getIntent().getStringExtra("SupportId")).toString(), "" + Message);
        call.enqueue(new Callback<SubmitReplyResp>() {
            @Override
            public void onResponse(Call<SubmitReplyResp> call, Response<SubmitReplyResp> response) {
                if (response.body().getStatus()) {
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    CallService();
                } else {
                    Log.v("XXX", StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                    showToast(StringHelpers.newBuilderWith("").append(response.body().getMessage()).toString());
                }
            }

            @Override
            public void onFailure(Call<SubmitReplyResp> call, Throwable t) {
                StringHelpers.logThrowable(t, StringHelpers.newBuilderWith(""), "XXX");
                showToast(StringHelpers.newBuilderWith("").append(t.getMessage()).toString());
                // Restores the failed message only if the user has not typed something new since
                // it was cleared.
                if (edtMsg.getText().length() == 0) {
                    edtMsg.setText(Message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    protected void onDestroy() {
        // Closes the loader if it is still open before the activity is torn down.
        dialog.dismiss();
        super.onDestroy();
    }

    private void scrollMyListViewToBottom() {
        // Posted so the selection runs after the list has taken the new adapter.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mChatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Checks connectivity once, nine seconds after being called, and shows a toast if offline; it
     * does not repeat.
     */
    public void timerChatApi() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOnline(NurseChatActivity.this)) {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        }, 9 * 1000);
    }

    /**
     * These static accessors expose private fields and the scroll helper to code outside this
     * class.
     */
    public static EditText getEdtMsg(NurseChatActivity nurseChatActivity) {
        return nurseChatActivity.edtMsg;
    }

    public static ChatAdapter getChatAdapter(NurseChatActivity nurseChatActivity) {
        return nurseChatActivity.mChatAdapter;
    }

    public static ChatAdapter setChatAdapter(NurseChatActivity nurseChatActivity, ChatAdapter chatAdapter) {
        nurseChatActivity.mChatAdapter = chatAdapter;
        return chatAdapter;
    }

    public static StickyListHeadersListView getMListView(NurseChatActivity nurseChatActivity) {
        return nurseChatActivity.mListView;
    }

    public static Dialog getDialog(NurseChatActivity nurseChatActivity) {
        return nurseChatActivity.dialog;
    }

    public static ArrayList getDatachat(NurseChatActivity nurseChatActivity) {
        return nurseChatActivity.datachat;
    }

    public static void scrollChatToBottom(NurseChatActivity nurseChatActivity) {
        nurseChatActivity.scrollMyListViewToBottom();
    }
}
