package biz.galtetix.galtetix_android.model;

/**
 * Two user kinds, each mapped to a fixed integer code, 1 or 2.
 */
public enum UserType {
	GalteTix(1), 
	
	NCI(2);
	
	private int type;
	
	private UserType(int t) {
		type = t;
	}
	
	public int getUserType() {
		return type;
	}
}
