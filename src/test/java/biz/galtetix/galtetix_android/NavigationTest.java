/*
 * Robolectric tests that drive the app's screens against the in-memory fax web service held in
 * `service`, checking navigation, login state and what the user is shown. Drawer tests pick a
 * drawer entry, then check that the screen finishes and which screen follows. Web tests let queued
 * requests finish with runCalls before asserting, because lists, dialogs and toasts change only
 * after that. Answers records the HttpWebApiCall callbacks as strings, so one test can compare a
 * whole run of calls, in order, against a single list.
 */
package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.RemoveAllPagesParams;
import biz.galtetix.galtetix_android.model.apiresponse.SendFaxParams;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPageParams;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;

import faxservice.FaxWebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class NavigationTest extends AppTestBase {

    /**
     * Records what the web API reports, as a screen would.
     */
    private static class Answers implements BaseApiResponse {
        /**
         * Each callback adds one line that starts with the call id. A whole run then compares as a
         * list, for example "300 The site is up" followed by "311 All pages removed".
         */
        final List<String> answers = new ArrayList<>();

        @Override public void apiNoIntenet_ConnectionTimeout(int apiCallId) { answers.add(apiCallId + " no connection"); }
        @Override public void apiResponseProcessing(String apiResponse, int apiCallID) { answers.add(apiCallID + " " + apiResponse); }
        @Override public void apiResponseError(int apiErrorCode, int apiCallID) { answers.add(apiCallID + " error " + apiErrorCode); }
    }

    @Test
    public void drawerNavigatesAndLogsOut() {
        signUpAndLogIn();
        AccountActivity account = start(AccountActivity.class);

        clickDrawerItem(account, R.string.activity_title_balance);
        // Choosing a drawer entry finishes the current screen. This is checked before next looks
        // at the screen that follows.
        assertTrue(account.isFinishing());
        next(account, BalanceActivity.class);

        AboutActivity about = start(AboutActivity.class);
        clickDrawerItem(about, R.string.activity_title_log_out);
        next(about, LoginActivity.class);
        // Logging out must also clear the stored user preferences, not only open the login screen.
        assertFalse(UserPrefHelper.isUserPrefSet(about));
    }

    @Test
    public void eachScreenKeepsItsOwnDrawer() {
        signUpAndLogIn();
        AccountActivity account = start(AccountActivity.class);
        // A second screen is started before the lock, so the lock mode read back below must come
        // from the first screen's own drawer layout.
        start(BalanceActivity.class);

        account.lockNavDrawer();
        DrawerLayout drawer = (DrawerLayout) account.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(account.findViewById(R.id.drawer_list)));
    }

    @Test
    public void anExpiredTokenReturnsToLogin() {
        signUpAndLogIn();
        // The expiry is set one second in the past, so the screen started next sees an expired
        // token.
        UserPrefHelper.setExpirationTokenDate(RuntimeEnvironment.getApplication(), new Date(System.currentTimeMillis() - 1000));

        AccountActivity account = start(AccountActivity.class);

        assertTrue(account.isFinishing());
        next(account, LoginActivity.class);
    }

    @Test
    public void historyListsTheSentFaxes() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        click(preview, R.id.buttonNext);
        FaxNumberActivity faxNumber = sendTo(preview, "0033 1 23 45 67 89");

        HistoryActivity history = next(faxNumber, HistoryActivity.class);
        // The history list is filled from a web call, so it is read only after runCalls.
        runCalls();
        ListView list = (ListView) history.findViewById(R.id.listViewHistory);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The number shows with its spaces removed and its 00 prefix kept.
        assertEquals("0033123456789", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // The service records every sent fax with status 2 and never changes it, so the row shows
        // the in-progress text.
        assertEquals(history.getString(R.string.tv_in_progress), ((TextView) row.findViewById(R.id.tv_sent_status)).getText().toString());
    }

    @Test
    public void callsShowProgressAndReportNoNetworkAndServerErrors() throws IOException {
        signUpAndLogIn();
        BalanceActivity balance = start(BalanceActivity.class);
        // Opening the balance screen shows a progress dialog at once. The dialog closes only when
        // the queued call has run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        runCalls();
        assertFalse(progress.isShowing());

        // A token the server does not know
        UserPrefHelper.setToken(balance, "stale");
        start(BalanceActivity.class);
        runCalls();
        // The service answers an unknown token with HTTP 401, and the app reports this with the
        // same connection-error toast it uses for an unreachable server.
        assertEquals(balance.getString(R.string.toast_connection_error), latestToast());

        // No server
        service.stop();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editTextEmailAddress, EMAIL);
        type(login, R.id.editTextPassword, PASSWORD);
        click(login, R.id.buttonLogin);
        runCalls();
        assertEquals(balance.getString(R.string.toast_connection_error), latestToast());
        service = new FaxWebService();
        // Port 0 makes the new service take any free port.
        service.start(0);

        // No network
        shadowOf((ConnectivityManager) balance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answers answers = new Answers();
        HttpWebApiCall.checkServerIsUp(answers, balance);
        runCalls();
        assertEquals(List.of("300 no connection"), answers.answers);
        assertTrue(ShadowLog.getLogsForTag("TOAST_HELPER").stream()
                .anyMatch(log -> log.msg.contains(balance.getString(R.string.no_internext_connection))));
    }

    @Test
    public void screensAndEventsAreTracked() {
        signUpAndLogIn();

        List<String> hits = new ArrayList<>();
        ShadowLog.getLogsForTag("Tracker").forEach(log -> hits.add(log.msg));
        assertTrue(hits.contains("UA-00000000-2 screen=Login {type=screenview}"));
        assertTrue(hits.contains("UA-00000000-2 screen=Login {type=event, category=Login, action=Login, label=Login, value=0}"));
        assertTrue(hits.contains("UA-00000000-2 screen=Send Fax {type=screenview}"));
    }

    @Test
    public void theOtherWebApiCalls() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        Answers answers = new Answers();

        HttpWebApiCall.checkServerIsUp(answers, preview);
        RemoveAllPagesParams removeAll = new RemoveAllPagesParams();
        removeAll.setToken(UserPrefHelper.getToken(preview));
        HttpWebApiCall.removeAllPages(removeAll, answers, preview);
        SendFaxParams send = new SendFaxParams();
        send.setToken(UserPrefHelper.getToken(preview));
        send.setFaxNumber("00441234567");
        HttpWebApiCall.sendFax(send, answers, preview);
        HttpWebApiCall.uploadPage(new UploadPageParams(), answers, preview);
        runCalls();

        // The answers come back in call order. removeAllPages empties the pending pages, so the
        // sendFax after it finds no pages. The upload with empty params comes back as error code
        // 0.
        assertEquals(List.of("300 The site is up", "311 All pages removed", "308 There are no pages to send", "305 error 0"),
                answers.answers);
    }
}
