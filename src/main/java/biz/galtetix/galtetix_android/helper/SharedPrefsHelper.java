package biz.galtetix.galtetix_android.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gets and Sets String, Long and Boolean values in a file using shared prefs
 */
public class SharedPrefsHelper {

    static SharedPreferences sp;
    static SharedPreferences.Editor editor;

    /**
     * Retrieves a shared prefs string value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(final Context context, final String preferenceFile, final String key,
                                   final String defaultValue) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        return  sp.getString(key, defaultValue);
    }

    /**
     * Sets a shared prefs string value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param value
     */
    public static void setString(final Context context, final String preferenceFile, final String key, final String value) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Sets a shared prefs long value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param value
     */
    public static void setLong(final Context context, final String preferenceFile, final String key, final long value) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Retrieves a shared prefs long value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param defaultValue
     * @return
     */
    public static long getLong(final Context context, final String preferenceFile, final String key,
                                   final long defaultValue) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        return  sp.getLong(key, defaultValue);
    }

    /**
     * Sets a shared prefs boolean value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param value
     */

    public static void setBoolean(final Context context, final String preferenceFile, final String key, final boolean value) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }



    /**
     * Retrieves a shared prefs boolean value.
     * @param context
     * @param preferenceFile
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(final Context context, final String preferenceFile, final String key, final boolean defaultValue) {
        sp = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
        return  sp.getBoolean(key, defaultValue);
    }

    /**
     * Gets the Rate App Timeout override value from dev config file
     * @param context
     * @return
     */
    public static String getRateAppTimeoutOverride(final Context context) {
        return getString(context, "devConfig", "rateAppTimeoutOverride", "");
    }

}
