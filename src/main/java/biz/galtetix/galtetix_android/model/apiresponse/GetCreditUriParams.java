/*
 * Plain bean pairing an auth token with a credit type id; CreditTypeId is a primitive, so it reads
 * 0 until set, and toString prints the token as stored.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public class GetCreditUriParams {


    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }


    private int CreditTypeId;

    public int getCreditTypeId() {
        return CreditTypeId;
    }

    public void setCreditTypeId(int creditTypeId) {
        CreditTypeId = creditTypeId;
    }

    @Override
    public String toString() {
        return "GetCreditUriParams [Token=" + Token + ", CreditTypeId=" + CreditTypeId + "]";
    }


}
