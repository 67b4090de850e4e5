package com.evrofen.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrofen.R;
import com.evrofen.custom.AppConstants;
import com.evrofen.custom.BaseActivity;

/**
 * Shows one web page (about, terms or privacy) under the title passed in the "Title" extra; the
 * page address comes in the "URL" extra.
 */
public class AboutActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView txtTitle;
    private WebView webView;

    /**
     * Needs setContentView first, since the views are looked up in activity_about.
     */
    public void Initialization() {
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        webView = findViewById(R.id.webView);

        txtTitle.setText(getIntent().getStringExtra("Title"));
        // The page address goes through serverUrl, so the evrofen.server property redirects it as
        // well.
        webView.loadUrl(AppConstants.serverUrl(getIntent().getStringExtra("URL")));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, returning to whichever screen opened it.
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, or the findViewById calls find nothing.
        Initialization();
    }
}
