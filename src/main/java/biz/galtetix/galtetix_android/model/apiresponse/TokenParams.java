package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for calls that need only the token, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class TokenParams {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        return "TokenParams [Token=" + Token + "]";
    }
}
