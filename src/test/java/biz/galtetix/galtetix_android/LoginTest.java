/*
 * Covers the login screen against the local service. A good login stores the user and opens the
 * add-page screen. Malformed fields are refused with a toast on the click, while a wrong password
 * reaches the server and stores nothing. Remember login refills both fields on the next start, and
 * the developer configuration screen applies a typed server domain at once and saves it.
 */
package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import biz.galtetix.galtetix_android.helper.SharedPrefsHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.net.URL;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void logInStoresTheUserAndOpensAddPage() {
        createAccount(EMAIL, PASSWORD);
        AddPageActivity addPage = logIn(EMAIL, PASSWORD);

        assertTrue(UserPrefHelper.isUserPrefSet(addPage));
        assertEquals("Ada", UserPrefHelper.getFirstName(addPage));
        // The login stored a token that is still valid.
        assertFalse(UserPrefHelper.isTokenExpired(addPage));
        assertFalse(addPage.isFinishing());
    }

    @Test
    public void logInChecksTheFieldsAndThePassword() {
        createAccount(EMAIL, PASSWORD);
        LoginActivity login = start(LoginActivity.class);

        // No @ sign; the email check fires before any call, so no runCalls is needed.
        type(login, R.id.editTextEmailAddress, "ada.example.com");
        type(login, R.id.editTextPassword, PASSWORD);
        click(login, R.id.buttonLogin);
        assertEquals(login.getString(R.string.toast_invalid_email), latestToast());

        type(login, R.id.editTextEmailAddress, EMAIL);
        // "short" passes the email check but fails the password check.
        type(login, R.id.editTextPassword, "short");
        click(login, R.id.buttonLogin);
        assertEquals(login.getString(R.string.toast_invalid_password), latestToast());

        // Well formed but wrong, so only the server refuses it, which needs runCalls.
        type(login, R.id.editTextPassword, "wrong password");
        click(login, R.id.buttonLogin);
        runCalls();
        assertEquals("Wrong email or password", latestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(UserPrefHelper.isUserPrefSet(login));
    }

    @Test
    public void aRememberedUserFindsTheFieldsFilled() {
        createAccount(EMAIL, PASSWORD);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editTextEmailAddress, EMAIL);
        type(login, R.id.editTextPassword, PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBoxRememberLogin)).setChecked(true);
        click(login, R.id.buttonLogin);
        runCalls();

        // A new login screen reads the stored credentials as it is created.
        login = start(LoginActivity.class);
        assertEquals(EMAIL, text(login, R.id.editTextEmailAddress));
        assertEquals(PASSWORD, text(login, R.id.editTextPassword));
    }

    @Test
    public void devConfigChoosesTheApiServerAndComesBack() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.buttonDevConfig);
        DevConfigScreen devConfig = next(login, DevConfigScreen.class);

        String server = URL.getServerDomain();
        // Appending a slash makes the value differ while still pointing at this test's service.
        type(devConfig, R.id.devconfig_urlInput, server + "/");
        click(devConfig, R.id.devconfig_useInput);

        assertEquals(server + "/", URL.getServerDomain());
        assertEquals(server + "/", devConfig.getSharedPreferences("devConfig", Activity.MODE_PRIVATE).getString("serverDomain", ""));
        assertTrue(devConfig.isFinishing());
        // No rate-app timeout override was set
        assertEquals("", SharedPrefsHelper.getRateAppTimeoutOverride(devConfig));
    }
}
