/*
 * Shows the account's remaining fax pages, pages sent and expiration date, and offers a purchase
 * item in the action bar. onCreate binds the views and then sends one asynchronous account-info
 * request with the stored token. The response callback parses the JSON into UserAccountModel and
 * fills the text views, so initializeView must run before loadData.
 */
package biz.galtetix.galtetix_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.UserAccountModel;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.TokenParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;

import com.google.gson.Gson;

/**
 * This Activity shows the user the balance of faxes left for usage and their expiration date if any.
 */
public class BalanceActivity extends FaxActionBarActivity implements BaseApiResponse {

	//UI
	private TextView tvFaxesAvaialbeText;		//Faxes left
	private TextView tvFaxesSentText;			//Faxes sent
	private TextView tvAccountExpirationText;	//Expiration date

	//Expiration date container
	private LinearLayout llaccountExpirationText;

	//OnCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);

		//Track Screen View
		GoogleAnalyticsTrackingHelper.trackScreenView(this, this.getString(R.string.BalanceScreen));

		//Set title and back icon if available
		setTitleAndHomeIconEnabled(getString(R.string.activity_title_balance));

		//Menu
		initNavDrawer();

		//Initialize views from UI
		initializeView();

		//Load Data from server
		loadData();
	}

	//Initialize views
	private void initializeView() {
		tvFaxesAvaialbeText = (TextView)findViewById(R.id.textViewFaxesAvaialbeText);
		tvFaxesSentText = (TextView)findViewById(R.id.textViewFaxesSentText);
		tvAccountExpirationText = (TextView)findViewById(R.id.textViewAccountExpirationText);
		llaccountExpirationText = (LinearLayout)findViewById(R.id.linearLayoutExpirationDate);
	}

	//Loading data from server
	private void loadData() {
		//Token param
		TokenParams tokenParams = new TokenParams();
		// The stored login token is the only parameter of the account request.
		tokenParams.setToken(UserPrefHelper.getToken(this));

		//HTTP call
		HttpWebApiCall.getUserAccountInfo(tokenParams, this, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.balance, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// Opens the credit purchase screen and finishes this one, so back from the purchase
			// screen does not return here.
			case R.id.action_purchase: {
				//Purchase was pressed

				//Track event
				GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.PurchaseCategory,
						R.string.PurchasePagesAction, R.string.BalanceScreen);

				//Create intent
				Intent intent = new Intent(this, ChargeCreditActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}

		// Handled or not, the item is also passed to the parent activity, which handles the
		// remaining action bar items.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Parses the account JSON returned by getUserAccountInfo; this activity makes only that one
	 * call, so apiCallId is not checked.
	 */
	@Override public void apiResponseProcessing(String response, int apiCallId) {
		//Model class
		UserAccountModel userAccountModel = new Gson().fromJson(response, UserAccountModel.class);

		//Sets data to view items
		tvFaxesAvaialbeText.setText(userAccountModel.getAccount().getAvailablePages());
		tvFaxesSentText.setText(userAccountModel.getAccount().getPagesSent());
		tvAccountExpirationText.setText(userAccountModel.getAccount().getFormattedExpirationDate());
	}

	/**
	 * Any failed request leaves the text views as the layout set them and shows a connection
	 * toast.
	 */
	@Override public void apiResponseError(int apiErrorCode, int apiCallId) {
      ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
	}

	@Override public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
      ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
	}
}
