/*
 * Shows the about screen, where one click handler serves three buttons: share the app by email,
 * open the privacy policy, or open the customer agreement. On share, the typed text is first
 * checked for a keyword and then for a valid email address. A valid address is sent with the
 * stored user token through HttpWebApiCall, and this activity is passed as the response callback.
 * The user gets a toast at click time instead of after a reply.
 */
package biz.galtetix.galtetix_android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.ShareAppWithFriendsParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.StringUtil;

public class AboutActivity extends FaxActionBarActivity implements View.OnClickListener,BaseApiResponse {

	private EditText etEmail;
	private Button btnShareWithFriends;
	private Button btnPrivacyPolicy;
	private Button btnCustomerAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.AboutScreen));
		
		setTitleAndHomeIconEnabled(getString(R.string.activity_title_about));
		
		initNavDrawer();
		initializeView();
	}


	/**
	 * Each button registers this activity as its listener, so onClick tells them apart by object
	 * reference.
	 */
	private void initializeView() {
		etEmail= (EditText) findViewById(R.id.editTextEmail);
		btnShareWithFriends= (Button) findViewById(R.id.buttonShareWithFriends);
		btnShareWithFriends.setOnClickListener(this);
		btnPrivacyPolicy= (Button) findViewById(R.id.buttonPrivacyPolicy);
		btnPrivacyPolicy.setOnClickListener(this);
		btnCustomerAgreement= (Button) findViewById(R.id.buttonCustomerAgreement);
		btnCustomerAgreement.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The text is read on every click, although only the share branch uses it.
		String email=etEmail.getText().toString();
		if(v==btnShareWithFriends){
			// Hidden keyword: swaps the screen background
			if(email.toLowerCase().contains("truthiness")){
				LinearLayout ll=(LinearLayout) findViewById(R.id.ll_about);
				// Resource 0 removes each child's background so the new container drawable shows
				// through behind them.
				for(int i=0;i<ll.getChildCount();i++){
					ll.getChildAt(i).setBackgroundResource(0);	
				}
				ll.setBackgroundResource(R.drawable.true_fax);
			}else if(StringUtil.isEmailValid(email)){
				
				GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.AboutCategory, R.string.ShareFaxNumberAction, R.string.AboutScreen);
				
			ShareAppWithFriendsParams params=new ShareAppWithFriendsParams();
			params.setEmail(email);
			

			// The token comes from stored preferences and authenticates the share request.
			params.setToken(UserPrefHelper.getToken(this));

			HttpWebApiCall.shareApp(params, this, this);
			// The toast appears as soon as the call is started, before any server reply arrives.
			ToastHelper.toastAlert(R.string.toast_email_shared, this).show();
			}else{
				ToastHelper.toastAlert(R.string.toast_invalid_email, this).show();
			}
		}else if(v==btnPrivacyPolicy){
			showPrivacyPolicy();
		}else if(v==btnCustomerAgreement){
			showCustomerAgreement();
		}
	}


	@Override
	public void apiResponseError(int apiErrorCode,int m_apiCallId) {
		
	}


	@Override
	public void apiNoIntenet_ConnectionTimeout(int m_apiCallId) {
		
	}


	@Override
	public void apiResponseProcessing(String jsonStr,int m_apiCallId) {
		
	}
	
}
