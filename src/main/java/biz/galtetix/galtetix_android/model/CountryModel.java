/*
 * Pairs a country name with its calling code; CountryOutboundDialingCodes finds an entry by its
 * name, ignoring case, and puts "00" in front of the code.
 */
package biz.galtetix.galtetix_android.model;

/**
 * A country and its international calling code.
 */
public class CountryModel {

	private String CountryCode;
	private String CountryName;

	public CountryModel(String countryCode, String countryName) {
		CountryCode = countryCode;
		CountryName = countryName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getCountryName() {
		return CountryName;
	}

	@Override
	public String toString() {
		return "CountryModel [CountryCode=" + CountryCode + ", CountryName=" + CountryName + "]";
	}
}
