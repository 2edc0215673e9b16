/*
 * Shows the page named by the url extra in a WebView, with the url as the toolbar title, and
 * closes when the toolbar's back icon is tapped.
 */
package zennelor.rezk.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import zennelor.rezk.R;

/**
 * Opens the "url" extra (an ad's social link) inside the app.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Forces right-to-left layout on the whole window whatever the device language is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        String url = getIntent().getStringExtra("url");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        TextView custom_title = (TextView) mToolbar.findViewById(R.id.custom_title);
        // The raw url serves as the title, since no page title is read.
        custom_title.setText(url);
        ImageView back_toolbar_icon = (ImageView) mToolbar.findViewById(R.id.back_toolbar_icon);
        back_toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links followed on the page load in this WebView instead of
        // leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
