package biz.galtetix.galtetix_android;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

/**
 * Shows the page at the "url" extra under the "pageTitle" extra. It is opened before login too,
 * so it does not extend FaxActionBarActivity, whose token check would send it to the login
 * screen.
 */
public class WebViewContainerActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_container);
        setTitle(getIntent().getStringExtra("pageTitle"));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
