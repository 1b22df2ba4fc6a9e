/*
 * Carries what creating an account sends: the user's names, email, password and country, plus
 * device, promotion, app version and OS fields and a CRC. Gson writes each field under its exact
 * name, so the capitals must stay.
 */
package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for creating a user, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class CreateUserParams {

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

    /**
     * Utils.getDeviceId can give a value of this kind, read from Settings.Secure.ANDROID_ID.
     */
    private String DeviceId;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    private String PromotionCode;

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    private String Version;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Utils.getOs builds values of the form "Android " followed by the release string.
     */
    private String OS;

    public String getOS() {
        return OS;
    }

    public void setOS(String os) {
        OS = os;
    }

    /**
     * Cryptology.encrypt produces the kind of value this field carries: a lower-case hex MD5
     * digest, 32 characters for its 16 bytes.
     */
    private String CRC;

    public String getCRC() {
        return CRC;
    }

    public void setCRC(String crc) {
        CRC = crc;
    }

    @Override
    public String toString() {
        // Password is left out of the text, so printing the object does not show it.
        return "CreateUserParams [Email=" + Email + ", FirstName=" + FirstName + ", LastName=" + LastName + ", Country=" + Country + ", DeviceId=" + DeviceId + ", PromotionCode=" + PromotionCode + ", Version=" + Version + ", OS=" + OS + ", CRC=" + CRC + "]";
    }
}
