/*
 * Shows a settings screen that, when its view is created, fills in the name, email and profile
 * image from stored preferences and then wires each row to an action. The change-password, about,
 * terms and privacy rows open other activities, and the last three pass a title and a page URL to
 * the same activity. The share and rate rows hand off to system intents. Logout asks for
 * confirmation, blanks the stored user fields, clears MockExamActivity's static quiz id, opens the
 * login screen and sends a "Logout" broadcast. The click handlers use the context field, which
 * onCreateView sets, for intents, resources and the dialog.
 */
package com.evrofen.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evrofen.R;
import com.evrofen.activity.AboutActivity;
import com.evrofen.activity.ChangePasswordActivity;
import com.evrofen.activity.LoginActivity;
import com.evrofen.activity.MockExamActivity;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingFragment extends Fragment {

    private String TAG = getClass().getName();

    private LinearLayout llLogout, llChangepassword, llAbout, llTerms, llPrivacy, llRate, llShare;
    private CircleImageView profile_image;
    private TextView txtName, txtEmail;

    /**
     * Public and replaced by getActivity() in onCreateView, so a value passed to the constructor
     * lasts only until the view is created.
     */
    public Context context;

    public SettingFragment() {
    }

    /**
     * The context is used for every intent and dialog below; onCreateView sets it to the activity
     * the fragment is attached to, so a fragment recreated through the no-argument constructor has
     * it too.
     */
    public SettingFragment(Context context) {
        this.context = context;
    }

    /**
     * Glide ties the request to this fragment's lifecycle, and the placeholder drawable is shown
     * while the image at path is still loading.
     */
    private void LoadImage(String path, final ImageView mImg) {

        Glide.with(this).load(path).placeholder(R.drawable.placeholder)
                .into(mImg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, container, false);
        // getActivity() returns the host activity while the fragment is attached; every click
        // handler below reads this value rather than calling getActivity() again.
        context = getActivity();

        llLogout = root.findViewById(R.id.llLogout);
        llChangepassword = root.findViewById(R.id.llChangepassword);
        llAbout = root.findViewById(R.id.llAbout);
        llTerms = root.findViewById(R.id.llTerms);
        llPrivacy = root.findViewById(R.id.llPrivacy);
        llRate = root.findViewById(R.id.llRate);
        llShare = root.findViewById(R.id.llShare);
        profile_image = root.findViewById(R.id.profile_image);
        txtName = root.findViewById(R.id.txtName);
        txtEmail = root.findViewById(R.id.txtEmail);
        // Reads use "" as the default, the same value logout writes, so after logout these fields
        // show empty text.
        txtName.setText("" + Prefs.getString("Name", ""));
        txtEmail.setText("" + Prefs.getString("Email", ""));
        // Glide is asked to load only when a profile path is stored; with an empty value the view
        // keeps the image the layout gives it.
        if (Prefs.getString("Profile", "").length() != 0) {
            LoadImage(Prefs.getString("Profile", ""), profile_image);
        }


        llChangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts through the fragment's own startActivity, while the about, terms and
                // privacy rows start from the stored context.
                startActivity(new Intent(context, ChangePasswordActivity.class));
            }
        });

        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutActivity gets the page through the "Title" and "URL" extras; the terms and
                // privacy rows reuse the same two keys with other values.
                context.startActivity(new Intent(context, AboutActivity.class)
                        .putExtra("Title", "About NMC OSCE Midwifery")
                        .putExtra("URL", "https://www.exam-prep.example/webservice/page/about"));
            }
        });

        llTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AboutActivity.class)
                        .putExtra("Title", "Terms & Conditions")
                        .putExtra("URL", "https://www.exam-prep.example/webservice/page/term"));
            }
        });

        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AboutActivity.class)
                        .putExtra("Title", "Privacy Policy")
                        .putExtra("URL", "https://www.exam-prep.example/webservice/page/privacy"));
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain lets the user pick any app that accepts shared
                // text; the subject is the app_name string resource and the body text is empty.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                // NEW_TASK is set on the intent started from the stored context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                context.startActivity(intent);
            }
        });

        // Builds a Play Store web link from the running package name and opens it with
        // ACTION_VIEW, so the store app or a browser can handle it.
        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Rate app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        });
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the stored context, which onCreateView set to the host
                // activity.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Do you want to logout?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Each stored user field is overwritten with "" or false rather than
                        // removed, so reads that use an empty default, like those in onCreateView,
                        // find no user.
                        Prefs.putString("UserId", "");
                        // This quiz id lives in a static field of MockExamActivity and lasts as
                        // long as the process, so it is cleared here together with the
                        // preferences.
                        MockExamActivity.ResetQuizId = "";
                        Prefs.putBoolean("isLoggedIn", false);
                        Prefs.putString("Email", "");
                        Prefs.putString("Name", "");
                        Prefs.putString("country_code", "");
                        Prefs.putString("Mobile", "");
                        Prefs.putString("Education", "");
                        Prefs.putString("Country", "");
                        Prefs.putString("Profile", "");
                        Prefs.putBoolean("is_premium", false);

                        startActivity(new Intent(context, LoginActivity.class));

                        Intent intent = new Intent();
                        // The action is a plain string, so only receivers registered for exactly
                        // "Logout" get this broadcast.
                        intent.setAction("Logout");
                        context.sendBroadcast(intent);
                    }
                });

                // The "No" listener does nothing; the button dismisses the dialog and leaves the
                // stored values unchanged.
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });

        return root;
    }
}
