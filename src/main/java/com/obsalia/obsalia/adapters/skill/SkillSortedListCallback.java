package com.obsalia.obsalia.adapters.skill;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.util.SortedListAdapterCallback;

import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;

/**
 * A sorted list callback that handles candidate skill collection changes.
 */

public class SkillSortedListCallback extends SortedListAdapterCallback<CandidateSkill> {

    /**
     * Initializes a new instance of the {@link SkillSortedListCallback} class.
     * @param adapter The adapter to bind the callback to.
     */
    public SkillSortedListCallback(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * Gets whether the specified objects are equal.
     * @param item1 The first object to compare.
     * @param item2 The second object to compare.
     * @return True if the values are equal; otherwise, false.
     */
    @Override
    public boolean areContentsTheSame(CandidateSkill item1, CandidateSkill item2) {
        return (item1 != null && item2 != null && item1.equals(item2));
    }

    /**
     * Compares two objects.
     * @param item1 The first object to compare.
     * @param item2 The second object to compare.
     * @return The value of the comparison (0 if the values are equal).
     */
    @Override
    public int compare(CandidateSkill item1, CandidateSkill item2) {
        return (item1 != null && item1.id != null && item2 != null && item2.id != null ?
                Integer.parseInt(item1.id) - Integer.parseInt(item2.id) :
                0);
    }

    /**
     * Gets whether the items are the same.
     * @param item1 The first object to compare.
     * @param item2 The second object to compare.
     * @return True if the items are the same; otherwise, false.
     */
    @Override
    public boolean areItemsTheSame(CandidateSkill item1, CandidateSkill item2) {
        return (item1 != null && item2 != null && item1.id != null && item2.id != null && item1.id.equals(item2.id));
    }
}
