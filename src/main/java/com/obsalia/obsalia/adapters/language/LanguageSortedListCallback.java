/*
 * Defines the order, identity and content equality of CandidateLanguage entries for the language
 * list's SortedList; the base class notifies the adapter of the resulting changes. Entries sort by
 * numeric id and count as the same item only when both have equal, non-null ids.
 */
package com.obsalia.obsalia.adapters.language;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage;

/**
 * Callback for <b>CandidateLanguage</b> type objects.
 */
public class LanguageSortedListCallback extends SortedListAdapterCallback<CandidateLanguage> {

    /**
     * Creates the callback.
     *
     * @param adapter The Adapter which holds the SortedList that will be updated
     * by the SortedListAdapterCallback.
     */
    public LanguageSortedListCallback(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public boolean areContentsTheSame(CandidateLanguage oldItem, CandidateLanguage newItem) {
        // A null on either side reports changed contents, so the row is rebound; otherwise
        // CandidateLanguage.equals decides.
        if(oldItem == null ||
           newItem == null ||
           !oldItem.equals(newItem)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int compare(CandidateLanguage o1, CandidateLanguage o2) {
        int result = 0;

        if(o1 != null &&
           o1.id != null &&
           o2 != null &&
           o2.id != null) {
            // Ids are parsed as decimal integers, so "3" sorts before "12" (3 - 12 = -9). A
            // non-numeric id throws NumberFormatException, and a null id compares equal to
            // everything.
            result = Integer.parseInt(o1.id) - Integer.parseInt(o2.id);
        }

        return result;
    }

    @Override
    public boolean areItemsTheSame(CandidateLanguage item1, CandidateLanguage item2) {
        // Unlike the experience callback, two null ids count as different items here, so entries
        // without ids never replace each other on add.
        if(item1 == null ||
           item2 == null ||
           item1.id == null ||
           item2.id == null ||
           !item1.id.equals(item2.id)) {
            return false;
        } else {
            return true;
        }
    }
}
