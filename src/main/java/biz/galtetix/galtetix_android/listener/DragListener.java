/*
 * Callback contract for a drag action, reporting integer x and y values.
 */
package biz.galtetix.galtetix_android.listener;

public interface DragListener {
	// Drag action
	void onDrag(int x, int y);
}
