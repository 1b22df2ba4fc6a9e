/*
 * Parameters for the page upload that FaxBackgroundAsyncTask sends for call id 306: token,
 * optimisation, page number and page format are appended to the query string, and path names the
 * local file streamed as the request body.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public class UploadPage2Params {

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private int Optimisation;

    public int getOptimisation() {
        return Optimisation;
    }

    public void setOptimisation(int optimisation) {
        Optimisation = optimisation;
    }

    private int PageNo;

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    private String PageFormat;

    public String getPageFormat() {
        return PageFormat;
    }

    public void setPageFormat(String pageFormat) {
        PageFormat = pageFormat;
    }

    /**
     * Not sent as a query field; doHttpPost opens it with File and streams it, so it must point at
     * a readable local file.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    /**
     * Leaves out path, so a logged instance shows only the fields that go into the query string.
     */
    @Override
    public String toString() {
        return "UploadPage2Params [Token=" + Token + ", Optimisation=" + Optimisation + ", PageNo=" + PageNo
                + ", PageFormat=" + PageFormat + "]";
    }


}
