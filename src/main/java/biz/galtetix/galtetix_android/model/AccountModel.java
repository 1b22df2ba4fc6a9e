/*
 * Holds account figures as strings and turns the raw expiration string into a readable date.
 * Digits are pulled out of the stored string, parsed as epoch milliseconds and formatted.
 */
package biz.galtetix.galtetix_android.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountModel {
	private String AvailablePages;
	private String ExpirationDate;
	private String PagesSent;
	
	public AccountModel() {
		
	}

	public String getAvailablePages() {
		return AvailablePages;
	}

	public void setAvailablePages(String availablePages) {
		AvailablePages = availablePages;
	}
	
	/**
	 * Removes every non-digit character, so "(1700000000000)" yields "1700000000000"; a minus sign
	 * is removed as well.
	 */
	public String getExpirationDateInMilliseconds() {
		return ExpirationDate.replaceAll("[^\\d]", "");
	}
	
	public String getExpirationDate() {
		return ExpirationDate.toString();
	}
	
	/**
	 * Throws if the field is null or contains no digits, because Long.valueOf rejects an empty
	 * string. The output uses a 12-hour clock with an AM/PM marker in the default time zone.
	 */
	public String getFormattedExpirationDate() {
		Date date=new Date();
    	date.setTime(Long.valueOf(getExpirationDateInMilliseconds()));
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa");
    	return sdf.format(date);
	}

	public void setExpirationDate(String expirationDate) {
		ExpirationDate = expirationDate;
	}

	public String getPagesSent() {
		return PagesSent;
	}

	public void setPagesSent(String pagesSent) {
		PagesSent = pagesSent;
	}

	@Override
	public String toString() {
		return "AccountModel [AvailablePages=" + AvailablePages
				+ ", ExpirationDate=" + ExpirationDate + ", PagesSent="
				+ PagesSent + "]";
	}
}
