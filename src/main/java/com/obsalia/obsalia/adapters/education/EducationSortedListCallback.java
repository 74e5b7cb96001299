/*
 * Tells the SortedList how to order and compare EducationItems, while the superclass passes the
 * resulting inserts, removals, moves and changes on to the given adapter. Items sort in ascending
 * order of their ids, parsed as integers.
 */
package com.obsalia.obsalia.adapters.education;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.obsalia.obsalia.network.response.profile.education.EducationItem;

public class EducationSortedListCallback extends SortedListAdapterCallback<EducationItem> {

    /**
     * Creates a {@link SortedListAdapterCallback} that will forward calls to the given
     * Adapter.
     *
     * @param adapter The Adapter instance which should receive events from the
     *                SortedList.
     */
    public EducationSortedListCallback(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(EducationItem o1, EducationItem o2) {
        // Null items or null ids compare as equal (0); otherwise the ids are subtracted, so "3"
        // against "7" gives -4 and 3 sorts first.
        int result = 0;
        if (o1 != null && o1.id != null && o2 != null && o2.id != null) {
            result = Integer.parseInt(o1.id) - Integer.parseInt(o2.id);
        }
        return result;
    }

    @Override
    public boolean areContentsTheSame(EducationItem oldItem, EducationItem newItem) {
        boolean result = true;
        // Two nulls count as the same contents; otherwise the result comes from
        // EducationItem.equals.
        if ((oldItem == null && newItem != null) || (oldItem != null && newItem == null) || (oldItem != null && newItem != null && !oldItem.equals(newItem))) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean areItemsTheSame(EducationItem item1, EducationItem item2) {
        boolean result = true;
        // Two items count as the same entry when both are null, both have null ids, or their ids
        // are equal strings.
        if ((item1 == null && item2 != null) || (item1 != null && item2 == null) || (item1 != null && item2 != null && item1.id == null && item2.id != null)
                || (item1 != null && item2 != null && item1.id != null && item2.id == null) || (item1 != null && item2 != null && item1.id != null && item2.id != null && !item1.id.equals(item2.id))) {
            result = false;
        }
        return result;
    }
}
