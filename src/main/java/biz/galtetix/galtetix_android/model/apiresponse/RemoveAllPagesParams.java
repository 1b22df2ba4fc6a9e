package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for removing every page of the fax being composed, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class RemoveAllPagesParams {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        return "RemoveAllPagesParams [Token=" + Token + "]";
    }
}
