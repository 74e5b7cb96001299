/*
 * Shows a user's education entries in a RecyclerView, kept in order by a SortedList. The
 * SortedList's EducationSortedListCallback sorts the entries by numeric id and passes inserts,
 * removals and changes on to this adapter as notify calls. Schools, education types and countries
 * are lookup lists: binding matches the item's ids against them to show names. Each card's toolbar
 * menu reports clicks, with the item's current adapter position, through OnItemMenuClickListener.
 * Stable row ids come from parsing each item's id as an integer.
 */
package com.obsalia.obsalia.adapters.education;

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
import com.obsalia.obsalia.network.response.picklist.Country;
import com.obsalia.obsalia.network.response.picklist.EducationType;
import com.obsalia.obsalia.network.response.picklist.School;
import com.obsalia.obsalia.network.response.profile.education.EducationItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class EducationListAdapter extends RecyclerView.Adapter<EducationListAdapter.ViewHolder> {
    private Context context;
    private SortedList<EducationItem> educationItems;
    private List<School> schools;
    private List<EducationType> educationTypes;
    private List<Country> countries;
    private OnItemMenuClickListener onItemMenuClickListener;

    private SimpleDateFormat format;

    public EducationListAdapter(Context context, List<EducationItem> educationItems, List<School> schools, List<EducationType> educationTypes, List<Country> countries,
                                OnItemMenuClickListener onItemMenuClickListener) {
        this.context = context;
        // Must be created before addAll, which writes into this field; the callback is given this
        // adapter so that SortedList changes raise the matching notify calls.
        this.educationItems = new SortedList<>(EducationItem.class, new EducationSortedListCallback(this));
        addAll(educationItems);
        this.schools = schools;
        this.countries = countries;
        this.educationTypes = educationTypes;
        this.onItemMenuClickListener = onItemMenuClickListener;
        this.format = new SimpleDateFormat("yyyy/MM/dd");
        // Stable ids let RecyclerView match views to items across changes; they depend on
        // getItemId below.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return educationItems != null ? educationItems.size() : 0;
    }

    public void remove(int position){
        if (educationItems != null && educationItems.size() > position) {
            // No notify call is needed here; the SortedList callback reports the removal to this
            // adapter.
            educationItems.removeItemAt(position);
        }
    }

    public EducationItem get(int position) {
        EducationItem educationItem = null;
        // Returns null for positions past the end instead of throwing.
        if (educationItems != null && educationItems.size() > position) {
            educationItem = educationItems.get(position);
        }
        return educationItem;
    }

    public void addAll(List<EducationItem> educationItems) {
        if (educationItems != null) {
            // Batching merges the notifications from all the adds into combined range events
            // instead of one per item; an add that SortedList judges to be the same item as an
            // existing one replaces it rather than duplicating it.
            this.educationItems.beginBatchedUpdates();
            for (EducationItem educationItem : educationItems) {
                this.educationItems.add(educationItem);
            }
            this.educationItems.endBatchedUpdates();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_education_list_item, parent, false), onItemMenuClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EducationItem educationItem = null;
        if (educationItems != null && educationItems.size() > position) {
            educationItem = educationItems.get(position);
        }
        if (holder != null && educationItem != null) {
            // Margins are set on every bind because holders are recycled between positions: the
            // first row gets a big top margin, the last a big bottom margin, and the others small
            // ones; a single row gets big margins on both sides.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
            if (position == 0) {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.big_margin);
            } else {
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
            }
            if (position == (getItemCount() - 1)) {
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.big_margin);
            } else {
                params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.small_margin);
            }
            holder.itemView.setLayoutParams(params);

            if (holder.schoolToolbar != null) {
                // Reset first so a recycled holder does not keep the old title when no name can be
                // found.
                holder.schoolToolbar.setTitle("");
                // A stored schoolName wins over looking up schoolId; the lookup takes the first
                // school with a matching id.
                if (educationItem.schoolName != null) {
                    holder.schoolToolbar.setTitle(educationItem.schoolName);
                } else if (educationItem.schoolId != null && schools != null && schools.size() > 0) {
                    for (School school : schools) {
                        if (school.id.equals(educationItem.schoolId)) {
                            holder.schoolToolbar.setTitle(school.name);
                            break;
                        }
                    }
                }
            }

            if (holder.educationType != null) {
                // Cleared first for the same recycling reason; the text stays empty when no type
                // id matches.
                holder.educationType.setText("");
            }
            if (holder.educationType != null && educationItem.educationTypeId != null && educationTypes != null && educationTypes.size() > 0) {
                for (EducationType educationType : educationTypes) {
                    if (educationType.id != null && educationItem.educationTypeId.equals(educationType.id)) {
                        holder.educationType.setText(educationType.name);
                        break;
                    }
                }
            }

            if (holder.schoolCountry != null) {
                holder.schoolCountry.setText("");
            }
            if (holder.schoolCountry != null && educationItem.countryId != null && countries != null && countries.size() > 0) {
                for (Country country : countries) {
                    if (country.id != null && country.id.equals(educationItem.countryId)) {
                        holder.schoolCountry.setText(country.name);
                        break;
                    }
                }
            }

            if (holder.startDate != null && educationItem.startDate != null) {
                // Dates are formatted as year/month/day and inserted into the start-date string
                // resource.
                holder.startDate.setText(context.getString(R.string.education_school_start_date_text, format.format(educationItem.startDate)));
            } else if (holder.startDate != null) {
                holder.startDate.setText("");
            }

            if (holder.endDate != null) {
                if (educationItem.endDate != null) {
                    holder.endDate.setVisibility(View.VISIBLE);
                    holder.endDate.setText(context.getString(R.string.education_school_end_date_text, format.format(educationItem.endDate)));
                } else {
                    // Hidden rather than blanked, so a missing end date takes up no space on the
                    // card; description below works the same way.
                    holder.endDate.setVisibility(View.GONE);
                }
            }

            if (holder.description != null) {
                if (educationItem.description != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(educationItem.description);
                } else {
                    holder.description.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // -1 is the fallback for a missing id or an out-of-range position, and it equals
        // RecyclerView.NO_ID; ids are parsed as decimal integers, so "42" gives 42.
        long itemId = -1;
        if (educationItems != null && educationItems.size() > position) {
            EducationItem educationItem = educationItems.get(position);
            if (educationItem != null && educationItem.id != null) {
                itemId = Integer.parseInt(educationItems.get(position).id);
            }
        }
        return itemId;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements Toolbar.OnMenuItemClickListener {
        Toolbar schoolToolbar;
        TextView educationType;
        TextView schoolCountry;
        TextView startDate;
        TextView endDate;
        TextView description;
        OnItemMenuClickListener listener;

        ViewHolder(View itemView, OnItemMenuClickListener listener) {
            super(itemView);
            schoolToolbar = (Toolbar) itemView.findViewById(R.id.education_item_school_toolbar);
            if (schoolToolbar != null) {
                // The menu is inflated once when the holder is created, not on each bind, so
                // recycled holders do not gather duplicate menu items.
                schoolToolbar.inflateMenu(R.menu.menu_education_list_item);
                schoolToolbar.setOnMenuItemClickListener(this);
            }
            educationType = (TextView) itemView.findViewById(R.id.education_item_type);
            schoolCountry = (TextView) itemView.findViewById(R.id.education_item_country);
            startDate = (TextView) itemView.findViewById(R.id.education_item_start_date);
            endDate = (TextView) itemView.findViewById(R.id.education_item_end_date);
            description = (TextView) itemView.findViewById(R.id.education_item_description);
            this.listener = listener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The position is read at click time, so it follows any reordering by the SortedList;
            // it can be -1 while the row is being removed. With no listener it returns false and
            // the click goes unhandled.
            return listener != null && listener.onMenuItemClickListener(getAdapterPosition(), item);
        }
    }

    /**
     * The return value is passed back as the Toolbar's handled flag.
     */
    public interface OnItemMenuClickListener {
        boolean onMenuItemClickListener(int position, MenuItem menuItem);
    }
}
