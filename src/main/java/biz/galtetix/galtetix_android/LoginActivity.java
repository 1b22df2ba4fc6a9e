/*
 * Takes an email and password, checks them locally, and asks the service for a token; the JSON
 * answer is read as RemoteUserInfoModel. On success, UserPrefHelper stores the user, the typed
 * password, the remember choice and an expiry one day ahead, and AddPageActivity replaces this
 * screen. An error answer shows the server's message as a toast. Failed calls and timeouts show a
 * connection toast. If the user chose to be remembered before, the fields are filled from the
 * stored user at start.
 */
package biz.galtetix.galtetix_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.RemoteUserInfoModel;
import biz.galtetix.galtetix_android.model.apiresponse.AquireTokenParams;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.StringUtil;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.gson.Gson;

import java.util.Date;

/**
 * The launcher: logs the user in, or opens the create account screen. There is no nav drawer
 * before login.
 */
public class LoginActivity extends Activity implements View.OnClickListener, BaseApiResponse {

    private static final String LOG_TAG = "LoginActivity";

    /**
     * How long a token is taken to be valid after login; FaxActionBarActivity.onResume sends the
     * user back here once it has passed.
     */
    private static final long TOKEN_VALIDITY_MS = 24L * 60 * 60 * 1000;

    private EditText etEmail;
    private EditText etPassword;
    private CheckBox cbRememberLogin;
    private Button btnLogin;
    private Button btnCreateAccount;
    private Button btnDevConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.LoginScreen));

        initializeView();
        // loadData writes into the fields that initializeView finds, so it must run second.
        loadData();
    }

    private void initializeView() {
        etEmail = (EditText) findViewById(R.id.editTextEmailAddress);
        etPassword = (EditText) findViewById(R.id.editTextPassword);
        cbRememberLogin = (CheckBox) findViewById(R.id.checkBoxRememberLogin);
        btnLogin = (Button) findViewById(R.id.buttonLogin);
        btnLogin.setOnClickListener(this);
        btnCreateAccount = (Button) findViewById(R.id.buttonCreateAccount);
        btnCreateAccount.setOnClickListener(this);
        btnDevConfig = (Button) findViewById(R.id.buttonDevConfig);
        btnDevConfig.setOnClickListener(this);
        // Only snapshot builds may choose the API server
        btnDevConfig.setVisibility(Utils.isSnapshotBuild() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the fields from the stored user when the user asked to be remembered
     */
    private void loadData() {
        // Both checks must hold: the remember flag alone does not fill the fields when no user has
        // been stored.
        if (UserPrefHelper.getRememberLogin(this) && UserPrefHelper.isUserPrefSet(this)) {
            etEmail.setText(UserPrefHelper.getEmail(this));
            etPassword.setText(UserPrefHelper.getPassword(this));
            cbRememberLogin.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnLogin) {
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            // The email is checked before the password, so only the first bad field gets a toast,
            // and no call is made until both pass.
            if (!StringUtil.isEmailValid(email)) {
                ToastHelper.toastAlert(R.string.toast_invalid_email, this).show();
            } else if (!StringUtil.isPasswordValid(password)) {
                ToastHelper.toastAlert(R.string.toast_invalid_password, this).show();
            } else {
                GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.LoginCategory, R.string.LoginAction, R.string.LoginScreen);
                AquireTokenParams params = new AquireTokenParams();
                params.setEmail(email);
                params.setPassword(password);
                // The answer comes back in apiResponseProcessing or in one of the error callbacks,
                // with this activity as listener.
                HttpWebApiCall.AquireToken(params, this, this);
            }
        } else if (v == btnCreateAccount) {
            startActivity(new Intent(this, CreateAccountActivity.class));
        } else if (v == btnDevConfig) {
            startActivity(new Intent(this, DevConfigScreen.class));
        }
    }

    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        // Gson maps the answer onto RemoteUserInfoModel's field names; an error answer carries its
        // text in Message.
        RemoteUserInfoModel remoteUserInfoModel = new Gson().fromJson(response, RemoteUserInfoModel.class);
        if (remoteUserInfoModel.isError()) {
            ToastHelper.toastAlert(remoteUserInfoModel.getMessage(), this).show();
        } else {
            UserPrefHelper.saveUserPref(getApplicationContext(), remoteUserInfoModel);
            // The password comes from the field, not from the answer, so the field must still hold
            // what was sent; this stored copy is what loadData fills in next time.
            UserPrefHelper.setPassword(this, etPassword.getText().toString());
            UserPrefHelper.setRememberLogin(this, cbRememberLogin.isChecked());
            // The expiry is now plus 86,400,000 ms, so a login at 10:00 expires at 10:00 the next
            // day.
            UserPrefHelper.setExpirationTokenDate(this, new Date(System.currentTimeMillis() + TOKEN_VALIDITY_MS));
            startActivity(new Intent(this, AddPageActivity.class));
            // finish keeps the back button from returning to login after a successful login.
            finish();
        }
    }

    @Override
    public void apiResponseError(int apiErrorCode, int apiCallId) {
        // Logs the error code and call id before the toast; this is the only place on this screen
        // that records them.
        Log.e(LOG_TAG, "apiResponseError: apiErrorCode= " + apiErrorCode + " apiCallId= " + apiCallId);
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }
}
