/*
 * Gives a ListView a fixed height equal to all its content, measured row by row through its
 * adapter.
 */
package com.prinetec.clientapp.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UIUtils {

    //Set the list's height to its rows and dividers, as it sits in a ScrollView
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged, and false tells the caller nothing was
        // done.
        if (listAdapter == null) {
            return false;
        }
        int totalItemsHeight = 0;
        for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++) {
            // Each row is built fresh with no recycled view and measured unconstrained, so its
            // natural height is what gets counted.
            View item = listAdapter.getView(itemPos, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalItemsHeight += item.getMeasuredHeight();
        }
        // n rows have n - 1 dividers, and max keeps an empty list at zero. For example, 3 rows
        // with 2px dividers add 4px.
        int totalDividersHeight = listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;
    }
}
