package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for sharing the app with a friend, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class ShareAppWithFriendsParams {

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        return "ShareAppWithFriendsParams [Email=" + Email + ", Token=" + Token + "]";
    }
}
