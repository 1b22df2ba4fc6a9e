package biz.galtetix.galtetix_android.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a web API call runs.
 */
@SuppressWarnings("deprecation")
public class FaxProgressDialog {

    private static ProgressDialog progressDialog;

    /**
     * Shows the message in a new dialog, closing one that is still up.
     */
    public static void showProgressDialog(String message, Context context) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
