package kana.app.animejp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kana.app.animejp.core.AppGlobal;

/**
 * Shows the anime's website, titled with its name. DetailsFragment sends both as extras.
 */
public class WebsiteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppGlobal.NAME_TC));

        WebView webView = new WebView(this);
        // Links stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(AppGlobal.WEBSITE));
    }
}
