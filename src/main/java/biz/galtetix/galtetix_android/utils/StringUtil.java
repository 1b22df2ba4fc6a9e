package biz.galtetix.galtetix_android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Checks for user input and stream helpers.
 */
public class StringUtil {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    /**
     * The shortest password accepted, as toast_invalid_password says.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * True when the value is not null and holds more than blanks.
     */
    public static boolean isStringValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Reads the whole stream as UTF-8 text; the caller closes the stream.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
    }
}
