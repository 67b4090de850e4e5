/*
 * Shows the leaderboard for the stored user in a list. onCreateView inflates the layout and calls
 * Initialization, which checks connectivity. If a network is up, it sends user_id to the
 * leaderboard service through JSONHelper. The loader's onStart and onStop show and hide a progress
 * dialog, and onResult parses the JSON into LeaderBoardModel entries in the shared list and binds
 * a new adapter. With no network, only a toast is shown and the list gets no adapter.
 */
package com.evrofen.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrofen.Helper.JSONHelper;
import com.evrofen.Helper.OnAsyncLoader;
import com.evrofen.R;
import com.evrofen.adapter.LeaderboardAdapter;
import com.evrofen.webservice.responsepojo.LeaderBoardModel;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardFragment extends Fragment {

    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public LeaderboardAdapter adapter;
    /**
     * Kept as a field across view recreations, which is why Initialization clears it before each
     * request.
     */
    private List<LeaderBoardModel> leaderBoardModelList = new ArrayList<>();

    public LeaderBoardFragment() {
        // Required empty public constructor
    }

    /**
     * Sets up the progress dialog and list, then starts the leaderboard
     * request when a network is reported.
     */
    private void Initialization(View v) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        // Indeterminate and not cancelable, so it stays until the loader's onStop or onDestroyView
        // dismisses it.
        progressDialog.setIndeterminate(true);

        recyclerView = v.findViewById(R.id.rvLeaderboard);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (isOnline(getActivity())) {
            // Cleared before the request so that a rebuilt view does not append a second copy of
            // the earlier entries.
            leaderBoardModelList.clear();
            String userId = Prefs.getString("UserId", "");
            final HashMap<String, String> params = new HashMap<>();
            Log.v("XXX", "userId: " + userId);
            params.put("user_id",userId);
            new JSONHelper(getActivity(), "https://quiz-service.example/webservice/getleaderboard", params, new OnAsyncLoader() {
                @Override
                public void onResult(String content) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A missing or false status, or a missing result, adds nothing, but the
                        // adapter is still bound below, so the list shows empty. Example:
                        // {"status":false} yields an empty list.
                        if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                            if (jsonObject.has("result")) {
                                JSONArray leaderboardArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < leaderboardArray.length(); i++) {
                                    JSONObject entry = leaderboardArray.getJSONObject(i);
                                    LeaderBoardModel leaderBoardModel = new LeaderBoardModel();

                                    // Each key is optional; a missing one leaves that model field
                                    // unset, and values are read as strings even when they are
                                    // sent as numbers.
                                    if (entry.has("name")) {
                                        leaderBoardModel.setName(entry.getString("name"));
                                    }
                                    if (entry.has("total_question")) {
                                        leaderBoardModel.setTotal_question(entry.getString("total_question"));
                                    }
                                    if (entry.has("currect_ans")) {
                                        leaderBoardModel.setCurrect_ans(entry.getString("currect_ans"));
                                    }
                                    if (entry.has("title")) {
                                        leaderBoardModel.setTitle(entry.getString("title"));
                                    }
                                    if (entry.has("time")) {
                                        leaderBoardModel.setTime(entry.getString("time"));
                                    }
                                    // Entries are added one at a time, so a JSONException partway
                                    // through the array keeps the ones already parsed.
                                    leaderBoardModelList.add(leaderBoardModel);
                                }
                            }
                        }
                    } catch (JSONException ee) {
                        ee.printStackTrace();
                    }
                    // Placed outside the try, so the list is bound whether parsing succeeded,
                    // failed or produced nothing.
                    adapter = new LeaderboardAdapter(leaderBoardModelList,getActivity());
                    recyclerView.setAdapter(adapter);
                }

                @Override
                public void onStart() {
                    progressDialog.show();
                }

                @Override
                public void onStop() {
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context argument is ignored, so the fragment behaves as if it were built with the empty
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public LeaderBoardFragment(Context mContext) {
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. No active
     * network, or any exception from the lookup, gives false.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leader_board, container, false);
        Initialization(view);
        return view;
    }

    /**
     * The progress dialog belongs to the view's window; a request still running when the view goes
     * must not leave it shown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
    }
}
