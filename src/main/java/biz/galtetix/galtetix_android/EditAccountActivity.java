/*
 * Lets a signed-in user change their password, first and last name and country. onCreate builds
 * the views and the nav drawer, then fills them from stored preferences. Tapping save runs local
 * checks and sends a modify-user request, whose outcome arrives through the BaseApiResponse
 * callbacks. On success the stored email and password are replaced, and the screen opens
 * LoginActivity and closes itself; any failure only shows a toast and leaves the form as it is.
 */
package biz.galtetix.galtetix_android;

import android.content.Intent;
import android.os.Bundle;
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
import biz.galtetix.galtetix_android.model.apiresponse.ModifyUserParamas;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.StringUtil;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.gson.Gson;

/**
 * This Activity is responsible for the edit account screen
 */
public class EditAccountActivity extends FaxActionBarActivity implements View.OnClickListener, BaseApiResponse {

    private EditText etPassword;
    /**
     * Second entry of the password; onClick requires it to equal the first before any request is
     * sent.
     */
    private EditText etPassword2;
    private EditText etFirstName;
    private EditText edLastName;
    private Spinner spinnerCountry;
    /**
     * Adapter over Countries.getCountries(); loadData also uses it to turn the stored country name
     * into a list position.
     */
    private ArrayAdapter<String> spinnerArrayAdapter;
    private Button btnSaveChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.EditAccountScreen));
        setTitleAndHomeIconEnabled(getString(R.string.activity_title_edit_account));
        // initializeView has to run before loadData, because loadData writes into the fields and
        // the adapter that it assigns; initNavDrawer needs setContentView to have run first.
        initializeView();
        initNavDrawer();
        loadData();
    }

    /**
     * Bind to all the views in screen, assign instance variables, and create button listeners
     */
    private void initializeView() {
        etPassword = (EditText) findViewById(R.id.editTextPassword);
        etPassword2 = (EditText) findViewById(R.id.editTextPassword2);
        etFirstName = (EditText) findViewById(R.id.editTextFirstName);
        edLastName = (EditText) findViewById(R.id.editTextLastName);
        spinnerCountry = (Spinner) findViewById(R.id.spinnerAccountCountry);
        spinnerArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, Countries.getCountries());
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(spinnerArrayAdapter);
        btnSaveChanges = (Button) findViewById(R.id.buttonSaveCover);
        btnSaveChanges.setOnClickListener(this);
    }

    /**
     * Load data from the user preferences and show the information in the views
     */
    private void loadData() {
        etPassword.setText(UserPrefHelper.getPassword(this));
        etPassword2.setText(UserPrefHelper.getPassword(this));
        etFirstName.setText(UserPrefHelper.getFirstName(this));
        edLastName.setText(UserPrefHelper.getLastName(this));
        // getPosition returns -1 when the stored country string is not one of the adapter's
        // entries.
        int spinnerPosition = spinnerArrayAdapter.getPosition(UserPrefHelper.getCountry(this));
        spinnerCountry.setSelection(spinnerPosition);
    }

    @Override
    public void onClick(View view) {
        // Only the save button is registered with this listener, so this check filters out nothing
        // else in practice.
        if (view == btnSaveChanges) {
            GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.AccountCategory, R.string.SaveAction, R.string.EditAccountScreen);
            String password = etPassword.getText().toString();
            String password2 = etPassword2.getText().toString();
            String firstName = etFirstName.getText().toString();
            String lastName = edLastName.getText().toString();
            String country = spinnerCountry.getSelectedItem().toString();

            // Checks run in order: both passwords valid, then equal, then both names valid, and
            // the first failure picks the toast. For example, two valid but different passwords
            // give the mismatch toast even when the names are blank.
            if (StringUtil.isPasswordValid(password) && StringUtil.isPasswordValid(password2)) {
                if (password2.equals(password)) {
                    if (!StringUtil.isStringValid(firstName) || !StringUtil.isStringValid(lastName)) {
                        ToastHelper.toastAlert(R.string.toast_invalid_Names, this).show();
                    } else {
                        updateUserData(password, firstName, lastName, country);
                    }
                } else {
                    ToastHelper.toastAlert(R.string.toast_password_mismatch, this).show();
                }
            } else {
                ToastHelper.toastAlert(R.string.toast_invalid_password, this).show();
            }
        }
    }

    /**
     * Update user data on server
     *
     * @param password - new password
     * @param country - new country
     * @param lastName - new last name
     * @param firstName - new first name
     */
    private void updateUserData(String password, String firstName, String lastName, String country) {
        ModifyUserParamas params = new ModifyUserParamas();
        params.setFirstName(firstName);
        params.setLastName(lastName);
        // Email is not on this form; the stored value is sent unchanged together with the session
        // token.
        params.setEmail(UserPrefHelper.getEmail(this));
        params.setCountry(country);
        params.setPassword(password);
        params.setOS(Utils.getOs());
        params.setToken(UserPrefHelper.getToken(this));
        params.setVersion(Utils.getAppVersion());
        HttpWebApiCall.modifyUser(params, this, this);
    }

    /**
     * Interface Callback
     */
    @Override
    public void apiResponseProcessing(String jsonString, int apiCallId) {
        Gson gson = new Gson();
        // The whole reply is parsed as a RemoteUserInfoModel, and its error flag decides between
        // showing the server message and accepting the change.
        RemoteUserInfoModel response = gson.fromJson(jsonString, RemoteUserInfoModel.class);
        if (response.isError()) {
            ToastHelper.toastAlert(response.getMessage(), this).show();
        } else {
            UserPrefHelper.setEmail(this, response.getEmail());
            // The password saved locally is read from the field again when the reply arrives, not
            // taken from the request that was sent.
            UserPrefHelper.setPassword(this, etPassword.getText().toString());
            ToastHelper.toastAlert(getString(R.string.account_info_changed_success), this).show();
            // After success the user is sent to LoginActivity, and this activity finishes so Back
            // does not return to the edit form.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Interface Callback
     */
    @Override
    public void apiResponseError(int errorCode, int apiCallId) {
        // errorCode and apiCallId are ignored; server errors and missing connectivity show the
        // same toast.
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    /**
     * Interface Callback
     */
    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }
}
