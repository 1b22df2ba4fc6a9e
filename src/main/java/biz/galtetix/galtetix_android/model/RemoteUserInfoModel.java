/*
 * Holds the login answer that LoginActivity reads with Gson. When Error is true, only Message is
 * used, shown as a toast; otherwise the whole model goes to UserPrefHelper.saveUserPref.
 */
package biz.galtetix.galtetix_android.model;

/**
 * The service's answer about a user; field names are the JSON keys.
 */
public class RemoteUserInfoModel {

    /**
     * Capitalized names match the keys in the service's JSON, which Gson maps by field name, so
     * renaming a field breaks that mapping.
     */
    private boolean Error;

    public boolean isError() {
        return Error;
    }

    public void setError(boolean error) {
        Error = error;
    }

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * The token a successful login answer carries; requests such as TokenParams and
     * RemovePageParams send the one that UserPrefHelper.getToken returns.
     */
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private String FirstName;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    private String LastName;

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    private String Country;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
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
        return "RemoteUserInfoModel [Error=" + Error + ", Message=" + Message + ", Email=" + Email + ", Token=" + Token + ", FirstName=" + FirstName + ", LastName=" + LastName + ", Country=" + Country + ", FaxNumber=" + FaxNumber + "]";
    }
}
