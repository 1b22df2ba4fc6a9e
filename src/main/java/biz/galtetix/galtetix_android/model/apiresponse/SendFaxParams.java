/*
 * Plain bean holding an auth token and a fax number; both start null until set, and toString
 * prints both values as they are.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public class SendFaxParams {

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
        return "SendFaxParams [Token=" + Token + ", FaxNumber=" + FaxNumber + "]";
    }


}
