/*
 * Shows the in-app purchase page inside a WebView and reports a purchase to analytics when the
 * page navigates to a success URL. onCreate sets up the screen, title and navigation drawer, then
 * initializeView configures the WebView and loads the payment URL built from the stored user
 * token.
 */
package biz.galtetix.galtetix_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.net.URL;

public class ChargeCreditActivity extends FaxActionBarActivity {

	private WebView wvChargeCredit;
	private static final String LOG_TAG = "ChargeCreditActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_credit);
		GoogleAnalyticsTrackingHelper.trackScreenView(this,  getString(R.string.PurchaseScreen));
		setTitleAndHomeIconEnabled(getString(R.string.activity_title_purchase_faxes));
		initNavDrawer();
		
		initializeView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initializeView() {

		wvChargeCredit = (WebView) findViewById(R.id.webViewChargeCredit);
		WebSettings webSettings = wvChargeCredit.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		
		wvChargeCredit.setWebViewClient(new WebViewClient() {			
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(LOG_TAG, "shouldOverrideUrlLoading() URL = " + url);
				// A plain substring test: any navigated URL containing "SuccessTransaction"
				// anywhere, in path or query, fires the purchase-success event once for that
				// navigation.
				if(url.contains("SuccessTransaction")) {
					Log.d(LOG_TAG, "shouldOverrideUrlLoading() SuccessTransaction");
					GoogleAnalyticsTrackingHelper.sendEvent(view.getContext(), R.string.PurchaseCategory, R.string.PurchaseSuccessfulAction, R.string.PurchaseScreen);				
				}
		        // Returning the default result, false, lets the WebView load every URL itself, so
		        // tracking never blocks or redirects the navigation.
		        return super.shouldOverrideUrlLoading(view, url);
		    }
		});
		
		// open the url in the WebView
		wvChargeCredit.loadUrl(URL.paymentUri(UserPrefHelper.getToken(ChargeCreditActivity.this)));

	}
}
