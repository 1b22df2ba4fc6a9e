package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for removing one page of the fax being composed, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class RemovePageParams {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private int Page;

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

    @Override
    public String toString() {
        return "RemovePageParams [Token=" + Token + ", Page=" + Page + "]";
    }
}
