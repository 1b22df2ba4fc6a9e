/*
 * Builds a long-duration Toast whose view is the app's toast layout, with the message placed in
 * its text view; the int overload first looks the message up as a string resource.
 */
package biz.galtetix.galtetix_android.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.galtetix.galtetix_android.R;

/**
 * Creates a Toast with a consistent design
 */
public class ToastHelper {

    private static final String LOG_TAG = "TOAST_HELPER";


    public static final Toast toastAlert(final int strId, final Context ctx) {
        return toastAlert(ctx.getString(strId), ctx);
    }


    @SuppressLint("InflateParams") public static final Toast toastAlert(final String msg, final Context ctx) {
        final LayoutInflater inflater = LayoutInflater.from(ctx);

        // Inflated with no parent because the toast view does not belong to any layout in the
        // caller's view hierarchy.
        final View layout = inflater.inflate(R.layout.toast_layout, null);
        final TextView tv = (TextView) layout.findViewById(R.id.toast_text);
        tv.setText(msg);

        Log.d(LOG_TAG, "Message being Toasted: \"" + msg + "\"");

        final Toast toast = new Toast(ctx);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // The toast is returned without being shown, so callers must call show() on it.
        return toast;
    }

}
