/*
 * Shows the user's account details, read from stored preferences, and offers an edit action in the
 * options menu. onCreate must call initializeView before loadData, because loadData writes into
 * the views that initializeView looks up. Values are read only when onCreate runs, so changes
 * saved in the edit screen appear here only after this activity is created again.
 */
package biz.galtetix.galtetix_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;

public class AccountActivity extends FaxActionBarActivity {

	private TextView tvAccountNumber;
	private TextView tvEmail;
	private TextView tvFistName;
	private TextView tvLastName;
	private TextView tvCountry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		
		//Set the google analytics
		GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.AccountScreen));
		
		setTitleAndHomeIconEnabled(getString(R.string.activity_title_account));
		initNavDrawer();
		initializeView();
		loadData();

	}

	private void loadData() {
		

		// The account number shown is the stored fax number.
		tvAccountNumber.setText(UserPrefHelper.getFaxNumber(this));
		tvEmail.setText(UserPrefHelper.getEmail(this));
		tvFistName.setText(UserPrefHelper.getFirstName(this));
		tvLastName.setText(UserPrefHelper.getLastName(this));
		tvCountry.setText(UserPrefHelper.getCountry(this));

	}



	private void initializeView() {
		tvAccountNumber=(TextView) findViewById(R.id.textViewAccountNumber);
		tvEmail=(TextView) findViewById(R.id.textViewAccountEmail);
		// First and last name go into two separate views.
		tvFistName=(TextView) findViewById(R.id.textViewAccountName);
		tvLastName=(TextView) findViewById(R.id.textViewAccountName2);
		tvCountry=(TextView) findViewById(R.id.textViewAccountCountry);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.account, menu);
		return super.onCreateOptionsMenu(menu);
		
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		// The edit action logs an analytics event before opening EditAccountActivity.
		case R.id.action_edit_account:
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.AccountCategory, R.string.EditAccountAction, R.string.AccountScreen);
			
			Intent editIntent=new Intent(AccountActivity.this,EditAccountActivity.class);
			startActivity(editIntent);
			break;
			
		default:
			break;
		}
		// Every item, including edit, is also passed to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
		
	}


}
