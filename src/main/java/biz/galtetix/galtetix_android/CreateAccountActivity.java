/*
 * Registers a new user account from a sign-up form and, on success, stores the returned user data
 * and opens AddPageActivity. onClick validates the fields in a fixed order and, if all pass,
 * createUser sends the form plus device and app details to the server. The JSON reply reaches
 * apiResponseProcessing, which shows the server's message either way and only persists credentials
 * and moves on when no error is flagged. The privacy policy and customer agreement buttons open
 * their pages in WebViewContainerActivity.
 */
package biz.galtetix.galtetix_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.Countries;
import biz.galtetix.galtetix_android.model.RemoteUserInfoModel;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.CreateUserParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.StringUtil;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.gson.Gson;

public class CreateAccountActivity extends Activity implements View.OnClickListener, BaseApiResponse {

    private EditText etTextEmailAddress;
    private EditText etTextPassword;
    private EditText etTextConfirmPassword;
    private EditText etTextFirstName;
    private EditText etTextLastName;
    private Spinner spinnerCountry;
    private Button btnCreateAccount;
    private Button btnPrivacyPolicy;
    private Button btnCustomerAgreement;

    private static final String LOG_TAG = "CreateUserActivity";
    /**
     * Compared in createUser against the device id read from the content resolver.
     */
    private static final String COMMON_DEVICE_ID = "9774d56d682e549c";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.CreateAccountScreen));

        initializeView();
    }

    private void initializeView() {
        etTextEmailAddress = (EditText) findViewById(R.id.editTextEmailAddress);
        etTextPassword = (EditText) findViewById(R.id.editTextPassword);
        etTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
        etTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
        etTextLastName = (EditText) findViewById(R.id.editTextLastName);

        spinnerCountry = (Spinner) findViewById(R.id.spinnerCountry);
        // Adapter entries come from Countries.getCountries(); the selected entry's toString is
        // what gets sent as the country.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Countries.getCountries());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCountry.setAdapter(spinnerArrayAdapter);
        // The country list defaults to the "United States" entry; getPosition finds it by equality
        // among the adapter's items.
        int spinnerPosition = spinnerArrayAdapter.getPosition("United States");
        spinnerCountry.setSelection(spinnerPosition);

        btnCreateAccount = (Button) findViewById(R.id.buttonCreateAccount);
        btnCreateAccount.setOnClickListener(this);

        btnPrivacyPolicy = (Button) findViewById(R.id.buttonPrivacyPolicy);
        btnPrivacyPolicy.setOnClickListener(this);

        btnCustomerAgreement = (Button) findViewById(R.id.buttonCustomerAgreement);
        btnCustomerAgreement.setOnClickListener(this);
    }

    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        // The reply is parsed with Gson into RemoteUserInfoModel; the same message field is shown
        // for failures and successes.
        RemoteUserInfoModel remoteUserInfoModel = new Gson().fromJson(response, RemoteUserInfoModel.class);
        if (remoteUserInfoModel.isError()) {
            ToastHelper.toastAlert(remoteUserInfoModel.getMessage(), this).show();
        } else {
            ToastHelper.toastAlert(remoteUserInfoModel.getMessage(), this).show();
            // User data is saved with the application context; the password comes from the form
            // field at reply time, not from the server reply, and is stored separately.
            UserPrefHelper.saveUserPref(getApplicationContext(), remoteUserInfoModel);
            UserPrefHelper.setPassword(this, etTextPassword.getText().toString());
            Intent intent = new Intent(this, AddPageActivity.class);
            startActivity(intent);

            // finish closes the sign-up screen so going back from AddPageActivity does not reopen
            // it.
            finish();
        }
    }

    @Override
    public void apiResponseError(int apiErrorCode, int apiCallId) {
        // Network failures only log and toast; the form keeps its input so the user can retry.
        Log.e(LOG_TAG, "apiResponseError: apiErrorCode= " + apiErrorCode + " apiCallId= "+ apiCallId);
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        Log.e(LOG_TAG, "apiNoIntenet_ConnectionTimeout: apiCallId= "+ apiCallId);
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    /**
     * Listener for button pressed
     *
     * @param v View
     */

    @Override
    public void onClick(View v) {
        if (v == btnCreateAccount) {
            String email = etTextEmailAddress.getText().toString();
            String password = etTextPassword.getText().toString();
            String confirmPassword = etTextConfirmPassword.getText().toString();
            String firstName = etTextFirstName.getText().toString();
            String lastName = etTextLastName.getText().toString();
            String country = spinnerCountry.getSelectedItem().toString();


            // Checks stop at the first failure, in this order: email format, both password fields
            // valid, passwords equal, then both names valid; each failure shows its own toast and
            // nothing is sent. A mismatch is therefore only reported once both passwords pass the
            // validity check.
            if (!(StringUtil.isEmailValid(email))) {
                ToastHelper.toastAlert(R.string.toast_invalid_email, CreateAccountActivity.this).show();
                return;
            } else if (!(StringUtil.isPasswordValid(password) && StringUtil.isPasswordValid(confirmPassword))) {
                ToastHelper.toastAlert(R.string.toast_invalid_password, CreateAccountActivity.this).show();
                return;
            } else if (!confirmPassword.equals(password)) {
                ToastHelper.toastAlert(R.string.toast_password_mismatch, CreateAccountActivity.this).show();
                return;
            } else if (!StringUtil.isStringValid(firstName) || !StringUtil.isStringValid(lastName)) {
                ToastHelper.toastAlert(R.string.toast_invalid_Names, CreateAccountActivity.this).show();
                return;
            } else {
                // The analytics event is sent only after every check passes, just before the
                // request is made.
                GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.CreateAccountCategory, R.string.ConfirmAction, R.string.CreateAccountScreen);
                createUser(email, password, firstName, lastName, country);
            }
        } else if (v == btnPrivacyPolicy) {
            showPrivacyPolicy();
        } else if (v == btnCustomerAgreement) {
            showCustomerAgreement();
        }
    }

    /**
     * Create user on server here
     *
     * @param email     String
     * @param password  String
     * @param firstName String
     * @param lastName  String
     * @param country   String
     */

    private void createUser(String email, String password, String firstName, String lastName, String country) {
        CreateUserParams params = new CreateUserParams();
        params.setEmail(email);
        params.setPassword(password);
        params.setFirstName(firstName);
        params.setLastName(lastName);
        params.setCountry(country);
        String deviceId = Utils.getDeviceId(getContentResolver());
        // A content-resolver id equal to COMMON_DEVICE_ID is replaced by the telephony manager id;
        // any other value is sent as is.
        if(deviceId.equals(COMMON_DEVICE_ID)) {
            deviceId = Utils.getTelephonyManagerDeviceId(this);
        }
        params.setDeviceId(deviceId);
        params.setPromotionCode("");
        params.setVersion(Utils.getAppVersion());
        params.setOS(Utils.getOs());
        // This activity is the callback, so the reply comes back through apiResponseProcessing or
        // one of the two error methods.
        HttpWebApiCall.createUser(params, this, this);
    }

    /**
     * Both document buttons open the same container activity with a URL and page title taken from
     * string resources, under request code 10.
     */
    public void showCustomerAgreement() {
        Intent viewCustomerAgreementIntent = new Intent(this, WebViewContainerActivity.class);
        viewCustomerAgreementIntent.putExtra("url", getResources().getString(R.string.customer_agreement_url));
        viewCustomerAgreementIntent.putExtra("pageTitle", getResources().getString(R.string.title_customer_agreement));
        startActivityForResult(viewCustomerAgreementIntent, 10);
    }

    public void showPrivacyPolicy() {
        Intent viewPrivacyPolicyIntent = new Intent(this, WebViewContainerActivity.class);
        viewPrivacyPolicyIntent.putExtra("url", getResources().getString(R.string.privacy_policy_url));
        viewPrivacyPolicyIntent.putExtra("pageTitle", getResources().getString(R.string.title_privacy_policy));
        startActivityForResult(viewPrivacyPolicyIntent, 10);
    }

}
