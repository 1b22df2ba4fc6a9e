package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import biz.galtetix.galtetix_android.net.URL;

import faxservice.FaxWebService;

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

    protected static final String EMAIL = "ada@example.com";
    protected static final String PASSWORD = "secret1";

    protected FaxWebService service;
    private PausedExecutorService background;

    @Before
    public void startService() throws Exception {
        service = new FaxWebService();
        service.start(0);
        URL.setServerDomain("http://127.0.0.1:" + service.getPort());
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The device's ANDROID_ID, which Robolectric leaves unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3f2a6c1d9e8b7a65");
    }

    @After
    public void stopService() {
        background.shutdown();
        service.stop();
    }

    /**
     * Runs the web calls started so far, and those their answers start, to the end.
     */
    protected void runCalls() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected void createAccount(String email, String password) {
        CreateAccountActivity activity = start(CreateAccountActivity.class);
        type(activity, R.id.editTextEmailAddress, email);
        type(activity, R.id.editTextPassword, password);
        type(activity, R.id.editTextConfirmPassword, password);
        type(activity, R.id.editTextFirstName, "Ada");
        type(activity, R.id.editTextLastName, "Lovelace");
        click(activity, R.id.buttonCreateAccount);
        runCalls();
    }

    /**
     * Logs in from the launcher and returns the screen it opens.
     */
    protected AddPageActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editTextEmailAddress, email);
        type(login, R.id.editTextPassword, password);
        click(login, R.id.buttonLogin);
        runCalls();
        return next(login, AddPageActivity.class);
    }

    protected AddPageActivity signUpAndLogIn() {
        createAccount(EMAIL, PASSWORD);
        return logIn(EMAIL, PASSWORD);
    }
}
