/*
 * Builds a fax cover page image from the To, From and Comments fields, uploads it as page 0 of the
 * fax being composed, and then hands the updated Fax to FaxPreviewActivity. Pressing save runs
 * createCoverPage to draw a full-quality JPEG at a temp path, then sendImageToServer re-encodes it
 * to the cover-page path, remembers that path in selectedFilePath and starts the upload. When the
 * upload reply arrives, apiResponseProcessing records the path and page count on composeFax before
 * switching screens. Choosing a navigation item while a fax is being composed asks for
 * confirmation and removes the uploaded pages from the server first.
 */
package biz.galtetix.galtetix_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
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
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Params;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CoverPageActivity extends FaxActionBarActivity implements View.OnClickListener, BaseApiResponse, AdapterView.OnItemClickListener {
    /**
     * Optimisation level sent with the cover page upload; it is passed through unchanged to
     * UploadPage2Params.
     */
    private static final int COVER_PAGE_OPTIMZATION_VALUE = 9;
    /**
     * The cover page uses index 0 both as the uploaded page number and as its slot in the Fax file
     * path list.
     */
    private static final int COVER_PAGE_LOCATION = 0;
    private static final String LOG_TAG = "CoverPageActivity";
    private EditText etTo;
    private EditText etFrom;
    private EditText etComments;
    private Button btnSaveCover;
    private String token;
    /**
     * Read from the "composeObjectObject" extra in onCreate; the response and navigation handlers
     * use it directly, so the activity must be started with this extra.
     */
    private Fax composeFax;
    /**
     * Set by sendImageToServer before the upload starts and read back when the upload reply
     * arrives, so the path stored on the Fax is the re-encoded file, not the temp one.
     */
    private String selectedFilePath;

    /**
     * Create Cover Page, allowing user to insert details
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_page);
        GoogleAnalyticsTrackingHelper.trackScreenView(this,  getString(R.string.CoverPageScreen));
        initializeView();
        setTitleAndHomeIconEnabled(getString(R.string.title_activity_cover_page));
        initNavDrawer();
        token = UserPrefHelper.getToken(this);
        composeFax = (Fax) getIntent().getSerializableExtra("composeObjectObject");
    }

    /**
     * Initialize all components setting Click listener
     */

    private void initializeView() {
        etTo = (EditText) findViewById(R.id.editTextTo);
        etTo.setOnClickListener(this);
        etFrom = (EditText) findViewById(R.id.editTextFrom);
        etFrom.setOnClickListener(this);
        etComments = (EditText) findViewById(R.id.editTextComments);
        etComments.setOnClickListener(this);
        btnSaveCover = (Button) findViewById(R.id.buttonSaveCover);
        btnSaveCover.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the save button triggers work; the text fields register this listener too, but
        // their clicks fall through with no effect.
        if (view == btnSaveCover) {
        	GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory, R.string.AddCoverPageAction, R.string.SendFaxScreen);
            String coverPageLocation = Utils.getTempFileLocation(this);
            try {
                // Drawing must succeed before uploading; on failure a toast is shown and the
                // method returns, so no upload is attempted.
                createCoverPage(coverPageLocation);
            } catch (IOException e1) {
                e1.printStackTrace();
                ToastHelper.toastAlert(R.string.toast_cannot_attach_document, this).show();
                return;
            }
            Log.d(LOG_TAG, " exists " + new File(coverPageLocation).exists());

            try {
                // Uploads as page 0 with optimisation level 9; an IOException here, such as
                // failing to open the output file, shows the same toast.
                sendImageToServer(coverPageLocation, COVER_PAGE_LOCATION, COVER_PAGE_OPTIMZATION_VALUE, 8);
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.toastAlert(R.string.toast_cannot_attach_document, this).show();
            }
        }
    }

    /**
     * Handle API Response
     */

    @Override
    public void apiResponseProcessing(String response, int apiCallId) {
        // 306 is the upload reply that completes the flow; 307 replies, from removePage calls, are
        // only logged; any other id is ignored.
        switch (apiCallId) {
            case 306:
                composeFax.setComposingFax(true);
                composeFax.setTo(etTo.getText().toString());
                composeFax.setHasCoverPage(true);
                // Stores the re-encoded cover path at COVER_PAGE_LOCATION, and numPages is then
                // taken from the list size rather than incremented.
                composeFax.addFilePathToList(COVER_PAGE_LOCATION, selectedFilePath);
                composeFax.setNumPages(composeFax.getFilePathList().size());
                // When cover is uploaded, move to FaxPreviewActivity
                Intent intent = new Intent(this, FaxPreviewActivity.class);
                intent.putExtra("composeObjectObject", composeFax);
                startActivity(intent);
                // finish removes this screen from the back stack, so going back from the preview
                // does not return to the cover form.
                finish();
                break;
            case 307:
                Log.i(LOG_TAG, "Page Deleted: " + response);
                break;
        }
    }

    @Override
    public void apiResponseError(int apiErrorCode, int apiCallId) {
        // API errors and timeouts only show a toast; composeFax is left unchanged and the user can
        // press save again.
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    @Override
    public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
    }

    /**
     * Compress image and send to server
     *
     * @throws IOException
     */

    private void sendImageToServer(String fileLocation, int coverPageLocation, int optimization, int activityType) throws IOException {

        selectedFilePath = Utils.getCoverPageLocation(this);
        FileOutputStream out = new FileOutputStream(selectedFilePath);

        //Create bitmap with Sample Size compatible with low memory devices
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inJustDecodeBounds = true;

        // Sample size rule: the pixel count from opt2's out fields is divided by 5,500,000; a
        // factor up to 1 keeps full size, above 1 up to 4 halves each side, above 4 quarters it.
        // For example 3000x2000 gives about 1.09, so inSampleSize 2. Each branch builds fresh
        // Options with RGB_565, two bytes per pixel.
        float multiplyFactor = (float) opt2.outWidth * opt2.outHeight / 5500000f; // determine sample size using original pic size
        if ((multiplyFactor <= 1)) {
            opt2 = new BitmapFactory.Options();
            opt2.inSampleSize = 1; // original size
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        if ((multiplyFactor > 1) && (multiplyFactor <= 4)) {
            opt2 = new BitmapFactory.Options();
            opt2.inSampleSize = 2; //sample size of 2 means it will be divided by a factor of 2 i.e. 1/2 of the original
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        if ((multiplyFactor > 4)) {
            opt2 = new BitmapFactory.Options();
            opt2.inSampleSize = 4;//sample size of 4 i.e. 1/4 of original
            opt2.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        Bitmap bmp2 = BitmapFactory.decodeFile(fileLocation, opt2);
        Log.d(LOG_TAG, "BMP2 " + bmp2);
        // Re-encoded as JPEG at quality 70, below the quality 100 used for the temp file written
        // by createCoverPage.
        bmp2.compress(Bitmap.CompressFormat.JPEG, 70, out);

        out.close();
        // recycle frees the pixel memory right after encoding; bmp2 must not be used after this
        // line.
        bmp2.recycle();

        UploadPage2Params params = new UploadPage2Params();
        params.setOptimisation(optimization);
        params.setPageFormat("JPG");
        params.setPageNo(coverPageLocation);
        params.setToken(token);
        params.setPath(selectedFilePath);
        // This activity is passed as the callback, so the outcome arrives in
        // apiResponseProcessing, apiResponseError or apiNoIntenet_ConnectionTimeout.
        HttpWebApiCall.uploadPage2(params, this, this);
    }

    /**
     * Take the text that user has entered into the editTexts and generate cover page
     *
     * @throws IOException
     */

    private void createCoverPage(String fileLocation) throws IOException {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        //get current date time with Date()
        Date date = new Date();

        String to = etTo.getText().toString();
        String from = etFrom.getText().toString();
        String timeSent = dateFormat.format(date);
        String comments = etComments.getText().toString();

        // Fixed 600 by 800 canvas; text is placed at absolute coordinates and is not wrapped, so
        // anything past the right edge or below y 800 is cut off.
        Bitmap bmp = Bitmap.createBitmap(600, 800, Bitmap.Config.RGB_565);

        // Prepare to draw on it
        Canvas canvas = new Canvas(bmp);

        // Set a white background
        canvas.drawRGB(255, 255, 255);

        // initialize a new paint instance to draw the Text
        Paint p = new Paint();
        // apply a monospace typeface
        Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        p.setTypeface(tf);
        //set the text color
        p.setColor(Color.BLACK);
        p.setTextSize(100);
        //draw text
        canvas.drawText("Fax", 20, 80, p);

        p.setTextSize(25);
        canvas.drawText("To:        " + to, 20, 200, p);

        canvas.drawText("From:      " + from, 20, 300, p);

        canvas.drawText("Send date: " + timeSent, 20, 340, p);

        // The page count is drawn as the literal "01", whatever the number of fax pages.
        canvas.drawText("Pages no:  " + "01", 20, 380, p);
        canvas.drawText("Comments", 20, 470, p);

        p.setTextSize(16);
        String splitChar = "\n";
        // Each newline in the comments starts a new row 30 pixels lower, beginning at y 500: three
        // lines land at 500, 530 and 560, and about ten rows fit above the bottom edge.
        String[] commentsSplit = comments.split(splitChar);
        float yPos = 500;
        for (String comment : commentsSplit) {
            canvas.drawText(comment, 18, yPos, p);
            yPos += 30;
        }


        FileOutputStream out = new FileOutputStream(fileLocation);

        // Written at quality 100; the result flag is only logged, so a failed encode still leads
        // on to the upload step.
        boolean success = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        Log.d(LOG_TAG, "Created Cover Page: " + success);
        out.flush();
        out.close();
        bmp.recycle();
    }

    /**
     * Removes the pages of the fax being composed from the server once composing has been cancelled.
     *
     * @param numOfpages
     */

    private void removeFaxPagesFromServer(int numOfpages) {
        // Runs only once isComposingFax is false, which the dialog handler sets just before
        // calling; pages are removed from the highest index down to 0, one removePage request
        // each, so 3 pages send requests for 2, 1 and 0, with 307 replies logged.
        if (!composeFax.isComposingFax()) {
            Log.d(LOG_TAG, "Pages" + numOfpages);
            for (int i = numOfpages - 1; i >= 0; i--) {
                RemovePageParams params = new RemovePageParams();
                params.setPage(i);
                params.setToken(UserPrefHelper.getToken(this));
                HttpWebApiCall.removePage(params, this, this);
            }
        }

    }

    /**
     * Override onItemClick to cancel any new pages that have been added, after the user confirms losing progress.
     *
     * @param parent   AdapterView
     * @param view     View that has been clicked
     * @param position position of the item
     * @param id       ID of the item
     */

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the composing flag first is what lets removeFaxPagesFromServer proceed;
                // the superclass then performs its normal item handling.
                composeFax.setComposingFax(false);
                removeFaxPagesFromServer(composeFax.getNumPages());
                CoverPageActivity.super.onItemClick(parent, view, position, id);
            }
        };

        // With no fax in progress the item is handled at once; choosing No in the dialog only
        // dismisses it and leaves the item unhandled.
        if (composeFax.isComposingFax()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_lose_progress_title)
                    .setMessage(R.string.dialog_lose_progress_messagge)
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, dialogClickListener)
                    .create()
                    .show();

        } else {
            super.onItemClick(parent, view, position, id);
        }

    }

}//end class
