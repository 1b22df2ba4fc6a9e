/*
 * Sends screen views and events to Google Analytics through one tracker shared by all calls. Every
 * sending method first calls initializeTracker, which builds the tracker only once and picks the
 * sandbox or production tracking id depending on whether the build is a snapshot. The context
 * given on that first call decides the choice for the rest of the process. The int overloads turn
 * string resource ids into text, and the overloads without a value send zero.
 */
package biz.galtetix.galtetix_android.helper;

import android.content.Context;

import biz.galtetix.galtetix_android.R;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTrackingHelper {

    private static final String EMPTY_STRING = "";
    private static Tracker mTracker;
    private static String GA_PROPERTY_ID = null;

    public static void trackScreenView(Context context, String screenName) {
        initializeTracker(context);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void setLogLevel(Context context, int logLevel) {
        GoogleAnalytics.getInstance(context).getLogger().setLogLevel(logLevel);
    }

    public static void sendEvent(Context context, String category, String action, String label, long value) {
        // An empty action sends nothing; a null action is not equal to the empty string, so it
        // still goes through.
        if (!EMPTY_STRING.equals(action)) {

            initializeTracker(context);

            // The screen name is set on the shared tracker, so it also applies to later hits until
            // another call changes it; a null label becomes an empty screen name.
            mTracker.setScreenName(label == null ? EMPTY_STRING : label);
            HitBuilders.EventBuilder trackingEvent = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value);

            mTracker.send(trackingEvent.build());
        }
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        sendEvent(context, category, action, label, 0);
    }

    public static void sendEvent(Context context, int categoryId, int actionId, int labelId, long value) {
        sendEvent(context, context.getString(categoryId), context.getString(actionId), context.getString(labelId), value);
    }

    public static void sendEvent(Context context, int categoryId, int actionId, int labelId) {
        sendEvent(context, categoryId, actionId, labelId, 0);
    }

    public static void initializeTracker(Context context) {

        if (mTracker == null) {
            boolean isSnapshot = Utils.isSnapshotBuild(context);
            if (isSnapshot) {
                GA_PROPERTY_ID = context.getString(R.string.ga_trackingId_sandbox);

                /**
                 * Set Log level to verbose for sandbox
                 */
                GoogleAnalyticsTrackingHelper.setLogLevel(context, Logger.LogLevel.VERBOSE);

            } else {
                GA_PROPERTY_ID = context.getString(R.string.ga_trackingId_prod);
            }

            mTracker = GoogleAnalytics.getInstance(context).newTracker(GA_PROPERTY_ID);
        }
    }

}
