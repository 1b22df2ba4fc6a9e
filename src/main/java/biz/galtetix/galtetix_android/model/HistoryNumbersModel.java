/*
 * Holds one remembered phone number split into country code, area code and local number, each
 * stored as a string, plus the Date it was recorded.
 */
package biz.galtetix.galtetix_android.model;

import java.util.Date;

public class HistoryNumbersModel {
	
	/**
	 * Each part is stored as given, with no trimming or validation.
	 */
	private String CountryCode, AreaCode, LocalNumber;
	private Date RecordDate;
	
	public HistoryNumbersModel() {
		
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public String getLocalNumber() {
		return LocalNumber;
	}

	public void setLocalNumber(String localNumber) {
		LocalNumber = localNumber;
	}
	
	/**
	 * Returns the stored Date object itself, so changing it alters this record.
	 */
	public Date getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(Date recordDate) {
		RecordDate = recordDate;
	}

	/**
	 * RecordDate is printed with Date.toString, in the default time zone.
	 */
	@Override
	public String toString() {
		return "HistoryNumbersModel [CountryCode=" + CountryCode
				+ ", AreaCode=" + AreaCode + ", LocalNumber=" + LocalNumber
				+ ", RecordDate=" + RecordDate + "]";
	}
}
