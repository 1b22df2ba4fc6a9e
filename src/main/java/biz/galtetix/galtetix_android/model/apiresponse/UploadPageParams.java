/*
 * Plain bean with an auth token, an optimisation level, a page number and a page format; it has
 * the same fields as UploadPage2Params except the file path.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public class UploadPageParams {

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
     * The int fields print as 0 when never set, so a 0 here may mean unset rather than a real page
     * number.
     */
    @Override
    public String toString() {
        return "UploadPageParams [Token=" + Token + ", Optimisation=" + Optimisation + ", PageNo=" + PageNo
                + ", PageFormat=" + PageFormat + "]";
    }

}
