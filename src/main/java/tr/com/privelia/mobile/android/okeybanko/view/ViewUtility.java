/*
 * Finds which visible GridView child lies under a touch point by hit-testing each child's hit
 * rectangle in order. It returns the first match, or -1 when none matches. Every child must be an
 * ImageView. The index counts visible children, which is what getSelectedView expects.
 */
package tr.com.privelia.mobile.android.okeybanko.view;

import android.graphics.Rect;
import android.widget.GridView;
import android.widget.ImageView;

public class ViewUtility {

	public static TileView getSelectedView(GridView archiveGridView,
			int position) {
		return ((TileView) archiveGridView.getChildAt(position));
	}

	public static int getSelectedPositionOffset(GridView archiveGridView,
			int touchX, int touchY) {
		int selectedPosition = -1;

		for (int i = 0; i < archiveGridView.getChildCount(); i++) {
			ImageView gridItem = (ImageView) archiveGridView.getChildAt(i);
			Rect bounds = new Rect();
			gridItem.getHitRect(bounds);
			int[] location = new int[2];
			gridItem.getLocationOnScreen(location);
			// Hit rectangles are in grid coordinates, so shifting by the screen position minus
			// left/top moves them onto the screen: a child at left 40 drawn at screen x 100 shifts
			// by 60.
			bounds.offset(location[0] - gridItem.getLeft(), location[1] - gridItem.getTop());
			if (bounds.contains(touchX, touchY)) {
				selectedPosition = i;
				break;
			}
		}
		return selectedPosition;
	}
	
	public static int getSelectedPosition(GridView archiveGridView, int touchX, int touchY) {
		int selectedPosition = -1;

		for (int i = 0; i < archiveGridView.getChildCount(); i++) {
			ImageView gridItem = (ImageView) archiveGridView.getChildAt(i);
			Rect bounds = new Rect();
			gridItem.getHitRect(bounds);
			
			// Here the touch point must already be in the grid's own coordinates.
			if (bounds.contains(touchX, touchY)) {
				selectedPosition = i;
				break;
			}
		}
		return selectedPosition;
	}

}
