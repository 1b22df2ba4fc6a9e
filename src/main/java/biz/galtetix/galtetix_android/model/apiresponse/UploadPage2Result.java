/*
 * Holds a list of Base64 thumbnail strings, stored and returned as given (null until set);
 * toString prints the list through the list's own toString.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

import java.util.List;

public class UploadPage2Result {

    private List<String> Base64Thumbails;

    public List<String> getBase64Thumbails() {
        return Base64Thumbails;
    }

    public void setBase64Thumbails(List<String> base64Thumbails) {
        Base64Thumbails = base64Thumbails;
    }

    @Override
    public String toString() {
        return "UploadPage2Result [Base64Thumbails=" + Base64Thumbails + "]";
    }

}
