/*
 * Sizes a GridView to show all its rows at once by setting its layout height from the first item's
 * measured height.
 */
package com.garlelor.util.tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ViewTool {

    /**
     * 根据子项设置GridView的高度，使其在ScrollView中显示全部行。
     * The height of the first item is taken for every row; rows = ceil(items / numColumns).
     */
    public static void setGrideViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // A column count of zero or less is treated as one, which also avoids dividing by zero.
        int columns = numColumns > 0 ? numColumns : 1;
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int totalHeight = 0;
        if (rows > 0) {
            // Only item 0 is built and measured with no size limits, and its height stands for
            // every row.
            View item = adapter.getView(0, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight = item.getMeasuredHeight() * rows + gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // With no layout params the height is computed but not applied.
        if (params == null) {
            return;
        }
        params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
