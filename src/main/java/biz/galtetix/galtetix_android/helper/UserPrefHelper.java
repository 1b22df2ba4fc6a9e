/*
 * Reads and writes the signed-in user's profile fields, login token, password, remember-login flag
 * and token expiry through SharedPrefsHelper, all as entries of the one preference file named by
 * USER_PREF_FILE. Missing strings read back as empty, the flag as false and the expiry as time
 * zero. saveUserPref copies six profile fields from a RemoteUserInfoModel, isUserPrefSet checks
 * seven values including the password, and clearUserPref blanks those seven and turns off
 * remember-login.
 */
package biz.galtetix.galtetix_android.helper;

import android.content.Context;

import biz.galtetix.galtetix_android.model.RemoteUserInfoModel;
import biz.galtetix.galtetix_android.utils.StringUtil;

import java.util.Date;

/**
 * Retrieves and sets user Preferences
 */
public class UserPrefHelper {

    /**
     * Key for the token expiry, which setExpirationTokenDate stores as milliseconds since the
     * epoch.
     */
    private static final String EXPIRATIONDATE = "EXPIRATIONDATE";
    private static final String PASSWORD = "password";
    private static final String REMEMBER_LOGIN = "remember login";
    public static final String LASTNAME = "LastName";
    public static final String FIRSTNAME = "FirstName";
    public static final String EMAIL = "Email";
    public static final String TOKEN = "Token";
    public static final String COUNTRY = "Country";
    public static final String USER_PREF_FILE = "userPrefFile";
    public static final String FAXNUMBER = "FaxNumber";

    public static String getFirstName(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, FIRSTNAME, "");
    }

    public static void setFirstName(Context ctx, String firstName) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, FIRSTNAME, firstName);
    }
    public static String getCountry(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, COUNTRY, "");
    }

    public static void setCountry(Context ctx, String country) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, COUNTRY, country);
    }

    public static String getEmail(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, EMAIL, "");
    }

    public static void setEmail(Context ctx, String email) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, EMAIL, email);
    }

    public static String getLastName(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, LASTNAME, "");
    }

    public static void setLastName(Context ctx, String lastName) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, LASTNAME, lastName);
    }

    public static String getToken(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, TOKEN, "");
    }

    public static void setToken(Context ctx, String token) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, TOKEN, token);
    }

    public static String getFaxNumber(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, FAXNUMBER, "");
    }

    public static void setFaxNumber(Context ctx, String faxNumber) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, FAXNUMBER, faxNumber);
    }

    public static String getPassword(Context ctx) {
        return SharedPrefsHelper.getString(ctx, USER_PREF_FILE, PASSWORD, "");
    }

    public static void setPassword(Context ctx, String password) {
        SharedPrefsHelper.setString(ctx, USER_PREF_FILE, PASSWORD, password);
    }

    public static void setRememberLogin(Context ctx, boolean remember) {
        SharedPrefsHelper.setBoolean(ctx, USER_PREF_FILE, REMEMBER_LOGIN, remember);
    }

    public static boolean getRememberLogin(Context ctx) {
        return SharedPrefsHelper.getBoolean(ctx, USER_PREF_FILE, REMEMBER_LOGIN, false);
    }

    public static Date getExpirationTokenDate(Context ctx) {
        // A missing expiry reads as 0 milliseconds, which gives a date at the epoch, before the
        // current time, so isTokenExpired reports true until an expiry has been saved.
        return new Date(SharedPrefsHelper.getLong(ctx, USER_PREF_FILE, EXPIRATIONDATE, 0));
    }

    public static boolean isTokenExpired(Context ctx) {
        // test if Expiration Date is before today
        final Date today = new Date();
        // The comparison is strict, so the token counts as expired only once the current time has
        // passed the stored expiry; at the exact millisecond of the expiry it is still valid.
        return today.after(getExpirationTokenDate(ctx));
    }

    public static void setExpirationTokenDate(Context ctx, Date expirationTokenDate) {
        SharedPrefsHelper.setLong(ctx, USER_PREF_FILE, EXPIRATIONDATE, expirationTokenDate.getTime());
    }

    /**
     * Each field is written with its own commit, so the six writes are not one atomic update. The
     * password is not copied here, yet isUserPrefSet checks it, so it has to be saved through
     * setPassword as well.
     */
    public static void saveUserPref(Context ctx, RemoteUserInfoModel remoteUserInfoModel) {
        UserPrefHelper.setEmail(ctx, remoteUserInfoModel.getEmail());
        UserPrefHelper.setToken(ctx, remoteUserInfoModel.getToken());
        UserPrefHelper.setFirstName(ctx, remoteUserInfoModel.getFirstName());
        UserPrefHelper.setLastName(ctx, remoteUserInfoModel.getLastName());
        UserPrefHelper.setCountry(ctx, remoteUserInfoModel.getCountry());
        UserPrefHelper.setFaxNumber(ctx, remoteUserInfoModel.getFaxNumber());
    }
    public static boolean isUserPrefSet(Context ctx) {
        // Every one of the seven values must pass StringUtil.isStringValid, and the checks stop at
        // the first one that fails; the remember-login flag and the expiry play no part.
        return StringUtil.isStringValid(getEmail(ctx)) &&  StringUtil.isStringValid(getFirstName(ctx)) && StringUtil.isStringValid(getLastName(ctx)) && StringUtil.isStringValid(getCountry(ctx)) && StringUtil.isStringValid(getFaxNumber(ctx))  && StringUtil.isStringValid(getPassword(ctx)) && StringUtil.isStringValid(getToken(ctx));
    }

    public static void clearUserPref(Context ctx) {
        // Strings are overwritten with empty values rather than removed, and the stored expiry is
        // left as it was, so getExpirationTokenDate still returns the last saved date after a
        // clear.
        UserPrefHelper.setEmail(ctx, "");
        UserPrefHelper.setToken(ctx, "");
        UserPrefHelper.setFirstName(ctx, "");
        UserPrefHelper.setLastName(ctx, "");
        UserPrefHelper.setCountry(ctx, "");
        UserPrefHelper.setFaxNumber(ctx, "");
        UserPrefHelper.setPassword(ctx, "");
        UserPrefHelper.setRememberLogin(ctx,false);
    }
}
