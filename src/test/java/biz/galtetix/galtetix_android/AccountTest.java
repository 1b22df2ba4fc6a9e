/*
 * Drives the account screens under Robolectric through AppTestBase helpers. It covers creating an
 * account from login, refusing bad or taken input, opening policy pages before and after login,
 * and showing and editing the account. It also covers the balance and its purchase page, and
 * sharing the app from About. Tests call runCalls before checking results that depend on a server
 * answer. They check those results through toasts, stored UserPrefHelper values, the next started
 * activity and the text in views.
 */
package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Spinner;

import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTestBase {

    @Test
    public void createAccountFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.buttonCreateAccount);
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        // The country spinner starts on United States, and that choice is what gets stored for the
        // new user below.
        assertEquals("United States", ((Spinner) create.findViewById(R.id.spinnerCountry)).getSelectedItem());

        create = fillNewAccount(EMAIL, PASSWORD, PASSWORD, "Lovelace");

        assertEquals("Your account has been created. Please log in.", latestToast());
        assertEquals(EMAIL, UserPrefHelper.getEmail(create));
        assertEquals("United States", UserPrefHelper.getCountry(create));
        // isFinishing shows that the create screen closed itself after success.
        assertTrue(create.isFinishing());
        // Without a token yet, the new user is sent on to log in
        next(next(create, AddPageActivity.class), LoginActivity.class);
    }

    @Test
    public void createAccountRefusesBadInputAndATakenEmail() {
        // Each attempt fills a fresh form with one bad field, which decides the toast that must
        // appear.
        CreateAccountActivity create = fillNewAccount(EMAIL, PASSWORD, "secret2", "Lovelace");
        assertEquals(create.getString(R.string.toast_password_mismatch), latestToast());

        // A name that is only a blank counts as missing.
        create = fillNewAccount(EMAIL, PASSWORD, PASSWORD, " ");
        assertEquals(create.getString(R.string.toast_invalid_Names), latestToast());

        shadowOf(fillNewAccount(EMAIL, PASSWORD, PASSWORD, "Lovelace")).getNextStartedActivity();
        create = fillNewAccount(EMAIL, PASSWORD, PASSWORD, "Byron");
        assertEquals("An account with this email already exists", latestToast());
        // A refused account starts no activity.
        assertEquals(null, shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void policiesOpenInAWebViewBeforeAndAfterLogin() {
        CreateAccountActivity create = start(CreateAccountActivity.class);
        click(create, R.id.buttonPrivacyPolicy);
        WebViewContainerActivity page = next(create, WebViewContainerActivity.class);
        assertEquals(create.getString(R.string.title_privacy_policy), page.getTitle().toString());
        assertEquals(create.getString(R.string.privacy_policy_url), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page stays open without a login, because WebViewContainerActivity does not extend
        // the screen that checks the token.
        assertFalse(page.isFinishing());

        // After login, the same container opens About's customer agreement link.
        signUpAndLogIn();
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.buttonCustomerAgreement);
        page = next(about, WebViewContainerActivity.class);
        assertEquals(about.getString(R.string.customer_agreement_url), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void accountShowsTheStoredUserAndOffersEdit() {
        signUpAndLogIn();
        AccountActivity account = start(AccountActivity.class);

        // The account screen shows the stored user's number, email and last name.
        assertEquals("15550100001", text(account, R.id.textViewAccountNumber));
        assertEquals(EMAIL, text(account, R.id.textViewAccountEmail));
        assertEquals("Lovelace", text(account, R.id.textViewAccountName2));

        // The edit menu item leads to EditAccountActivity.
        shadowOf(account).clickMenuItem(R.id.action_edit_account);
        next(account, EditAccountActivity.class);
    }

    @Test
    public void editAccountChangesTheUserOnTheServer() {
        signUpAndLogIn();
        EditAccountActivity edit = start(EditAccountActivity.class);
        // The form starts filled with the current first name.
        assertEquals("Ada", text(edit, R.id.editTextFirstName));

        type(edit, R.id.editTextFirstName, "Augusta");
        type(edit, R.id.editTextPassword, "newsecret");
        type(edit, R.id.editTextPassword2, "newsecret");
        click(edit, R.id.buttonSaveCover);
        // The change must reach the server before the success toast appears, and the user is then
        // sent to log in again.
        runCalls();
        assertEquals(edit.getString(R.string.account_info_changed_success), latestToast());
        next(edit, LoginActivity.class);

        // Logging in with the new password and reading back the new first name shows that both
        // changes were saved.
        logIn(EMAIL, "newsecret");
        assertEquals("Augusta", UserPrefHelper.getFirstName(edit));
    }

    @Test
    public void balanceShowsPagesAndLeadsToPurchase() {
        signUpAndLogIn();
        BalanceActivity balance = start(BalanceActivity.class);
        runCalls();

        // A fresh account shows 10 faxes available and 0 sent.
        assertEquals("10", text(balance, R.id.textViewFaxesAvaialbeText));
        assertEquals("0", text(balance, R.id.textViewFaxesSentText));
        // The expiry text must start with a date in two-digit, two-digit, four-digit slash form,
        // followed by a space.
        assertTrue(text(balance, R.id.textViewAccountExpirationText).matches("\\d\\d/\\d\\d/\\d{4} .*"));

        shadowOf(balance).clickMenuItem(R.id.action_purchase);
        ChargeCreditActivity purchase = next(balance, ChargeCreditActivity.class);
        // The purchase page loads the payment address built from the current token.
        assertEquals(URL.paymentUri(UserPrefHelper.getToken(purchase)),
                shadowOf((WebView) purchase.findViewById(R.id.webViewChargeCredit)).getLastLoadedUrl());
    }

    @Test
    public void aboutSharesTheAppByEmail() {
        signUpAndLogIn();
        AboutActivity about = start(AboutActivity.class);

        // An input that is not an address is refused with a toast before any call is made.
        type(about, R.id.editTextEmail, "not an address");
        click(about, R.id.buttonShareWithFriends);
        assertEquals(about.getString(R.string.toast_invalid_email), latestToast());

        type(about, R.id.editTextEmail, "charles@example.com");
        click(about, R.id.buttonShareWithFriends);
        runCalls();
        assertEquals(about.getString(R.string.toast_email_shared), latestToast());
        // The background task's log must show the server's answer naming the invited address.
        assertTrue(ShadowLog.getLogsForTag("FaxBackgroundAsyncTask").stream()
                .anyMatch(log -> log.msg.equals("onPostExecute: Response = Invitation sent to charles@example.com")));

        type(about, R.id.editTextEmail, "Truthiness");
        click(about, R.id.buttonShareWithFriends);
        // Sharing with this word must set the About layout's background to the true_fax drawable,
        // compared by resource id.
        assertEquals(shadowOf(about.getResources().getDrawable(R.drawable.true_fax)).getCreatedFromResId(),
                shadowOf(about.findViewById(R.id.ll_about).getBackground()).getCreatedFromResId());
    }
}
