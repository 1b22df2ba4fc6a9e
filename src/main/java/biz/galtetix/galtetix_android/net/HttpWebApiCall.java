/*
 * Starts each server API request by joining the configured domain with an endpoint path and
 * pairing it with a request code, a loading message and an HTTP verb. It passes these, with the
 * caller's parameter object and BaseApiResponse, to a new FaxBackgroundAsyncTask and starts it
 * with execute. Before doing so, every request method makes sure the shared static client exists
 * through getHttpClient, which builds it once and then keeps returning that same instance. The
 * account-creation and login requests also stamp a CRC on their parameters before handing them
 * over. None of the request methods return a result.
 */
package biz.galtetix.galtetix_android.net;

import android.content.Context;

import biz.galtetix.galtetix_android.R;
import biz.galtetix.galtetix_android.model.apiresponse.AquireTokenParams;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.CheckNumberParams;
import biz.galtetix.galtetix_android.model.apiresponse.CreateUserParams;
import biz.galtetix.galtetix_android.model.apiresponse.ModifyUserParamas;
import biz.galtetix.galtetix_android.model.apiresponse.RemoveAllPagesParams;
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.model.apiresponse.SendFaxParams;
import biz.galtetix.galtetix_android.model.apiresponse.ShareAppWithFriendsParams;
import biz.galtetix.galtetix_android.model.apiresponse.TokenParams;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Params;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPageParams;
import biz.galtetix.galtetix_android.utils.Cryptology;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * All members are static, so every caller shares the same client and state.
 */
public class HttpWebApiCall {

    /**
     * Shared by every request. getHttpClient sets it on first use, and each request method then
     * reassigns it to the same cached instance, so one client serves all requests unless something
     * else assigns this public field.
     */
    public static DefaultHttpClient client = null;
    public static CookieStore cookieStore = null;

    /**
     * Sends a GET to the site-check endpoint. No parameter object is involved, so the task
     * receives only the URL.
     */
    public static void checkServerIsUp(BaseApiResponse objIbaseApi, Context context) {


        // Ensures the shared client exists before the task is created. Once it is built, the
        // returned value is always the cached instance.
        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.CHECK_SITE_IS_UP_URL;
        // This request code is passed to the task. Each request method here passes a different
        // value from 300 to 311.
        int type = 300;
        String message = context.getString(R.string.api_loading_message_check_server_up);
        // checkServerIsUp is the only method that passes Get; every other method passes Post.
        String httpType = "Get";

        // The context supplies the loading message above and is also handed to the task.
        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        // Only the URL is passed here, while the Post methods pass the URL followed by their
        // parameter object.
        asyncTask.execute(url);
    }

    public static void createUser(CreateUserParams obCreateUserParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        obCreateUserParams.setCRC(Cryptology.encrypt(obCreateUserParams.getEmail()+obCreateUserParams.getPassword()+obCreateUserParams.getFirstName()+obCreateUserParams.getLastName()));

        String  url = URL.getServerDomain() + URL.CREATE_USER_URL;
        int type = 301;
        String message = context.getString(R.string.api_loading_message_Creating_account);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obCreateUserParams);
    }

    /**
     * Unlike createUser, this method sets no CRC, so the parameters go out exactly as the caller
     * filled them.
     */
    public static void modifyUser(ModifyUserParamas obModifyUserParamas, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.MODIFY_USER_URL;
        int type = 302;
        String message = context.getString(R.string.api_loading_message_saving_changes);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obModifyUserParamas);
    }

    public static void AquireToken(AquireTokenParams obAquireTokenParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        // Uses the same scheme as createUser, but the input is only the email followed by the
        // password.
        obAquireTokenParams.setCRC(Cryptology.encrypt(obAquireTokenParams.getEmail()+obAquireTokenParams.getPassword() ));

        String  url = URL.getServerDomain() + URL.AQUIRE_TOKEN_URL;
        int type = 303;
        String message = context.getString(R.string.api_loading_message_logging_in);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obAquireTokenParams);
    }

    /**
     * Sends the caller's token parameters to the account-info endpoint under code 304.
     */
    public static void getUserAccountInfo(TokenParams obTokenParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String url = URL.getServerDomain() + URL.GET_USER_ACCOUNT_INFO_URL;
        int type = 304;
        String message = context.getString(R.string.api_loading_message_loading_account_info);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obTokenParams);
    }

    /**
     * Marked deprecated alongside uploadPage2. Both show the same loading message but target
     * different endpoints and pass different codes, 305 and 306.
     */
    @Deprecated
    public static void uploadPage(UploadPageParams obUploadPageParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        // UPLOAD_PAGE_URL ends in '?', so the URL handed to the task ends with a bare query
        // marker.
        String url = URL.getServerDomain() + URL.UPLOAD_PAGE_URL;
        int type = 305;
        String message = context.getString(R.string.api_loading_message_processing_page);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obUploadPageParams);
    }

    public static void uploadPage2(UploadPage2Params obUploadPage2Params, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        // Like uploadPage, this path ends in '?', and the URL is passed to the task unchanged.
        String url = URL.getServerDomain() + URL.UPLOAD_PAGE_2_URL;
        int type = 306;
        String message = context.getString(R.string.api_loading_message_processing_page);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obUploadPage2Params);
    }

    public static void removePage(RemovePageParams obRemovePageParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.REMOVE_PAGE_URL;
        int type = 307;
        String message = context.getString(R.string.api_loading_message_removing_page);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obRemovePageParams);
    }

    public static void removeAllPages(RemoveAllPagesParams obRemoveAllPagesParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.REMOVE_ALL_PAGES_URL;
        // The code here is 311 even though the method sits between those using 307 and 308. The
        // codes are distinct per method, not ordered by position in the class.
        int type = 311;
        String message = context.getString(R.string.api_loading_message_removing_all_pages);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obRemoveAllPagesParams);
    }

    public static void sendFax(SendFaxParams obSendFaxParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.SEND_FAX_URL;
        int type = 308;
        String message = context.getString(R.string.api_loading_message_sending_fax);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obSendFaxParams);
    }

    public static void shareApp(ShareAppWithFriendsParams obShareAppWithFriendsParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        String  url = URL.getServerDomain() + URL.SHARE_APP_URL;
        int type = 309;
        String message = context.getString(R.string.api_loading_message_sharing_app);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obShareAppWithFriendsParams);
    }

    public static void CheckNumber(CheckNumberParams obCheckNumberParams, BaseApiResponse objIbaseApi, Context context) {

        client = getHttpClient();

        // The path targets CheckNumber2, and the request goes out under code 310.
        String  url = URL.getServerDomain() + URL.CHECK_NUMBER_URL;
        int type = 310;
        String message = context.getString(R.string.api_loading_message_chceking_number);
        String httpType = "Post";

        FaxBackgroundAsyncTask asyncTask = new FaxBackgroundAsyncTask(context, message, objIbaseApi, type, httpType);
        asyncTask.execute(url, obCheckNumberParams);
    }

    /**
     * On the first call the field is null, so this builds a client with
     * getStrictCertDefaultHttpClient and stores it. Later calls return that stored instance, so
     * settings chosen at construction apply to every request afterwards.
     */
    public static DefaultHttpClient getHttpClient() {
        return HttpWebApiCall.client != null ? HttpWebApiCall.client : (HttpWebApiCall.client = getStrictCertDefaultHttpClient());
    }

    /**
     * Builds an HTTP/1.1 client using the default SSL socket factory,
     * which checks the server certificate and host name.
     */
    private static DefaultHttpClient getStrictCertDefaultHttpClient() {
        final HttpParams params = new BasicHttpParams();

        // Only the protocol version is set here. No charset or timeouts are configured, so the
        // library defaults apply.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // Registering both schemes lets the one client reach either an http or an https domain,
        // whichever getServerDomain returns.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The thread-safe manager lets several background tasks use this single shared client at
        // the same time.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(ccm, params);
    }

    /**
     * Builds an HTTP/1.1 UTF-8 client whose HTTPS sockets come from a separate TLS context.
     * Falls back to a plain DefaultHttpClient if the setup fails.
     */
    private static DefaultHttpClient getAnyCertDefaultHttpClient() {
        DefaultHttpClient ret = null;
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            SSLSocketFactory sf = new MySSLSocketFactory(trusted);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }
        return ret;
    }

    private static final class MySSLSocketFactory extends SSLSocketFactory {
        private final SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException,
                UnrecoverableKeyException, CloneNotSupportedException, IOException {


            super(truststore);
            // Uses the platform's default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

    }
}
