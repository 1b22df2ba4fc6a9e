/*
 * Carries an account change. The Token names the logged-in user, and the other fields give the new
 * email, password, names, country, OS and app version. Unlike CreateUserParams, it has no CRC,
 * device id or promotion code. Gson writes each field under its exact name, so the capitals must
 * stay.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for changing a user, serialized to JSON by Gson; field names are the JSON keys.
 */
public class ModifyUserParamas {

    /**
     * Sent in place of a password check, so it must be the current token from a login that has not
     * expired.
     */
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    private String Email;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    private String Password;

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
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

    private String OS;

    public String getOS() {
        return OS;
    }

    public void setOS(String os) {
        OS = os;
    }

    private String Version;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    @Override
    public String toString() {
        // Password is left out of the text, so a logged object does not show it.
        return "ModifyUserParamas [Token=" + Token + ", Email=" + Email + ", FirstName=" + FirstName + ", LastName=" + LastName + ", Country=" + Country + ", OS=" + OS + ", Version=" + Version + "]";
    }
}
