/*
 * Gathers static helpers used across the app: fixed file paths in the app's folders, copying
 * shared content into the cache, device ids, the OS and app version strings, a snapshot-build
 * check, and a network check. The only state kept here is the appVersion field.
 */
package biz.galtetix.galtetix_android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import biz.galtetix.galtetix_android.helper.MimeTypeHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * File locations, device and build facts used across the app.
 */
public class Utils {

    /**
     * The manifest's versionName; a "-SNAPSHOT" version is a snapshot build.
     */
    public static String appVersion = "1.0-SNAPSHOT";

    /**
     * Where the camera app writes the photo; the app's external files folder, which the camera
     * can reach through a file URI.
     */
    public static String getCameraFileLocation(Context context) {
        return new File(context.getExternalFilesDir(null), "camera_picture.jpg").getAbsolutePath();
    }

    /**
     * A fixed name in the cache folder, so each call gives the same path and a new page written
     * there replaces the last one.
     */
    public static String getTempFileLocation(Context context) {
        return new File(context.getCacheDir(), "temp_page.jpg").getAbsolutePath();
    }

    /**
     * Also a fixed cache path, kept apart from the temp page so a cover and a page can exist at
     * once.
     */
    public static String getCoverPageLocation(Context context) {
        return new File(context.getCacheDir(), "cover_page.jpg").getAbsolutePath();
    }

    /**
     * Copies what the URI holds into the cache as fileName plus the original's extension, taken
     * from its display name or else its MIME type, and returns the copy's path.
     */
    public static String copyFileToCache(Context context, Uri uri, String fileName) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String extension = null;
        // Only the display name column is asked for; a null cursor skips straight to the MIME type
        // lookup.
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (displayName != null && displayName.lastIndexOf('.') >= 0) {
                    // Takes the text after the last dot, so "scan.v2.pdf" gives "pdf"; a name
                    // ending in a dot gives an empty extension, which the MIME type then replaces.
                    extension = displayName.substring(displayName.lastIndexOf('.') + 1);
                }
            }
            cursor.close();
        }
        if (!StringUtil.isStringValid(extension) && resolver.getType(uri) != null) {
            extension = MimeTypeHelper.getExtensionFromMimeType(resolver.getType(uri));
        }
        // A fileName of "page1" with extension "pdf" gives cacheDir/page1.pdf; with no extension
        // the name stays bare. A file already there under that name is overwritten by the copy.
        File copy = new File(context.getCacheDir(), StringUtil.isStringValid(extension) ? fileName + "." + extension : fileName);

        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            // A null stream from the resolver becomes an IOException, so callers handle it like
            // any other read failure.
            throw new IOException("Cannot open " + uri);
        }
        FileUtils.copyInputStreamToFile(in, copy);
        return copy.getAbsolutePath();
    }

    public static String getDeviceId(ContentResolver contentResolver) {
        // ANDROID_ID from the system settings; unlike the telephony id below, it does not go
        // through the telephony service.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static String getTelephonyManagerDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The context is not used; both overloads give the same answer.
     */
    public static boolean isSnapshotBuild(Context context) {
        return isSnapshotBuild();
    }

    public static boolean isSnapshotBuild() {
        // With appVersion "1.0-SNAPSHOT" this is true, and LoginActivity then shows its dev config
        // button.
        return appVersion.endsWith("SNAPSHOT");
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getFileNameFromFilePath(String filePath) {
        // "/cache/page1.pdf" gives "page1.pdf"; a path with no slash gives the whole string, since
        // lastIndexOf returns -1 and the substring starts at 0.
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }
}
