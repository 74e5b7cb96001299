/*
 * Tells the experience list's SortedList how to order Employment entries and how to detect
 * duplicates and changes; the base class forwards the resulting changes to the adapter passed in.
 * Entries sort numerically by id, entries with equal ids count as the same item, and content
 * equality is left to Employment.equals.
 */
package com.obsalia.obsalia.adapters.experience;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.obsalia.obsalia.network.response.profile.employment.Employment;

/**
 * Callback for <b>Employment</b> type objects.
 */
public class ExperienceSortedListCallback extends SortedListAdapterCallback<Employment> {

    /**
     * Creates the callback.
     *
     * @param adapter The Adapter which holds the SortedList that will be updated
     * by the SortedListAdapterCallback.
     */
    public ExperienceSortedListCallback(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(Employment e1, Employment e2) {
        int result = 0;

        if(e1 != null &&
           e1.id != null &&
           e2 != null &&
           e2.id != null) {
            // Ids are parsed as decimal integers, so "3" sorts before "12" (3 - 12 = -9) even
            // though it would follow it as text. A non-numeric id throws NumberFormatException,
            // and an entry with a null id compares equal to every other entry.
            result = Integer.parseInt(e1.id) - Integer.parseInt(e2.id);
        }

        return result;
    }

    @Override
    public boolean areContentsTheSame(Employment oldItem, Employment newItem) {
        boolean result = true;

        if((oldItem == null && newItem != null) ||
           (oldItem != null && newItem == null) ||
           !oldItem.equals(newItem)) {
            // A false result makes SortedList dispatch a change, and the row is rebound.
            result = false;
        }

        return result;
    }

    @Override
    public boolean areItemsTheSame(Employment item1, Employment item2) {
        boolean result = true;

        if((item1 == null && item2 != null) ||
           (item1 != null && item2 == null) ||
           (item1.id == null && item2.id != null) ||
           (item1.id != null && item2.id == null) ||
           (item1.id != null && !item1.id.equals(item2.id))) {
            // Entries are the same item only when their ids are equal; two null ids also count as
            // the same.
            result = false;
        }

        return result;
    }

}
