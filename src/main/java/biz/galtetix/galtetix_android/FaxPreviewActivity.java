/*
 * Shows each page of the Fax passed in the "composeObjectObject" extra as a list row, and lets the
 * user drop a page, add one, or go on to the fax number. The same Fax object is handed on in that
 * extra to AddPageActivity or FaxNumberActivity. Removing a page changes the local Fax first. It
 * then asks the server, with the stored token, to drop the page at the same index. When
 * FaxNumberActivity returns RESULT_OK, this screen closes as well.
 */
package biz.galtetix.galtetix_android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import biz.galtetix.galtetix_android.adapter.AttachmentListAdapter;
import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.listener.RemoveListener;
import biz.galtetix.galtetix_android.model.Fax;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;

/**
 * Lists the pages of the Fax being composed; a page can be removed, another added, or the user
 * goes on to the fax number.
 */
public class FaxPreviewActivity extends FaxActionBarActivity implements View.OnClickListener, BaseApiResponse, RemoveListener {

    private static final String LOG_TAG = "FaxPreviewActivity";
    /**
     * Request code that ties onActivityResult to the FaxNumberActivity start; a result under any
     * other code is ignored there.
     */
    private static final int FAX_NUMBER_REQUEST = 1;

    private ListView lvAttachments;
    private Button btnAddPage;
    private Button btnNext;
    /**
     * The Fax being built, read from the launching intent in onCreate; loadData, remove and
     * onClick all work on this one object.
     */
    private Fax composeFax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fax_preview);
        GoogleAnalyticsTrackingHelper.trackScreenView(this, getString(R.string.FaxPreviewScreen));
        setTitleAndHomeIconEnabled(getString(R.string.activity_title_preview));
        // Read before loadData, which builds the list from this Fax's file paths.
        composeFax = (Fax) getIntent().getSerializableExtra("composeObjectObject");
        initializeView();
        loadData();
    }

    private void initializeView() {
        lvAttachments = (ListView) findViewById(R.id.listViewAttachments);
        btnAddPage = (Button) findViewById(R.id.buttonAddPage);
        btnAddPage.setOnClickListener(this);
        btnNext = (Button) findViewById(R.id.buttonNext);
        btnNext.setOnClickListener(this);
    }

    private void loadData() {
        AttachmentListAdapter attachmentListAdapter = new AttachmentListAdapter(this, composeFax.getFilePathList());
        // The adapter is given this activity as RemoveListener and calls remove with a row
        // position when the user asks to drop that row.
        attachmentListAdapter.setRemoveListener(this);
        lvAttachments.setAdapter(attachmentListAdapter);
    }

    /**
     * Takes the page off the Fax and asks the server to remove the page at the same position
     */
    @Override
    public void remove(int which) {
        // Index 0 is the cover page when the Fax has one, so removing it clears the flag; removing
        // any later page leaves the flag as it is.
        if (which == 0 && composeFax.hasCoverPage()) {
            composeFax.setHasCoverPage(false);
        }
        composeFax.removeFilePathFromList(which);
        // The page count follows the list: with 3 paths, removing index 1 leaves 2 paths and sets
        // the count to 2.
        composeFax.setNumPages(composeFax.getFilePathList().size());

        RemovePageParams params = new RemovePageParams();
        // The server gets the same index that was removed locally, so both sides drop the same
        // page.
        params.setPage(which);
        params.setToken(UserPrefHelper.getToken(this));
        HttpWebApiCall.removePage(params, this, this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnAddPage) {
            // The Fax is still being composed, so AddPageActivity opens in its add-page mode
            Intent intent = new Intent(this, AddPageActivity.class);
            intent.putExtra("composeObjectObject", composeFax);
            startActivity(intent);
            // finish takes this screen off the back stack; the Fax carries on in the extra to
            // AddPageActivity.
            finish();
        } else if (view == btnNext) {
            Intent intent = new Intent(this, FaxNumberActivity.class);
            intent.putExtra("composeObjectObject", composeFax);
            // Started for a result so that a sent fax also closes this screen in onActivityResult.
            startActivityForResult(intent, FAX_NUMBER_REQUEST);
        }
    }

    /**
     * FaxNumberActivity sets RESULT_OK once the fax is sent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Going back from FaxNumberActivity gives another result code, so the preview stays open
        // for more changes.
        if (requestCode == FAX_NUMBER_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        // The page is already gone from the local Fax, so a successful answer is only logged.
        Log.i(LOG_TAG, "Page Deleted: " + response);
    }

    @Override
    public void apiResponseError(int apiErrorCode, int apiCallId) {
        // Shown for any failed call; the local Fax keeps the page removed either way.
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }
}
