/*
 * Shows the signed-in user's support conversations and lets them send a new support message. On
 * creation the layout is bound and a shared loader dialog is built. If the device is online, the
 * loader is shown and CallService fetches the list for the UserId stored in Prefs. CallService
 * either fills the RecyclerView through NurseEducatorAdapter or shows the ll_add_chat panel when
 * nothing comes back. Both imgMessage and btnMessageStart open MessageDialog, whose submit calls
 * SubmitSupport, and a successful submit calls CallService again so the new message appears.
 */
package com.evrofen.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.R;
import com.evrofen.adapter.NurseEducatorAdapter;
import com.evrofen.custom.BaseActivity;
import com.evrofen.webservice.EvroFenWebService;
import com.evrofen.webservice.RetrofitClientInstance;
import com.evrofen.webservice.responsepojo.ForgotPassResp;
import com.evrofen.webservice.responsepojo.GetSupportResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NurseEducatorActivity extends BaseActivity {

    private String TAG = NurseEducatorActivity.class.getName();
    private ImageView imgBack, imgMessage;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvEducator;
    private NurseEducatorAdapter adapter;

    /**
     * Shared loader, shown before the first fetch and before a submit; every callback branch of
     * both network calls dismisses it, so it must exist before either call runs.
     */
    private Dialog dialog;
    /**
     * Empty-state panel, always toggled opposite to rvEducator: one is VISIBLE while the other is
     * GONE.
     */
    private LinearLayout ll_add_chat;
    public Button btnMessageStart;

    /**
     * Fetches the support list for the stored UserId, which is an empty string when none is
     * stored, and decides whether the list or the empty-state panel is shown.
     */
    public void CallService() {
        RetrofitClientInstance.createService(EvroFenWebService.class)
                .getSupport("" + Prefs.getString("UserId", "")).enqueue(new Callback<GetSupportResp>() {
            @Override
            public void onResponse(Call<GetSupportResp> call, Response<GetSupportResp> response) {
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    dialog.dismiss();
                    // A null or zero-size result counts as empty. Otherwise a fresh adapter
                    // replaces any earlier one, which is how the reload after SubmitSupport
                    // redraws the list.
                    if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                        ll_add_chat.setVisibility(View.GONE);
                        rvEducator.setVisibility(View.VISIBLE);
                        adapter = new NurseEducatorAdapter(NurseEducatorActivity.this, response.body().getResult());
                        rvEducator.setAdapter(adapter);
                    } else {
                        ll_add_chat.setVisibility(View.VISIBLE);
                        rvEducator.setVisibility(View.GONE);
                    }
                } else {
                    // A false status is handled like an empty list: the panel is shown and the
                    // server message is only logged, not shown to the user.
                    dialog.dismiss();
                    ll_add_chat.setVisibility(View.VISIBLE);
                    rvEducator.setVisibility(View.GONE);
                    Log.v("XXX", response.body().getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<GetSupportResp> call, Throwable t) {
                // On a network or conversion failure the loader is dismissed and the throwable's
                // message is shown as a toast; both views keep whatever visibility they had.
                dialog.dismiss();
                Log.v("XXX", t.getMessage() + "");
                showToast(t.getMessage() + "");
            }
        });

    }

    //Called when user click on back button | finishes current activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the enter_from_left and exit_in_right animations to the transition that follows
        // the finish.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loader so it is not left showing on a destroyed window; Intialization
        // creates it during onCreate, so it is non-null here.
        dialog.dismiss();
        super.onDestroy();
    }

    //Add all layout components
    public void Intialization() {
        // The transparent background and no-title window leave only the loader layout visible.
        // Making it non-cancelable means back cannot hide it while a request is pending.
        dialog = new Dialog(NurseEducatorActivity.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        imgBack = findViewById(R.id.imgBack);
        imgMessage = findViewById(R.id.imgMessage);
        rvEducator = findViewById(R.id.rvEducator);
        ll_add_chat = findViewById(R.id.ll_add_chat);
        // Attaches the layout manager before CallService can deliver an adapter.
        setupRecyclerView();

        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Offline, only a toast appears: the loader stays hidden and nothing is fetched, so both
        // views keep their layout-defined visibility.
        if (isOnline(NurseEducatorActivity.this)) {
            dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }

        // Second entry point to MessageDialog, alongside imgMessage.
        btnMessageStart = findViewById(R.id.btn_message_start);
        btnMessageStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MessageDialog();
            }
        });
    }

    //Bind Dialog xml files
    public void MessageDialog() {
        // Built anew on each call, so its fields are inflated empty every time. It is
        // non-cancelable, so only imgClose or a valid submit closes it.
        Dialog messageDialog = new Dialog(this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.message_dialog);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.setCancelable(false);
        ImageView imgClose = messageDialog.findViewById(R.id.imgClose);
        EditText edtMessage = messageDialog.findViewById(R.id.edtMessage);
        EditText edtSubject = messageDialog.findViewById(R.id.edtSubject);
        TextView txtSubmit = messageDialog.findViewById(R.id.txtSubmit);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subject is checked before message, so when both are blank only the subject toast
                // appears. Because of trim, whitespace-only input counts as blank.
                if (edtSubject.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Subject");
                } else if (edtMessage.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Message");
                } else {
                    // Shows the shared loader, starts the async submit and closes this dialog
                    // immediately, without waiting for the server reply.
                    dialog.show();
                    SubmitSupport("" + edtSubject.getText().toString().trim(), "" + edtMessage.getText().toString().trim());
                    messageDialog.dismiss();
                }

            }
        });
        messageDialog.show();
    }

    /**
     * Posts the message for the stored UserId. The service takes its arguments as user id,
     * message, subject, which is the reverse of this method's subject-then-message order.
     */
    public void SubmitSupport(String subject, String message) {
        RetrofitClientInstance.createService(EvroFenWebService.class)
                .submitSupport("" + Prefs.getString("UserId", ""), "" + message,
                        "" + subject).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // On success the server message is toasted and CallService reloads the list.
                // CallService does not show the loader itself, so this reload runs without it.
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    dialog.dismiss();
                    showToast("" + response.body().getMessage());
                    CallService();
                } else {
                    dialog.dismiss();
                    Log.v("XXX", response.body().getMessage() + "");
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                // Failure dismisses the loader and toasts the throwable's message; the list is not
                // reloaded.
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
        setContentView(R.layout.activity_nurse_educator);
        // Must follow setContentView, because Intialization looks up every view by id.
        Intialization();
    }

    //Setup RecyclerView
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that adapter content changes won't alter its own size, which lets it
        // skip a re-layout.
        rvEducator.setHasFixedSize(true);
        rvEducator.setLayoutManager(layoutManager);
    }
}
