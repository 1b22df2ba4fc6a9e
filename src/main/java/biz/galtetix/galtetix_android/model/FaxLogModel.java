/*
 * Holds one sent-fax record with its date kept as a raw string. The digits are pulled out of that
 * string, read as epoch milliseconds and formatted for display.
 */
package biz.galtetix.galtetix_android.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FaxLogModel {
	private String FaxTo;
	private String PagesSent;
	private int Status;
	private String SentDate;
	
	public FaxLogModel() {
		
	}
	
	public String getFaxTo() {
		return FaxTo;
	}

	public void setFaxTo(String faxTo) {
		FaxTo = faxTo;
	}

	public String getPagesSent() {
		return PagesSent;
	}

	public void setPagesSent(String pagesSent) {
		PagesSent = pagesSent;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
	
	/**
	 * Removes every non-digit character, so "(1700000000000)" yields "1700000000000"; a minus sign
	 * is dropped too.
	 */
	public String getSentDateInMilliseconds() {
		return SentDate.replaceAll("[^\\d]", "");
	}
	
	public String getSentDate() {
		return SentDate.toString();
	}
	
	/**
	 * Throws if SentDate is null or has no digits. Output such as "03/05/2024 02:07 PM" uses a
	 * 12-hour clock in the default time zone.
	 */
	public String getFormattedSentDate() {
		Date date=new Date();
    	date.setTime(Long.valueOf(getSentDateInMilliseconds()));
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa");
    	return sdf.format(date);
	}

	public void setSentDate(String sentDate) {
		SentDate = sentDate;
	}

	@Override
	public String toString() {
		return "FaxLogModel [FaxTo=" + FaxTo + ", PagesSent=" + PagesSent
				+ ", Status=" + Status + ", SentDate=" + SentDate + "]";
	}
}
