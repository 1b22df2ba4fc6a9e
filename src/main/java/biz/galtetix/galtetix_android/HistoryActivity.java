/*
 * Shows the user's sent faxes. On create it asks the service for the account info with the stored
 * token. When the JSON answer arrives, Gson parses it and the model's balance data fills the
 * history list. Failed calls and timeouts only show a connection toast and leave the list empty.
 */
package biz.galtetix.galtetix_android;

import android.os.Bundle;
import android.widget.ListView;

import biz.galtetix.galtetix_android.adapter.HistoryAdapter;
import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.UserAccountModel;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.TokenParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;

import com.google.gson.Gson;

/**
 * Lists the faxes the user has sent, read from the account info.
 */
public class HistoryActivity extends FaxActionBarActivity implements BaseApiResponse {

    private ListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.HistoryScreen));
        setTitleAndHomeIconEnabled(getString(R.string.activity_title_history));
        // Unlike the preview and login screens, this one sets up the nav drawer.
        initNavDrawer();
        initializeView();
        // loadData goes last because the answer sets the adapter on lvHistory, which
        // initializeView must already have found.
        loadData();
    }

    private void initializeView() {
        lvHistory = (ListView) findViewById(R.id.listViewHistory);
    }

    private void loadData() {
        TokenParams tokenParams = new TokenParams();
        tokenParams.setToken(UserPrefHelper.getToken(this));
        HttpWebApiCall.getUserAccountInfo(tokenParams, this, this);
    }

    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        UserAccountModel userAccountModel = new Gson().fromJson(response, UserAccountModel.class);
        // HistoryAdapter gets getBalance() as its data and history_list_row as the layout for each
        // row.
        lvHistory.setAdapter(new HistoryAdapter(this, R.layout.history_list_row, userAccountModel.getBalance()));
    }

    @Override
    public void apiResponseError(int apiErrorCode, int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }
}
