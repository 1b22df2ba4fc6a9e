/*
 * Callback contract for a drop action, given two integers, from and to.
 */
package biz.galtetix.galtetix_android.listener;

public interface DropListener {
	// Drop action
	void drop(int from, int to);
}
