package com.obsalia.obsalia.adapters.skill;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.network.response.picklist.Skill;
import com.obsalia.obsalia.network.response.profile.skill.CandidateSkill;

import java.util.List;

/**
 * An adapter for the list of candidate skills.
 */
public class SkillListAdapter extends RecyclerView.Adapter<SkillListAdapter.ViewHolder> {
    private Context context;
    private List<Skill> skills;
    private SortedList<CandidateSkill> candidateSkills;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * An interface to handle onMenuItemClick events
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, MenuItem item);
    }

    /**
     * Initializes a new instance of the {@link SkillListAdapter} class.
     * @param context The context to use.
     * @param skills The skills picklist information to use.
     * @param onMenuItemClickListener The listener to attach to menu items.
     */
    public SkillListAdapter(Context context, List<Skill> skills, OnMenuItemClickListener onMenuItemClickListener) {
        this.context = context;
        this.onMenuItemClickListener = onMenuItemClickListener;
        this.skills = skills;
        this.candidateSkills = new SortedList<>(CandidateSkill.class, new SkillSortedListCallback(this));
    }

    /**
     * Gets the count of candidate skills that are currently added.
     */
    @Override
    public int getItemCount() {
        return candidateSkills != null ? candidateSkills.size() : 0;
    }

    /**
     * Deletes the specified candidate skill.
     * @param position The position of the candidate skill to delete.
     */
    public void delete(int position) {
        if (candidateSkills != null && candidateSkills.size() > position) {
            candidateSkills.removeItemAt(position);
        }
    }

    /**
     * Adds all candidate skills to the list.
     * @param candidateSkills The list of candidate skills to add.
     */
    public void addAll(List<CandidateSkill> candidateSkills) {
        if (candidateSkills != null && candidateSkills.size() > 0) {
            this.candidateSkills.beginBatchedUpdates();
            for (CandidateSkill candidateSkill : candidateSkills) {
                this.candidateSkills.add(candidateSkill);
            }
            this.candidateSkills.endBatchedUpdates();
        }
    }

    /**
     * Gets the specified candidate skill.
     * @param position The position of the candidate skill to get.
     * @return The candidate skill.
     */
    public CandidateSkill get(int position) {
        CandidateSkill candidateSkill = null;

        if (candidateSkills != null && candidateSkills.size() > position) {
            candidateSkill = candidateSkills.get(position);
        }

        return candidateSkill;
    }

    /**
     * Called when RecyclerView needs a new ViewHolder of the given type to represent an item.
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type of the new View.
     * @return A view holder for the newly create view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_skill_list_item, parent, false), onMenuItemClickListener);
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * @param holder The view holder to display.
     * @param position The position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && getItemCount() > position && get(position) != null) {

            // get margin params
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

            // set margin
            if (position == 0) {
                marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.big_margin);
            } else {
                marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
            }

            if (position == getItemCount() - 1) {
                marginLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.big_margin);
            } else {
                marginLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
            }

            // set margin
            holder.itemView.setLayoutParams(marginLayoutParams);

            // get skill
            CandidateSkill candidateSkill = get(position);

            // set name
            holder.toolbar.setTitle("");
            if (candidateSkill.skillId != null && skills != null && skills.size() > 0) {
                for (Skill skill : skills) {
                    if (skill != null && candidateSkill.skillId.equals(skill.id)) {
                        holder.toolbar.setTitle(skill.name);
                        break;
                    }
                }
            }

            // set attachment
            if (candidateSkill.certificate != null && !candidateSkill.certificate.isEmpty()) {
                holder.attachment.setText(R.string.skills_list_certificate_attached);

                holder.attachment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attach_file_black_18dp, 0, 0, 0);
            } else {
                holder.attachment.setText(R.string.skills_list_no_certificate);

                holder.attachment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // set open menu item
            if (holder.toolbar.getMenu() != null) {
                MenuItem menuItem = holder.toolbar.getMenu().findItem(R.id.action_open);

                if (menuItem != null) {
                    if (candidateSkill.certificate != null && !candidateSkill.certificate.isEmpty()) {
                        menuItem.setVisible(true);
                    } else {
                        menuItem.setVisible(false);
                    }
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements Toolbar.OnMenuItemClickListener {
        public Toolbar toolbar;
        public TextView attachment;
        private OnMenuItemClickListener listener;

        /**
         * Initializes a new instance of the {@link ViewHolder} class.
         * @param view The view for the holder.
         * @param listener The listener to use.
         */
        public ViewHolder(View view, OnMenuItemClickListener listener) {
            super(view);

            this.toolbar = (Toolbar) view.findViewById(R.id.skill_item_toolbar);
            this.attachment = (TextView) view.findViewById(R.id.skill_item_attachment);

            if (this.toolbar != null) {
                this.toolbar.inflateMenu(R.menu.menu_skill_list_item);
                this.toolbar.setOnMenuItemClickListener(this);
            }

            this.listener = listener;
        }

        /**
         * An event that is raised when a menu item is clicked.
         * @param menuItem The menu item that was clicked.
         * @return True if the event was handled; otherwise, false.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            return listener != null ? listener.onMenuItemClick(getAdapterPosition(), menuItem) : false;
        }
    }
}
