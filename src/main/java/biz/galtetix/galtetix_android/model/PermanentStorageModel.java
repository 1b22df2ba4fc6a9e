/*
 * Groups the local user info with the list of remembered numbers into a single object. Both fields
 * start non-null.
 */
package biz.galtetix.galtetix_android.model;

import java.util.ArrayList;
import java.util.List;

public class PermanentStorageModel {
	
	private LocalUserInfoModel User = new LocalUserInfoModel();
	/**
	 * Starts as an empty list, so the getter returns non-null unless a setter passes null.
	 */
	private List<HistoryNumbersModel> HistoryNumbers = new ArrayList<>();
	
	public PermanentStorageModel() {
		
	}

	public LocalUserInfoModel getUser() {
		return User;
	}

	public void setUser(LocalUserInfoModel user) {
		User = user;
	}

	public List<HistoryNumbersModel> getHistoryNumbers() {
		return HistoryNumbers;
	}

	public void setHistoryNumbers(List<HistoryNumbersModel> historyNumbers) {
		HistoryNumbers = historyNumbers;
	}

	@Override
	public String toString() {
		return "PermanentStorageModel [User=" + User + ", HistoryNumbers="
				+ HistoryNumbers + "]";
	}
}
