/*
 * Callback contract for a remove action, given a single integer, which.
 */
package biz.galtetix.galtetix_android.listener;

public interface RemoveListener {
	// Remove action
    void remove(int which);
}
