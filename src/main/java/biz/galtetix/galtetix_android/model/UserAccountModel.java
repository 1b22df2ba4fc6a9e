package biz.galtetix.galtetix_android.model;

import java.util.List;

/**
 * Pairs an AccountModel with a list of FaxLogModel entries. Unlike PermanentStorageModel, both
 * fields stay null until their setters are called.
 */
public class UserAccountModel {
	private AccountModel Account;
	private List<FaxLogModel> Balance;
	
	public UserAccountModel() {
		
	}

	public AccountModel getAccount() {
		return Account;
	}

	public void setAccount(AccountModel account) {
		Account = account;
	}

	public List<FaxLogModel> getBalance() {
		return Balance;
	}

	public void setBalance(List<FaxLogModel> balance) {
		Balance = balance;
	}

	@Override
	public String toString() {
		return "UserAccountModel [Account=" + Account + ", Balance=" + Balance
				+ "]";
	}
}
