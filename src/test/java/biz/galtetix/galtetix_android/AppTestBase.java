/*
 * Sets up each Robolectric test with a fresh fax web service and points the app's server domain at
 * it. It then offers helpers that drive the app's screens as a user would: start an activity, type
 * into and click views, and read text and toasts. Background work is held on a paused executor, so
 * a web call started by a click only runs when runCalls drains it together with the main looper.
 * For that reason, each helper that presses a button calling the server runs runCalls before it
 * looks at the next screen. The flow helpers build on each other: fillNewAccount feeds
 * createAccount, which with logIn makes signUpAndLogIn, while addCameraPage and sendTo carry a fax
 * from the add-page screen to submission.
 */
package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import biz.galtetix.galtetix_android.model.Fax;
import biz.galtetix.galtetix_android.net.URL;

import faxservice.FaxWebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the fax web service replacement on a free port, points the app at it as DevConfigScreen
 * does, and runs the app's web calls when a test asks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The account that signUpAndLogIn creates and logs in with; a test that needs a second account
     * uses its own email with the same PASSWORD.
     */
    protected static final String EMAIL = "ada@example.com";
    protected static final String PASSWORD = "secret1";

    /**
     * The device's providers: the one behind a picked content URI (a file, with or without a
     * path), and the media scanner, which hands a file URI given to the camera back as it is.
     */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Held in static fields because Robolectric builds the provider instance itself, so a test
         * sets them before registering it; nothing here resets them, so values from an earlier
         * step stay until overwritten.
         */
        static File file;
        static boolean exposesPath;
        /**
         * Returned by getType only for a URI whose last segment equals the file's name.
         */
        static String type;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers exactly one row that follows the requested projection. The DATA column gets
            // the absolute path only when exposesPath is set, DISPLAY_NAME gets the file name, and
            // any other column is null. For example, {DATA, DISPLAY_NAME} with exposesPath false
            // for report.pdf gives {null, "report.pdf"}. The projection must not be null.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.Images.Media.DATA) && exposesPath) {
                    row[i] = file.getAbsolutePath();
                } else if (projection[i].equals(OpenableColumns.DISPLAY_NAME)) {
                    row[i] = file.getName();
                }
            }
            // The same single row comes back whatever the URI, selection or sort order.
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return uri.getLastPathSegment().equals(file.getName()) ? type : null; }
        /**
         * Writes through this provider change nothing: insert gives null, and delete and update
         * report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    protected FaxWebService service;
    /**
     * Collects every AsyncTask's background work until runCalls runs it; it is replaced for each
     * test.
     */
    private PausedExecutorService background;

    @Before
    public void startService() throws Exception {
        // A new service for each test keeps accounts and pages from leaking between tests;
        // stopService stops it.
        service = new FaxWebService();
        // Port 0 is asked for, and the port actually used is read back through getPort for the
        // domain below.
        service.start(0);
        // URL holds the domain for the whole app, so every screen started afterwards calls this
        // service.
        URL.setServerDomain("http://127.0.0.1:" + service.getPort());
        background = new PausedExecutorService();
        // Sends AsyncTask background work to the paused executor, so a test decides when answers
        // arrive instead of racing them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The device's ANDROID_ID, which Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a6c1d9e8b7a65");
    }

    @After
    public void stopService() {
        // Executor first, so no queued call runs against a stopped service.
        background.shutdown();
        service.stop();
    }

    /**
     * Runs the web calls started so far, and those their answers start, to the end.
     */
    protected void runCalls() {
        // Idling the main looper delivers results and runs code that may queue more calls, and
        // runAll executes what is queued. The loop ends on the first pass that finds no background
        // work, and the final idle delivers the last results. A call whose answer starts another
        // takes two passes with work and a third with none.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out and clickable on return.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Starts the activity that the given one started last, with its intent.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be followed by
        // next only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Comparing class names makes a start of the wrong screen fail here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * The view must be a TextView or subclass such as EditText, or the cast fails.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Throws if the id is not in the activity's layout, which makes a wrong id visible at
        // once.
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        // Reads the text through the toast's toast_text view, so it fails if no toast has been
        // shown or the latest toast's view lacks that id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * The first name is fixed; runCalls lets the server's answer arrive, so the returned activity
     * already shows its toast or its next start.
     */
    protected CreateAccountActivity fillNewAccount(String email, String password, String confirm, String lastName) {
        CreateAccountActivity activity = start(CreateAccountActivity.class);
        type(activity, R.id.editTextEmailAddress, email);
        type(activity, R.id.editTextPassword, password);
        type(activity, R.id.editTextConfirmPassword, confirm);
        type(activity, R.id.editTextFirstName, "Ada");
        type(activity, R.id.editTextLastName, lastName);
        click(activity, R.id.buttonCreateAccount);
        runCalls();
        return activity;
    }

    /**
     * Passes password twice, so the password and its confirmation match.
     */
    protected void createAccount(String email, String password) {
        // The screen the new account opens, which sends the user on to log in
        shadowOf(fillNewAccount(email, password, password, "Lovelace")).getNextStartedActivity();
    }

    /**
     * Logs in from the launcher and returns the screen it opens.
     */
    protected AddPageActivity logIn(String email, String password) {
        // Always a new LoginActivity, so fields are filled from scratch over any remembered
        // values.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editTextEmailAddress, email);
        type(login, R.id.editTextPassword, password);
        click(login, R.id.buttonLogin);
        runCalls();
        // Fails unless the login opened AddPageActivity, which happens only after the server
        // answered inside runCalls.
        return next(login, AddPageActivity.class);
    }

    protected AddPageActivity signUpAndLogIn() {
        // The account must exist on this test's fresh service before the login can succeed.
        createAccount(EMAIL, PASSWORD);
        return logIn(EMAIL, PASSWORD);
    }

    /**
     * Clicks the nav drawer item with the given title, as DrawerLayout can't slide here.
     */
    protected static void clickDrawerItem(Activity activity, int titleId) {
        // Items are matched by equality with the title string, so this works while the adapter's
        // items are those strings.
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (activity.getString(titleId).equals(drawer.getItemAtPosition(i))) {
                // A freshly built row view is passed with the position used as both position and
                // id.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                return;
            }
        }
        // Names the missing title, so a renamed or absent entry is easy to spot.
        throw new AssertionError("no drawer item " + activity.getString(titleId));
    }

    /**
     * Takes a photo with the device's camera app and returns the preview the upload opens.
     */
    protected FaxPreviewActivity addCameraPage(AddPageActivity addPage) throws IOException {
        // Registered under the MediaStore authority, so the app's MediaStore calls reach
        // DeviceProvider.
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        // Without an app answering ACTION_IMAGE_CAPTURE, the camera intent would not resolve on
        // the test device.
        install(addPage, new ComponentName("com.example.camera", "com.example.camera.Camera"),
                new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        click(addPage, R.id.llCamera);

        // The capture intent carries the output URI the app chose; the test writes an image there
        // as a camera would, and returns RESULT_OK with an empty intent, because the result is the
        // file itself.
        Intent capture = shadowOf(addPage).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path is taken as a filesystem path.
        writeImage(new File(output.getPath()));
        shadowOf(addPage).receiveResult(capture, Activity.RESULT_OK, new Intent());
        runCalls();
        return next(addPage, FaxPreviewActivity.class);
    }

    /**
     * Goes on from the given screen to the fax number, and sends the fax to the number.
     */
    protected FaxNumberActivity sendTo(Activity from, String number) {
        FaxNumberActivity faxNumber = next(from, FaxNumberActivity.class);
        type(faxNumber, R.id.editTextFaxNumber, number);
        click(faxNumber, R.id.buttonSubmit);
        runCalls();
        return faxNumber;
    }

    /**
     * Installs an app on the device whose activity answers the given filter.
     */
    protected static void install(Activity activity, ComponentName app, IntentFilter filter) {
        // Implicit starts only match filters with CATEGORY_DEFAULT; the caller's filter is changed
        // in place.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent lets a helper install the same app again in one test without
        // error.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    protected static void writeImage(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60 by 80 ARGB bitmap compressed to JPEG at quality 90 gives a small image file for
            // the app to read.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    protected static Fax faxOf(Activity activity) {
        // The screens pass the fax under this extra key; a screen started without it gives null.
        return (Fax) activity.getIntent().getSerializableExtra("composeObjectObject");
    }
}
