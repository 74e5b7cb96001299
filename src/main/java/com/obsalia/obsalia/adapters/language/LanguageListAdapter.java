/*
 * Lists a candidate's languages in a RecyclerView, kept in ascending numeric id order by a
 * SortedList whose callback turns list changes into adapter notifications. The adapter starts
 * empty and rows arrive through addAll. The language and level lists, given to the constructor or
 * replaced later, translate each entry's ids into the names shown in the row's toolbar title and
 * level text. Menu clicks on a row's toolbar reach the client listener with the row's current
 * position.
 */
package com.obsalia.obsalia.adapters.language;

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
import com.obsalia.obsalia.network.response.picklist.Language;
import com.obsalia.obsalia.network.response.picklist.LanguageLevel;
import com.obsalia.obsalia.network.response.profile.lanugage.CandidateLanguage;

import java.util.List;

/**
 * Adapter for the Language list.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {

    private SortedList<CandidateLanguage> candidateLanguages;
    private List<LanguageLevel> languageLevels;
    private List<Language> languages;
    private Context context;
    private OnMenuItemClickListener listener;

    public LanguageListAdapter(Context context,
                               List<LanguageLevel> languageLevels,
                               List<Language> languages,
                               OnMenuItemClickListener listener) {
        // The SortedList is bound to this adapter through the callback and starts empty; callers
        // fill it with addAll.
        this.candidateLanguages = new SortedList<>(CandidateLanguage.class,
                new LanguageSortedListCallback(this));
        this.context            = context;
        this.languageLevels     = languageLevels;
        this.languages          = languages;
        this.listener           = listener;
    }

    /**
     * Adds multiple <b>CandidateLanguage</b>s to the list.
     */
    public void addAll(List<CandidateLanguage> candidateLanguages) {
        if(candidateLanguages != null) {
            // Batching lets consecutive inserts reach the adapter as merged range notifications.
            // An entry whose id matches one already listed replaces it instead of adding a row.
            this.candidateLanguages.beginBatchedUpdates();
            for (CandidateLanguage candidateLanguage : candidateLanguages){
                this.candidateLanguages.add(candidateLanguage);
            }
            this.candidateLanguages.endBatchedUpdates();
        }
    }

    /**
     * Sets the Language Levels to the given list.
     * Used to translate level IDs to the readable language levels.
     */
    public void setLanguageLevels(List<LanguageLevel> languageLevels) {
        // Only stores the list; rows already on screen keep their old level text until they are
        // bound again.
        this.languageLevels = languageLevels;
    }

    /**
     * Sets the Languages to the given list.
     * Used to translate language IDs to the readable languages.
     */
    public void setLanguages(List<Language> languages) {
        // Only stores the list; visible toolbar titles change only when their rows are bound
        // again.
        this.languages = languages;
    }

    /**
     * Returns the item located at the given index.
     */
    public CandidateLanguage get(int index) {
        // Returns null instead of throwing for an index at or past the end.
        CandidateLanguage candidateLanguage = null;

        if(candidateLanguages != null &&
                candidateLanguages.size() > index) {
            candidateLanguage = candidateLanguages.get(index);
        }

        return candidateLanguage;
    }

    /**
     * Removes the <b>CandidateLanguage</b> located at the given index.
     */
    public void remove(int index) {
        if(candidateLanguages != null &&
                candidateLanguages.size() > index) {
            // The SortedList callback turns this into notifyItemRemoved; an index at or past the
            // end is ignored.
            candidateLanguages.removeItemAt(index);
        }
    }

    @Override
    public int getItemCount() {
        return (candidateLanguages != null) ? candidateLanguages.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_language_list_item, viewGroup, false);

        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Returns early, leaving the holder unchanged, when the position is past the end or holds
        // no entry.
        if(holder == null ||
           getItemCount() <= position ||
           get(position) == null) {
            return;
        }

        // Set the space between the last & first elements.
        CandidateLanguage candidateLanguage = get(position);
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // Margins are reset on every bind because holders move between positions. The first row
        // gets a big top margin, the last row a big bottom margin, and a single row gets both.
        if(position == 0) {
            lp.topMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.big_margin);
        } else {
            lp.topMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.small_margin);
        }

        if(position == getItemCount() - 1) {
            lp.bottomMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.big_margin);
        } else {
            lp.bottomMargin = context.getResources().
                    getDimensionPixelSize(R.dimen.small_margin);
        }

        holder.itemView.setLayoutParams(lp);

        // Set language name to the toolbar title.
        if(holder.toolbar != null) {
            // The title is cleared first so a recycled holder does not keep the previous row's
            // language when no match is found below.
            holder.toolbar.setTitle("");
        }
        if(holder.toolbar != null &&
                candidateLanguage.languageId != null &&
                languages != null &&
                languages.size() > 0) {
            // The loop scans the language list in order and skips null entries and null ids; the
            // first language whose id equals the entry's languageId supplies the title.
            for(Language language : languages) {
                if(language != null &&
                        language.id != null &&
                        candidateLanguage.languageId
                                .equals(language.id)){
                    holder.toolbar.setTitle(language.name);
                    break;
                }
            }
        }

        // Set language level text.
        if(holder.languageLevel != null) {
            // The level text is cleared for the same reason, so an unmatched level shows nothing.
            holder.languageLevel.setText("");
        }
        if(holder.languageLevel != null &&
                candidateLanguage.languageLevelId != null &&
                languageLevels != null) {
            // Works like the title lookup but uses languageLevels; an empty list simply leaves the
            // text cleared.
            for(LanguageLevel level : languageLevels) {
                if(level != null &&
                        level.id != null &&
                        level.id.equals(candidateLanguage.languageLevelId)) {
                    holder.languageLevel.setText(level.name);
                    break;
                }
            }
        }
    }

    /**
     * Holder for the language list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    implements Toolbar.OnMenuItemClickListener {
        public TextView languageLevel;
        public Toolbar toolbar;

        private OnMenuItemClickListener listener;

        public ViewHolder(View itemView, OnMenuItemClickListener listener) {
            super(itemView);

            // Each view is found once per holder and is null if the layout lacks that id; binding
            // checks each one before use.
            languageLevel   = (TextView) itemView.
                    findViewById(R.id.language_item_language_level);
            toolbar         = (Toolbar) itemView.findViewById(R.id.language_item_toolbar);

            // The menu is inflated once per holder, and the holder handles the clicks itself.
            if(toolbar != null) {
                toolbar.inflateMenu(R.menu.menu_language_list_item);
                toolbar.setOnMenuItemClickListener(this);
            }

            this.listener   = listener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Sends the click-time adapter position, which can be RecyclerView.NO_POSITION (-1)
            // while the row is being removed. Without a listener the click is reported as not
            // handled.
            return (listener != null) ?
                    listener.onMenuItemClick(getAdapterPosition(), item) :
                    false;
        }
    }

    /**
     *
     * Interface to LanguageListAdapter's clients.
     * 
     */
    public interface OnMenuItemClickListener {
        /**
         * Raised when the language item's menu is clicked.
         *
         * @param position Index of the clicked on item.
         * @param menuItem Menu item that was clicked on.
         */
        public boolean onMenuItemClick(int position, MenuItem menuItem);
    }
}
