/*
 * Fixes the AsyncTask types to Object parameters, Integer progress and a String result, and makes
 * subclasses implement the pre, background and post steps.
 */
package biz.galtetix.galtetix_android.net;

import android.os.AsyncTask;

public abstract class BackgroundAsyncTask extends AsyncTask<Object, Integer, String> {

    @Override
    protected abstract void onPreExecute();

    // Hintergrundfunktion
    @Override
    protected abstract String doInBackground(Object... params);

    // Hintergrundfunktion beendet
    @Override
    protected abstract void onPostExecute(final String result);
}
