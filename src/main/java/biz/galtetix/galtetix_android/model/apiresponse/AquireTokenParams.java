package biz.galtetix.galtetix_android.model.apiresponse;

/**
 * Request body for logging in, serialized to JSON by Gson;
 * field names are the JSON keys.
 */
public class AquireTokenParams {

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

    private String CRC;

    public String getCRC() {
        return CRC;
    }

    public void setCRC(String crc) {
        CRC = crc;
    }

    @Override
    public String toString() {
        return "AquireTokenParams [Email=" + Email + ", CRC=" + CRC + "]";
    }
}
