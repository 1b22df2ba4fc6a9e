/*
 * Collects the recipient number for a fax and submits it. A submit tap checks that the field is
 * non-empty and sends a number-check request; replies are told apart by apiCallId. A correct 310
 * result stores the corrected number with "00" in front, and sendFax then posts it. The 308 text
 * reply is toasted, and a submission message leads on to HistoryActivity. The Fax object comes
 * from the launching intent, and drawer taps while it is still being composed ask for confirmation
 * before its pages are removed on the server.
 */
package biz.galtetix.galtetix_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.Fax;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.CheckNumberParams;
import biz.galtetix.galtetix_android.model.apiresponse.CheckNumberResult;
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.model.apiresponse.SendFaxParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.CountryOutboundDialingCodes;
import biz.galtetix.galtetix_android.utils.StringUtil;

import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * This is the send fax screen responsible for taking the fax number, validating and submitting to server
 */
public class FaxNumberActivity extends FaxActionBarActivity implements View.OnClickListener, BaseApiResponse, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "FaxNumberActivity";
    private Button btnSubmit;
    private EditText etFaxNumber;
    private Fax composeFax;
    /**
     * Formats the field as a phone number while the user types.
     */
    PhoneNumberFormattingTextWatcher numberWatcher = new PhoneNumberFormattingTextWatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_number);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.FaxNumberScreen));
        initializeView();
        setTitleAndHomeIconEnabled(getString(R.string.title_activity_recpeient));
        initNavDrawer();
        // The launching intent must carry the Fax under this key; the 310 callback and onItemClick
        // use composeFax without a null check.
        composeFax = (Fax) getIntent().getSerializableExtra("composeObjectObject");
    }


    /**
     * Interface Callback
     */
    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        Gson gson;
        switch (apiCallId) {
            case 308:
                    ToastHelper.toastAlert(response, this).show();
                    // Generously interpreting results
                    if(response.contains("Fax submitted") || response.contains("Fax submitted for delivery")) {
                        Intent intent = new Intent(this, HistoryActivity.class);
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }else if(response.contains("Phone number must begin with 00") || response.contains("This number is not allowed") || response.contains("This number is not valid")){
                        Log.d(LOG_TAG, "Error = " + response);
                    }
                break;
            case 307:
                // 307 replies are only logged as page deletions.
                Log.d(LOG_TAG, "Page Deleted: " + response);
                break;
            case 310:
                gson = new Gson();
                CheckNumberResult number = gson.fromJson(response, CheckNumberResult.class);
                // The corrected number is stored even when the check fails. On success it gets
                // "00" in front, for example "4930123" becomes "004930123", before sendFax reads
                // it.
                composeFax.setTo(number.getCorrectedFaxNumber());
                if (number.isCorrect()) {
                    File dir = this.getCacheDir();
                    FileUtils.deleteQuietly(dir);
                    composeFax.setTo("00" + composeFax.getTo());
                    sendFax();
                } else {
                    ToastHelper.toastAlert(number.getMessage(), this).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Interface Callback
     */
    @Override
    public void apiResponseError(int errorCode,  int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    /**
     * Interface Callback
     */
    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    /**
     * Send request to api to check fax number
     * @param number fax number to check
     */
    private void validateNumber(String number) {
        CheckNumberParams params = new CheckNumberParams();
        params.setFaxNumber(number);
        params.setToken(UserPrefHelper.getToken(this));
        HttpWebApiCall.CheckNumber(params, this, this);

    }

    private void sendFax() {
        Log.d(LOG_TAG, "Send Fax");
        SendFaxParams params = new SendFaxParams();
        // Reads composeFax.getTo(), so this must run only after the 310 branch has set the
        // prefixed number.
        params.setFaxNumber(composeFax.getTo());
        params.setToken(UserPrefHelper.getToken(this));
        Log.d(LOG_TAG, composeFax.getTo());
        HttpWebApiCall.sendFax(params, this, this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory, R.string.SubmitAction, R.string.SendFaxScreen);
            String faxNumber = etFaxNumber.getText().toString();
            // StringUtil only checks the text locally; whether the number is usable is left to the
            // server check.
            if (StringUtil.isStringValid(faxNumber))
                validateNumber(faxNumber);
            else
                ToastHelper.toastAlert(R.string.toast_valid_fax_number, this).show();
        }
    }

    private void initializeView() {
        etFaxNumber = (EditText) findViewById(R.id.editTextFaxNumber);
        etFaxNumber.addTextChangedListener(numberWatcher);
        prepopulateRecipientEntry();

        btnSubmit = (Button) findViewById(R.id.buttonSubmit);
        btnSubmit.setOnClickListener(this);
    }


    private void prepopulateRecipientEntry() {
        // Prefills the field with the outbound dialing code for the device locale's country, and
        // puts the cursor at the end so typing appends to it.
        String countryCode = CountryOutboundDialingCodes
                .getOutboundDialingCode(Locale.getDefault()
                        .getCountry());
        etFaxNumber.setText(countryCode);
        etFaxNumber.setSelection(etFaxNumber.length());
    }

    private void removeFaxPagesFromServer(int pages) {
        if (!composeFax.isComposingFax()) {
            Log.d(LOG_TAG, "Pages" + pages);
            // Sends one asynchronous removal per page, from the highest index down to 0; for
            // example, pages = 3 sends removals for pages 2, 1 and 0. Nothing is sent while the
            // fax is still marked as composing.
            for (int i = pages - 1; i >= 0; i--) {
                RemovePageParams params = new RemovePageParams();
                params.setPage(i);
                params.setToken(UserPrefHelper.getToken(this));
                HttpWebApiCall.removePage(params, this, this);
            }
        }
    }


    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is cleared first because removeFaxPagesFromServer does nothing while
                // composing is set.
                composeFax.setComposingFax(false);
                removeFaxPagesFromServer(composeFax.getNumPages());
                // Calls the base class navigation directly, so this override and its dialog are
                // not run again.
                FaxNumberActivity.super.onItemClick(adapterView, view, position, id);
            }
        };

        // Only while composing does the user confirm losing progress; "no" has no listener and
        // just dismisses the dialog without navigating.
        if (composeFax.isComposingFax()) {
            new AlertDialog.Builder(this)
            .setTitle(R.string.dialog_lose_progress_title)
            .setMessage(R.string.dialog_lose_progress_messagge)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, dialogClickListener).create().show();
        }else{
            super.onItemClick(adapterView, view, position, id);
        }
    }

}
