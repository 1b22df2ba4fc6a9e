/*
 * Runs one HTTP call per task instance off the UI thread and reports the outcome through a
 * BaseApiResponse callback keyed by apiCallId. onPreExecute checks connectivity and shows a
 * progress dialog or cancels the task. doInBackground picks GET or POST from the method string;
 * for POST, the call id decides between a Gson JSON body and a raw file upload with its parameters
 * in the query string. The request helpers fill the shared response and apiErrorCode fields, which
 * onPostExecute reads on the UI thread to choose the success or error callback before hiding the
 * dialog.
 */
package biz.galtetix.galtetix_android.net;

import android.content.Context;
import android.util.Log;

import biz.galtetix.galtetix_android.R;
import biz.galtetix.galtetix_android.dialogs.FaxProgressDialog;
import biz.galtetix.galtetix_android.helper.MimeTypeHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Params;
import biz.galtetix.galtetix_android.utils.StringUtil;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class FaxBackgroundAsyncTask extends BackgroundAsyncTask {

    private static final String LOG_TAG = "FaxBackgroundAsyncTask";
    /**
     * Serves both as the request content type for JSON calls and as the value doHttpPost compares
     * against to pick the string body over the file body.
     */
    private static final String APPLICATION_JSON_TYPE = "application/json";
    private static final String IMAGE_JPEG_TYPE = "image/jpeg";

    // Type of HTTP Call
    private String strHttpMethodType;

    private Context context;
    /**
     * Read by both switches, in doInBackground and in onPostExecute, so a new call id must be
     * added to each or it falls through to a null result or an error callback.
     */
    private int apiCallId;

    // HTTP status code of the last call
    private int apiErrorCode;

    private String dialogMsg = "";

    private BaseApiResponse objIBaseApi;

    /**
     * Reset to null at the start of doHttpGet and doHttpPost, so a failed request returns null
     * rather than a leftover value.
     */
    private String response = null;

    /**
     * @param context        (Activity) in which we want to show ProgressBar
     * @param dialogMsg      Message we want to show in ProgressBar(Dialog)
     * @param objBaseApiResp Call Back Method
     * @param apiCallId      Identify HTTP Call so response will be process correctly
     * @param httpMethodtype Get or Post
     */
    public FaxBackgroundAsyncTask(Context context, String dialogMsg,
                                  BaseApiResponse objBaseApiResp, int apiCallId, String httpMethodtype) {
        // Save Call Id to catch and process response according to this.
        this.apiCallId = apiCallId;
        this.context = context;
        this.dialogMsg = dialogMsg;
        // Must not be null: the offline branch of onPreExecute and every branch of onPostExecute
        // call it.
        this.objIBaseApi = objBaseApiResp;
        this.strHttpMethodType = httpMethodtype;
    }

    /**
     * AsyncTask runs this on the UI thread before doInBackground. Cancelling here makes AsyncTask
     * call onCancelled instead of onPostExecute, so the callback hears only
     * apiNoIntenet_ConnectionTimeout, and no dialog was shown that would need hiding.
     */
    @Override
    public void onPreExecute() {
        // Check For Internet Connection and if not available then show the
        // message
        if (Utils.isNetworkAvailable(this.context)) {
            // Show ProgressDialog Now

            FaxProgressDialog.showProgressDialog(this.dialogMsg, this.context);
        } else {
            // Cancel this Execution Now
            this.cancel(true);
            // Show Toast as No Internet
            ToastHelper.toastAlert(R.string.no_internext_connection, context).show();
            // Notify the callback
            objIBaseApi.apiNoIntenet_ConnectionTimeout(this.apiCallId);
        }
    }

    /**
     * Expects aURL[0] to be the URL and, for POST, aURL[1] to be the request object.
     * String.valueOf turns a null URL into the text "null". This runs on a worker thread; the
     * fields it sets are read later in onPostExecute.
     */
    @Override
    protected String doInBackground(Object... aURL) {
        String requestURI = String.valueOf(aURL[0]);
        Log.d(LOG_TAG, "URL: " + requestURI);

        // Matched case-insensitively; any method string other than Get or Post leaves response
        // null, which onPostExecute reports as apiResponseError.
        if (strHttpMethodType.equalsIgnoreCase("Get")) {
            response = doHttpGet(requestURI);
        } else if (strHttpMethodType.equalsIgnoreCase("Post")) {

            String contentType = null;

            switch (this.apiCallId) {
                // Calls whose parameters are sent as JSON
                case 301:
                case 302:
                case 303:
                case 304:
                case 307:
                case 308:
                case 309:
                case 310:
                case 311: {
                    Gson gson = new Gson();
                    // Gson writes fields under their declared names, so capitalized fields such as
                    // Token become JSON keys, which is the form maskToken's second pattern hides.
                    String jsonString = gson.toJson(aURL[1]);
                    contentType = APPLICATION_JSON_TYPE;
                    response = doHttpPost(requestURI, jsonString, contentType);
                    break;
                }
                case 305: {
                    break;
                }
                case 306: {
                    // For this id, aURL[1] must be an UploadPage2Params; the cast sits outside any
                    // try block.
                    UploadPage2Params parms = (UploadPage2Params) aURL[1];
                    StringBuilder sb = new StringBuilder();
                    // Each parameter is appended with '&', so requestURI must already carry a
                    // query string. For example, a base ending "?x=1" with token abc, optimisation
                    // 1, page 2 and format A4 becomes
                    // "?x=1&Token=abc&Optimisation=1&PageNo=2&PageFormat=A4".
                    sb.append(requestURI);
                    sb.append("&Token=" + parms.getToken());
                    sb.append("&Optimisation=" + parms.getOptimisation());
                    sb.append("&PageNo=" + parms.getPageNo());
                    sb.append("&PageFormat=" + parms.getPageFormat());
                    String filePath = parms.getPath();
                    // This type only steers doHttpPost: anything other than application/json takes
                    // the file branch, and the request itself is labelled image/jpeg.
                    contentType = MimeTypeHelper.getMimeTypeFromPath(filePath);
                    Log.d(LOG_TAG, "UploadPage2Params " + maskToken(sb.toString()));
                    response = doHttpPost(sb.toString(), filePath, contentType);
                    break;
                }

                default:
                    // A POST with an unlisted id, including 300, sends nothing and ends in
                    // apiResponseError.
                    response = null;
                    break;
            }
        }

        return response;
    }

    // Hides the auth token in text that is written to the log
    private static String maskToken(String text) {
        // Null passes through so callers can log unset values without a check.
        if (text == null) {
            return null;
        }
        // The first pattern hides query values, as in "&Token=abc&PageNo=2" →
        // "&Token=***&PageNo=2"; the second hides the JSON form, as in {"Token" : "abc"} →
        // {"Token":"***"}.
        return text.replaceAll("Token=[^&]*", "Token=***")
                .replaceAll("\"Token\"\\s*:\\s*\"[^\"]*\"", "\"Token\":\"***\"");
    }


    /**
     * content is JSON text or a file path, depending on contentType. The method returns the body
     * only for status 200 and null otherwise, and stores the status in apiErrorCode.
     */
    private String doHttpPost(String url, String content, String contentType) {
        Log.d(LOG_TAG, "doHttpPost() URL = " + maskToken(url));
        Log.d(LOG_TAG, "doHttpPost() content = " + maskToken(content));
        Log.d(LOG_TAG, "doHttpPost() contentType = " + contentType);
        response = null;
        InputStream fileStream = null;

        try {
            HttpPost httppost = new HttpPost(url);

            // Request parameters and other properties.
            if (contentType.equals(APPLICATION_JSON_TYPE)) {
                StringEntity entity = new StringEntity(content, HTTP.UTF_8);
                entity.setContentType(contentType);
                httppost.setEntity(entity);
            } else {
                // Upload the file as a raw stream

                File file = new File(content);
                // The stream is assigned inline so the finally block can close it; file.length()
                // supplies the content length, and a missing file throws into the catch below,
                // leaving response null.
                InputStreamEntity myEntity = new InputStreamEntity(fileStream = new FileInputStream(file), file.length());
                myEntity.setContentType(IMAGE_JPEG_TYPE);

                httppost.setEntity(myEntity);
            }

            // Execute the request.
            HttpResponse httpresponse = HttpWebApiCall.getHttpClient().execute(httppost);
            // Stored before the body is read, so if reading fails later the error callback still
            // gets the real status, for example apiResponseError(200, id).
            apiErrorCode = httpresponse.getStatusLine().getStatusCode();

            // Headers and the reason phrase are logged only in snapshot builds.
            if (Utils.isSnapshotBuild()) {
                Header[] responseHeaders = httpresponse.getAllHeaders();
                for (Header header : responseHeaders) {
                    Log.d(LOG_TAG, "HTTP Post Response Header Name = " + header.getName() + " : Value = " + header.getValue());
                }
                Log.d(LOG_TAG, "HTTP Post Response Code is :" + apiErrorCode);

                String httpResponseReasonPhrase = httpresponse.getStatusLine().getReasonPhrase();
                Log.d(LOG_TAG, "HTTP Post ReasonPhrase :" + httpResponseReasonPhrase);
            }

            HttpEntity responseEntity = httpresponse.getEntity();

            if (responseEntity != null) {
                // Any status other than 200 is treated as failure; for example, a 201 with a body
                // is discarded, and onPostExecute calls apiResponseError(201, id).
                if (apiErrorCode == HttpURLConnection.HTTP_OK) {
                    InputStream instream = responseEntity.getContent();
                    response = StringUtil.convertStreamToString(instream);

                    // Closing the input stream will trigger the release of the
                    // resources
                    // (network connection) for us:
                    instream.close();
                } else {
                    // An unread body must still be consumed to release the connection
                    responseEntity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed; response stays null, and apiErrorCode is 0 if the failure
            // came before a status was read.
            e.printStackTrace();
        } finally {
            // The entity closes the file once it is sent; this closes it when it never was
            IOUtils.closeQuietly(fileStream);
        }
        return response;
    }

    /**
     * Mirrors doHttpPost without a body: it resets response, records the status and returns the
     * body only for 200.
     */
    private String doHttpGet(String requestURI) {
        Log.d(LOG_TAG, "doHttpGet() URL = " + requestURI);
        response = null;

        try {
            // As with POST, only a 200 body is read, so an error page becomes apiResponseError.
            HttpGet request = new HttpGet(requestURI);
            HttpResponse httpresponse = HttpWebApiCall.getHttpClient().execute(request);

            HttpEntity entity = httpresponse.getEntity();
            apiErrorCode = httpresponse.getStatusLine().getStatusCode();
            Log.d(LOG_TAG, "apiErrorCode: " + apiErrorCode);
            if (entity != null && apiErrorCode == HttpURLConnection.HTTP_OK) {
                InputStream instream = entity.getContent();
                response = StringUtil.convertStreamToString(instream);

                instream.close();
            } else if (entity != null) {
                entity.consumeContent();
            }

        } catch (Exception e) {
            // As in POST, a failure leaves response null, and apiErrorCode keeps 0 unless a status
            // was already received.
            Log.e(LOG_TAG, "Exception=>" + e);
        }

        return response;
    }

    // Process Response as Per apiCallID
    @Override
    protected void onPostExecute(String response) {
        // Runs on the UI thread with the value doInBackground returned; the parameter shadows the
        // field of the same name.
        Log.v(LOG_TAG, "onPostExecute: Response = " + response);
        // An empty body counts as failure, just like null.
        if (response != null && response.length() != 0) {

            // Ids 300 to 311 all pass the body to apiResponseProcessing; any other id reports
            // apiResponseError even when a body arrived.
            switch (this.apiCallId) {
                case 300: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 301:
                case 302:
                case 303: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 304: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 305:
                case 308: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 306: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 307:
                case 311: {
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;
                }

                case 309:
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;

                case 310:
                    objIBaseApi.apiResponseProcessing(response, this.apiCallId);
                    break;

                default:
                    objIBaseApi.apiResponseError(apiErrorCode, this.apiCallId);
                    break;
            }

            // The dialog is hidden only after the callback has run, on both branches.
            FaxProgressDialog.hideProgressDialog();
        } else {
            // For example, a 404 leaves response null, so this branch calls apiResponseError(404,
            // apiCallId).
            Log.e(LOG_TAG, "onPostExecute: ApiErrorCode = " + apiErrorCode + " apiCallId = " + this.apiCallId);
            objIBaseApi.apiResponseError(apiErrorCode, this.apiCallId);
            // Hide Progress Dialog
            FaxProgressDialog.hideProgressDialog();
        }
    }

    /**
     * Any progress update hides the dialog while the task keeps running.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Hide ProgressDialog
        FaxProgressDialog.hideProgressDialog();
        // Show progress
        Log.d(LOG_TAG, "Progress" + progress);
    }

}
