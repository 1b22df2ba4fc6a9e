/*
 * Stands in for the app's fax web service, which can't be had here: a small working replacement
 * on the JDK's HTTP server, serving 127.0.0.1 only and keeping users, tokens, pending pages and
 * sent faxes in memory. Bodies are the app's own model and params classes, as JSON through Gson.
 *
 * Start: FaxWebService PORT. Settings (system properties): faxservice.startPages, the pages a new
 * account gets (default 10), and faxservice.validityDays, how long they stay valid (default 30).
 * Payment is a plain stand-in too: the price page takes no payment, so no account is ever paid.
 */
package faxservice;

import biz.galtetix.galtetix_android.model.AccountModel;
import biz.galtetix.galtetix_android.model.CreditTypeModel;
import biz.galtetix.galtetix_android.model.FaxLogModel;
import biz.galtetix.galtetix_android.model.RemoteUserInfoModel;
import biz.galtetix.galtetix_android.model.UserAccountModel;
import biz.galtetix.galtetix_android.model.apiresponse.AquireTokenParams;
import biz.galtetix.galtetix_android.model.apiresponse.CheckNumberParams;
import biz.galtetix.galtetix_android.model.apiresponse.CheckNumberResult;
import biz.galtetix.galtetix_android.model.apiresponse.CreateUserParams;
import biz.galtetix.galtetix_android.model.apiresponse.ModifyUserParamas;
import biz.galtetix.galtetix_android.model.apiresponse.RemoveAllPagesParams;
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.model.apiresponse.SendFaxParams;
import biz.galtetix.galtetix_android.model.apiresponse.ShareAppWithFriendsParams;
import biz.galtetix.galtetix_android.model.apiresponse.TokenParams;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Result;
import biz.galtetix.galtetix_android.utils.Cryptology;
import biz.galtetix.galtetix_android.utils.StringUtil;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FaxWebService {

    /**
     * A sent fax's status: handed on for delivery. The stand-in sends no real fax, so it stays so.
     */
    private static final int STATUS_SUBMITTED = 2;

    private static final Gson GSON = new Gson();

    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private long nextFaxNumber = 15550100001L;
    private HttpServer server;

    private static class User {
        String email, password, firstName, lastName, country, faxNumber;
        int availablePages, pagesSent;
        long expirationDate;
        final List<FaxLogModel> faxLog = new ArrayList<>();
        final List<byte[]> pendingPages = new ArrayList<>();
    }

    private static class Answer {
        final int status;
        final String contentType;
        final String body;

        Answer(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(Object model) {
            return new Answer(200, "application/json", GSON.toJson(model));
        }

        static Answer text(String message) {
            return new Answer(200, "text/plain", message);
        }
    }

    public static void main(String[] args) throws IOException {
        FaxWebService service = new FaxWebService();
        service.start(Integer.parseInt(args[0]));
        System.out.println("Fax web service on http://127.0.0.1:" + service.getPort());
    }

    /**
     * Serves 127.0.0.1 on the port; 0 takes a free one.
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Answer answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), parseQuery(exchange.getRequestURI().getRawQuery()), body);
        } catch (RuntimeException e) {
            answer = new Answer(400, "text/plain", "Bad request: " + e.getMessage());
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Answer answer(String path, Map<String, String> query, byte[] body) {
        switch (path) {
            case "/User/CreateUser":
                return createUser(parse(body, CreateUserParams.class));
            case "/User/AquireToken":
                return aquireToken(parse(body, AquireTokenParams.class));
            case "/User/ModifyUser":
                return modifyUser(parse(body, ModifyUserParamas.class));
            case "/User/GetUserAccountInfo":
                return getUserAccountInfo(parse(body, TokenParams.class));
            case "/User/ShareApp":
                return shareApp(parse(body, ShareAppWithFriendsParams.class));
            case "/Fax/UploadPage2":
                return uploadPage2(query, body);
            case "/Fax/RemovePage":
                return removePage(parse(body, RemovePageParams.class));
            case "/Fax/RemoveAllPages":
                return removeAllPages(parse(body, RemoveAllPagesParams.class));
            case "/Fax/CheckNumber2":
                return checkNumber(parse(body, CheckNumberParams.class));
            case "/Fax/SendFax":
                return sendFax(parse(body, SendFaxParams.class));
            case "/Site/CheckSiteIsUp":
                return Answer.text("The site is up");
            case "/mobilesite/price":
                return price(query.get("Token"));
            default:
                return new Answer(404, "text/plain", "Not found: " + path);
        }
    }

    private Answer createUser(CreateUserParams params) {
        String crc = Cryptology.encrypt(params.getEmail() + params.getPassword() + params.getFirstName() + params.getLastName());
        if (!crc.equals(params.getCRC())) {
            return userError("The request could not be verified");
        }
        if (usersByEmail.containsKey(params.getEmail())) {
            return userError("An account with this email already exists");
        }
        User user = new User();
        user.email = params.getEmail();
        user.password = params.getPassword();
        user.firstName = params.getFirstName();
        user.lastName = params.getLastName();
        user.country = params.getCountry();
        user.faxNumber = String.valueOf(nextFaxNumber++);
        user.availablePages = Integer.getInteger("faxservice.startPages", 10);
        user.expirationDate = System.currentTimeMillis()
                + TimeUnit.DAYS.toMillis(Integer.getInteger("faxservice.validityDays", 30));
        usersByEmail.put(user.email, user);
        return userAnswer(user, null, "Your account has been created. Please log in.");
    }

    private Answer aquireToken(AquireTokenParams params) {
        if (!Cryptology.encrypt(params.getEmail() + params.getPassword()).equals(params.getCRC())) {
            return userError("The request could not be verified");
        }
        User user = usersByEmail.get(params.getEmail());
        if (user == null || !user.password.equals(params.getPassword())) {
            return userError("Wrong email or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return userAnswer(user, token, "Welcome " + user.firstName);
    }

    private Answer modifyUser(ModifyUserParamas params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        user.firstName = params.getFirstName();
        user.lastName = params.getLastName();
        user.country = params.getCountry();
        user.password = params.getPassword();
        return userAnswer(user, params.getToken(), "Your account has been changed");
    }

    private Answer getUserAccountInfo(TokenParams params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        AccountModel account = new AccountModel();
        account.setAvailablePages(String.valueOf(user.availablePages));
        account.setPagesSent(String.valueOf(user.pagesSent));
        account.setExpirationDate(jsonDate(user.expirationDate));
        UserAccountModel userAccount = new UserAccountModel();
        userAccount.setAccount(account);
        userAccount.setBalance(user.faxLog);
        return Answer.json(userAccount);
    }

    private Answer shareApp(ShareAppWithFriendsParams params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        if (!StringUtil.isEmailValid(params.getEmail())) {
            return Answer.text("The email address is not valid");
        }
        System.out.println("Invitation from " + user.email + " to " + params.getEmail());
        return Answer.text("Invitation sent to " + params.getEmail());
    }

    /**
     * Keeps the raw body as the page at PageNo, inserted so that a cover page at 0 goes before
     * the others. No page is rendered, so the answer has no thumbnails.
     */
    private Answer uploadPage2(Map<String, String> query, byte[] body) {
        User user = usersByToken.get(query.get("Token"));
        if (user == null) {
            return unknownToken();
        }
        int pageNo = Integer.parseInt(query.get("PageNo"));
        user.pendingPages.add(Math.max(0, Math.min(pageNo, user.pendingPages.size())), body);
        UploadPage2Result result = new UploadPage2Result();
        result.setBase64Thumbails(new ArrayList<String>());
        return Answer.json(result);
    }

    private Answer removePage(RemovePageParams params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        if (params.getPage() < 0 || params.getPage() >= user.pendingPages.size()) {
            return Answer.text("There is no page " + params.getPage());
        }
        user.pendingPages.remove(params.getPage());
        return Answer.text("Page " + params.getPage() + " removed");
    }

    private Answer removeAllPages(RemoveAllPagesParams params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        user.pendingPages.clear();
        return Answer.text("All pages removed");
    }

    /**
     * Keeps the digits only; a number is valid with 00, then 7 to 15 digits.
     */
    private Answer checkNumber(CheckNumberParams params) {
        if (!usersByToken.containsKey(params.getToken())) {
            return unknownToken();
        }
        String digits = params.getFaxNumber() == null ? "" : params.getFaxNumber().replaceAll("\\D", "");
        CheckNumberResult result = new CheckNumberResult();
        if (!digits.startsWith("00")) {
            result.setMessage("Phone number must begin with 00");
        } else if (digits.length() - 2 < 7 || digits.length() - 2 > 15) {
            result.setMessage("This number is not valid");
        } else {
            result.setCorrectedFaxNumber(digits.substring(2));
            result.setCorrect(true);
            result.setMessage("The number is valid");
        }
        return Answer.json(result);
    }

    private Answer sendFax(SendFaxParams params) {
        User user = usersByToken.get(params.getToken());
        if (user == null) {
            return unknownToken();
        }
        int pages = user.pendingPages.size();
        if (pages == 0) {
            return Answer.text("There are no pages to send");
        }
        if (user.expirationDate < System.currentTimeMillis()) {
            return Answer.text("Your pages have expired. Please purchase more pages.");
        }
        if (user.availablePages < pages) {
            return Answer.text("This fax has " + pages + " pages and your account has " + user.availablePages
                    + " left. Please purchase more pages.");
        }
        FaxLogModel fax = new FaxLogModel();
        fax.setFaxTo(params.getFaxNumber());
        fax.setPagesSent(String.valueOf(pages));
        fax.setStatus(STATUS_SUBMITTED);
        fax.setSentDate(jsonDate(System.currentTimeMillis()));
        user.faxLog.add(fax);
        user.availablePages -= pages;
        user.pagesSent += pages;
        user.pendingPages.clear();
        return Answer.text("Fax submitted for delivery");
    }

    /**
     * The payment page: lists the page packages, but takes no payment.
     */
    private Answer price(String token) {
        if (!usersByToken.containsKey(token)) {
            return new Answer(401, "text/html", "<html><body><p>Please log in again.</p></body></html>");
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Buy pages</h1><ul>");
        int[][] packages = {{1, 10, 5}, {2, 50, 20}, {3, 100, 35}};
        for (int[] item : packages) {
            CreditTypeModel creditType = new CreditTypeModel();
            creditType.setId(item[0]);
            creditType.setPages(item[1]);
            creditType.setPrice(item[2]);
            creditType.setMonthsValability(12);
            page.append("<li>").append(creditType.getPages()).append(" pages for ").append(creditType.getPrice())
                    .append(", valid ").append(creditType.getMonthsValability()).append(" months</li>");
        }
        page.append("</ul><p>Payment is not available here: nothing can be bought.</p></body></html>");
        return new Answer(200, "text/html", page.toString());
    }

    private static Answer userAnswer(User user, String token, String message) {
        RemoteUserInfoModel model = new RemoteUserInfoModel();
        model.setMessage(message);
        model.setEmail(user.email);
        model.setToken(token);
        model.setFirstName(user.firstName);
        model.setLastName(user.lastName);
        model.setCountry(user.country);
        model.setFaxNumber(user.faxNumber);
        return Answer.json(model);
    }

    private static Answer userError(String message) {
        RemoteUserInfoModel model = new RemoteUserInfoModel();
        model.setError(true);
        model.setMessage(message);
        return Answer.json(model);
    }

    private static Answer unknownToken() {
        return new Answer(401, "application/json", userError("Unknown token: please log in again").body);
    }

    private static String jsonDate(long millis) {
        return "/Date(" + millis + ")/";
    }

    private static <T> T parse(byte[] body, Class<T> type) {
        T value = GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
        if (value == null) {
            throw new IllegalArgumentException("no " + type.getSimpleName());
        }
        return value;
    }

    /**
     * The app sends its query values unencoded and may start the query with '&'.
     */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }
}
