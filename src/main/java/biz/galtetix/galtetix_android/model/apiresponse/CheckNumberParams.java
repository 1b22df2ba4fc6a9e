package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for checking a fax number, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class CheckNumberParams {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private String FaxNumber;

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    @Override
    public String toString() {
        return "CheckNumberParams [Token=" + Token + ", FaxNumber=" + FaxNumber + "]";
    }
}
