/*
 * Callback contract for the fax network task; each method gets the apiCallId, so one implementer
 * can tell concurrent calls apart.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public interface BaseApiResponse {

    public void apiNoIntenet_ConnectionTimeout(int apiCallId);

    public void apiResponseProcessing(String apiResponse, int apiCallID);

    public void apiResponseError(int apiErrorCode, int apiCallID);

}
