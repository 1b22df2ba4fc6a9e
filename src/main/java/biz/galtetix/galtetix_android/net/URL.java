/*
 * Holds the endpoint paths and the mutable base domain they are appended to. Request URLs and page
 * links are built as getServerDomain() plus a path, so setServerDomain changes where all later
 * requests and links point.
 */
package biz.galtetix.galtetix_android.net;

public class URL {

    public static final String DEV_SERVER_DOMAIN = "http://203.0.113.10";
    public static final String QA_SERVER_DOMAIN = "http://203.0.113.10";

    public static final String PROD_SERVER_DOMAIN = "https://www.sendpages.example";

    public static final String CHECK_SITE_IS_UP_URL = "/Site/CheckSiteIsUp";
    public static final String CREATE_USER_URL = "/User/CreateUser";
    public static final String MODIFY_USER_URL = "/User/ModifyUser";
    public static final String AQUIRE_TOKEN_URL = "/User/AquireToken";
    public static final String GET_USER_ACCOUNT_INFO_URL = "/User/GetUserAccountInfo";
    /**
     * These two upload paths end in '?', unlike the other endpoint paths.
     */
    public static final String UPLOAD_PAGE_URL = "/Fax/UploadPage?";
    public static final String UPLOAD_PAGE_2_URL = "/Fax/UploadPage2?";
    public static final String REMOVE_PAGE_URL = "/Fax/RemovePage";
    public static final String REMOVE_ALL_PAGES_URL = "/Fax/RemoveAllPages";
    public static final String SEND_FAX_URL = "/Fax/SendFax";
    public static final String SHARE_APP_URL = "/User/ShareApp";
    public static final String CHECK_NUMBER_URL = "/Fax/CheckNumber2";

    /**
     * Both of these end with Token=, so a token appended directly becomes the query value.
     */
    public static final String SHOW_HTML_PAGE = "/Fax/ShowHtmlPage?Token=";
    public static final String PAYMENT_HTML_PAGE = "/mobilesite/price?Token=";


    /**
     * Starts as the production domain. setServerDomain replaces it for the whole process, and
     * callers read it at each call instead of keeping a copy.
     */
    private static String serverDomain = PROD_SERVER_DOMAIN;


    public static String getServerDomain() {
        return serverDomain;
    }


    public static void setServerDomain(String serverDomainUrl) {
        serverDomain = serverDomainUrl;
    }


    /**
     * Concatenates domain, path and token as given. For example, token abc yields the current
     * domain followed by /Fax/ShowHtmlPage?Token=abc.
     */
    public static String ShowHtmlPage(String token) {
        return URL.getServerDomain() + URL.SHOW_HTML_PAGE + token;
    }


    public static String paymentUri(String token) {
        return URL.getServerDomain() + URL.PAYMENT_HTML_PAGE + token;
    }
}
