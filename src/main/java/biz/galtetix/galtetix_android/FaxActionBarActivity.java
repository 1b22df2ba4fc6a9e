/*
 * Base activity for the app's screens. In onCreate it gives the support action bar a custom title
 * view and a fixed blue background, and it loads the localised drawer titles. Subclasses that call
 * initNavDrawer after setContentView get a side menu; tapping an entry opens that screen and
 * finishes the current one. onResume sends the user to LoginActivity whenever the stored token has
 * expired. drawerToggle stays null until initNavDrawer runs, and several methods check for that,
 * so on screens without a drawer the home button acts as Back.
 */
package biz.galtetix.galtetix_android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.Fax;

/**
 * This main Activity is mostly responsible for taking care to initialize the drawerAdapter.
 * Every class that requires the NavDrawer should extend from this class
 * Added auto redirect to the login screen just in case the auth token is expired.
 */
public class FaxActionBarActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{

private static final String LOG_TAG = "FaxActionBarActivity";
/**
 * Null when the theme supplies no action bar; every use in this class is guarded by a null check.
 */
protected ActionBar actionBar;
    private DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle drawerToggle;

    // Nav drawer item titles
    String newFax, account, balance, history, purchase,about, logOut;

    protected ListView drawerList;

    private ArrayAdapter<String> drawerAdapter;

    /**
     * Parsed by Color.parseColor in setActionBarColor.
     */
    private static final String ACTIONBAR_COLOR = "#3598DB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        if(actionBar != null) {
            setCustomTitleActionBar();
            setActionBarColor(ACTIONBAR_COLOR);
        }
        // Loaded here so that initNavDrawer, which subclasses call after super.onCreate, can add
        // them to the adapter.
        newFax =  getString(R.string.activity_title_send_fax);
        account =   getString(R.string.activity_title_account);
        balance = getString(R.string.activity_title_balance);
        history = getString(R.string.activity_title_history);
        purchase = getString(R.string.activity_title_purchase_faxes);
        about = getString(R.string.activity_title_about);
        logOut = getString(R.string.activity_title_log_out);
    }

    /**
     * This method needs to be explicitly called from the child activities that want to use Nav Drawer
     */
    public void initNavDrawer(){
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        // The order of the adds below sets the order shown in the drawer: send fax, history,
        // account, balance, purchase, about, log out.
        drawerAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.drawer_list_item);
        drawerAdapter.add(newFax);
        drawerAdapter.add(history);
        drawerAdapter.add(account);
        drawerAdapter.add(balance);
        drawerAdapter.add(purchase);
        drawerAdapter.add(about);
        drawerAdapter.add(logOut);
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
        R.drawable.ic_navigation_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(this);
        mDrawerLayout.setDrawerListener(drawerToggle);
        // Makes the toolbar indicator match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if(drawerToggle != null) {
                // With a drawer, the home button is handed to the toggle, which opens or closes
                // the drawer.
                drawerToggle.onOptionsItemSelected(item);
            }else{
                // Just go back one step in stack navigation
                onBackPressed();
            }
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs again after state restore, so the indicator matches a drawer that was restored
        // open.
        if(drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void hideActionBar(){
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    public void setTitleAndHomeIconEnabled(String title) {
        if(actionBar != null) {
            // The title goes into the custom view that setCustomTitleActionBar installed, because
            // the built-in title is blanked.
            TextView tvTitle = ((TextView) findViewById(R.id.fax_action_bar_title));
            tvTitle.setText(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setActionBarColor(String color){
        // parseColor throws IllegalArgumentException on a malformed string; the exception is
        // logged and the bar keeps its default background.
        try {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        }catch (Exception e){
            Log.e(LOG_TAG, "" + e);
        }
    }

    public void unlockNavDrawer(){
        if(mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * Mirror of unlockNavDrawer. It also closes the drawer if it is open, so a locked drawer
     * cannot stay visible.
     */
    public void lockNavDrawer(){
        if(mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if(mDrawerLayout.isDrawerOpen(drawerList)){
                mDrawerLayout.closeDrawer(drawerList);
            }
        }

        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    @SuppressLint("InflateParams")
    private void setCustomTitleActionBar(){
        // The built-in title is emptied so that only the text of the custom title view shows.
        actionBar.setTitle("");
        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated with a null parent (hence the lint suppression); the view is attached
        // afterwards through setCustomView.
        View v = inflator.inflate(R.layout.action_bar_title, null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, final int position, final long id) {

        // Dispatches on the displayed text, so each row view from drawer_list_item must be a
        // TextView. Every branch starts its target, closes the drawer and finishes this activity,
        // so screens do not pile up on the back stack.
        String option = (String) ((TextView) view).getText();
        if (option.equals(newFax)) {
            // A fresh Fax that is not marked as composing is passed under "composeObjectObject",
            // the same key FaxNumberActivity reads.
            Fax composeFax = new Fax();
            composeFax.setComposingFax(false);
            Intent intent = new Intent(this, AddPageActivity.class);
            intent.putExtra("composeObjectObject", composeFax);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
               finish();
        } else if (option.equals(account)) {
            Intent intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
            finish();
        } else if (option.equals(balance)) {
            Intent intent = new Intent(this, BalanceActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
            finish();
        } else if (option.equals(purchase)) {
            Intent intent = new Intent(this, ChargeCreditActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
            finish();
        } else if (option.equals(history)) {
            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
               finish();
        } else if (option.equals(about)) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
            finish();
        } else if (option.equals(logOut)) {
            GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.LoginCategory, R.string.LogoutAction, R.string.NavDrawer);
            // Log out wipes all stored user preferences before showing the login screen.
            UserPrefHelper.clearUserPref(this);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            mDrawerLayout.closeDrawer(drawerList);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Checked before super.onResume. super is still called afterwards, because the framework
        // requires it even though the activity is finishing.
        if(UserPrefHelper.isTokenExpired(this)){
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
        super.onResume();
    }

    public void showCustomerAgreement(){
        Intent viewCustomerAgreementIntent = new Intent(this, WebViewContainerActivity.class);
        viewCustomerAgreementIntent.putExtra("url", getResources().getString(R.string.customer_agreement_url));
        viewCustomerAgreementIntent.putExtra("pageTitle", getResources().getString(R.string.title_customer_agreement));
        // Both web pages use request code 10, so a result handler cannot tell them apart by that
        // code.
        startActivityForResult(viewCustomerAgreementIntent, 10);
    }

    public void showPrivacyPolicy(){
        Intent viewPrivacyPolicyIntent = new Intent(this, WebViewContainerActivity.class);
        viewPrivacyPolicyIntent.putExtra("url", getResources().getString(R.string.privacy_policy_url));
        viewPrivacyPolicyIntent.putExtra("pageTitle", getResources().getString(R.string.title_privacy_policy));
        startActivityForResult(viewPrivacyPolicyIntent, 10);
    }
}
