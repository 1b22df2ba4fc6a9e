/*
 * Holds the outcome of a fax-number check as a plain bean: an optional corrected number, a message
 * and a correctness flag, with toString printing all three.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

public class CheckNumberResult {

    private String CorrectedFaxNumber;

    public String getCorrectedFaxNumber() {
        return CorrectedFaxNumber;
    }

    public void setCorrectedFaxNumber(String correctedFaxNumber) {
        CorrectedFaxNumber = correctedFaxNumber;
    }


    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


    /**
     * A primitive, so it reads false until set, unlike the two String fields, which start null.
     */
    private boolean IsCorrect;

    public boolean isCorrect() {
        return IsCorrect;
    }

    public void setCorrect(boolean correct) {
        IsCorrect = correct;
    }

    @Override
    public String toString() {
        return "CheckNumberResult [CorrectedFaxNumber=" + CorrectedFaxNumber + ", Message=" + Message + ", IsCorrect=" + IsCorrect + "]";
    }

}
