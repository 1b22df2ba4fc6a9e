package biz.galtetix.galtetix_android.utils;

import biz.galtetix.galtetix_android.model.Countries;
import biz.galtetix.galtetix_android.model.CountryModel;

import java.util.Locale;

/**
 * The international prefix a fax number starts with for a country, from the Countries table.
 */
public class CountryOutboundDialingCodes {

    /**
     * Gives "00" and the calling code of the country, e.g. "0049" for "DE", or "" when the country
     * is not in the Countries table.
     */
    public static String getOutboundDialingCode(String isoCountry) {
        if (!StringUtil.isStringValid(isoCountry)) {
            return "";
        }
        String countryName = new Locale("", isoCountry).getDisplayCountry(Locale.ENGLISH);
        for (CountryModel country : Countries.countries) {
            if (country.getCountryName().equalsIgnoreCase(countryName) && StringUtil.isStringValid(country.getCountryCode())) {
                return "00" + country.getCountryCode();
            }
        }
        return "";
    }
}
