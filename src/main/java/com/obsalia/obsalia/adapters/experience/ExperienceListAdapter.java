/*
 * Shows a user's employment history as a RecyclerView list. The entries are held in a SortedList
 * that keeps them in ascending numeric id order, and its callback turns every insert, removal,
 * move and change into item notifications on this adapter. Items enter through the constructor or
 * addAll and leave through either remove overload. onBindViewHolder fills each row with the title,
 * company, formatted dates, description and a location built from the countries list. Each row's
 * toolbar menu reports clicks to the client listener along with the row's current adapter
 * position.
 */
package com.obsalia.obsalia.adapters.experience;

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
import com.obsalia.obsalia.network.response.profile.employment.Employment;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter for the Experience list.
 */
public class ExperienceListAdapter extends RecyclerView.Adapter<ExperienceListAdapter.ViewHolder> {

    /**
     * Never null after construction. The callback sorts by numeric id and treats entries with
     * equal ids as the same item, so adding an entry whose id is already present replaces the
     * stored one instead of adding a row.
     */
    private SortedList<Employment> employments;
    /**
     * Used to turn an employment's countryId into a display name. It may be null or empty, and
     * then locations show only the city.
     */
    private List<Country> countries;
    private Context context;
    private OnMenuItemClickListener listener;
    /**
     * One formatter is shared by every bind; it writes a four-digit year, two-digit month and
     * two-digit day separated by slashes.
     */
    private SimpleDateFormat dateFormat;

    public ExperienceListAdapter(Context context,
                                 List<Country> countries,
                                 List<Employment> employments,
                                 OnMenuItemClickListener listener) {
        this.context    = context;
        this.countries  = countries;
        // The SortedList must exist before addAll writes into it. The callback holds this adapter,
        // so list changes reach its notifyItem methods.
        this.employments = new SortedList<>(Employment.class, new ExperienceSortedListCallback(this));
        // Adds the initial entries in one batch; a null list leaves the adapter empty.
        addAll(employments);
        this.listener   = listener;

        dateFormat      = new SimpleDateFormat("yyyy/MM/dd");
    }

    @Override
    public int getItemCount() {
        return (employments != null) ? employments.size() : 0;
    }

    /**
     * Gets the item located in the specified position.
     */
    public Employment get(int position) {
        // Returns null instead of throwing when the position is at or beyond the current size.
        Employment employment = null;

        if(employments != null &&
           employments.size() > position) {
            employment = employments.get(position);
        }

        return employment;
    }

    /**
     * Removes the item located in the specified position.
     * @param position Index of the item to remove.
     */
    public void remove(int position) {
        if(employments != null &&
           getItemCount() > position) {
            // Removing through the SortedList makes the callback issue notifyItemRemoved, so the
            // row animates out. An index at or past the end is ignored.
            employments.removeItemAt(position);
        }
    }

    /**
     * Removes the specified item from the list.
     * @param employment Item to be removed.
     * @return <b>true</b> if the item was removed.
     *         <b>false</b> if it was not removed.
     */
    public boolean remove(Employment employment) {
        boolean isRemoved = false;

        if(employment != null) {
            // SortedList finds the entry with the comparator and areItemsTheSame, so another
            // instance with the same id removes the stored entry. The result is false when no
            // match exists.
            isRemoved = employments.remove(employment);
        }

        return isRemoved;
    }

    /**
     * Adds the given list of employments.
     *
     * @param employments List of <b>Employment</b> items.
     */
    public void addAll(List<Employment> employments) {
        if(employments != null) {
            // Between begin and end, the SortedList merges consecutive notifications, so several
            // inserts can reach the adapter as one ranged insert.
            this.employments.beginBatchedUpdates();
            for (Employment employment : employments) {
                this.employments.add(employment);
            }
            this.employments.endBatchedUpdates();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent but not attached (false). The RecyclerView
        // attaches it, and the row gets the parent's layout params, which onBindViewHolder casts
        // to MarginLayoutParams.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_experience_list_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(view, listener);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped when the position is out of range or the stored entry is null, and
        // the holder keeps whatever it showed last.
        if(employments != null &&
           employments.size() > position &&
           employments.get(position) != null &&
           holder != null) {
            // Add space to the first and last elements.
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

            // Both margins are set on every bind because holders are recycled between positions: a
            // holder that was first must lose its big top margin when reused lower down. With one
            // item, position 0 is also getItemCount() - 1, so that row gets big margins on both
            // sides.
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

            // Setting the params again makes the view lay out with the new margins.
            holder.itemView.setLayoutParams(lp);
            // Set the values to the item and display them.
            Employment employment = employments.get(position);

            if(holder.toolbar != null) {
                holder.toolbar.setTitle(employment.title);
            }

            if(holder.company != null) {
                holder.company.setText(employment.companyName);
            }

            // A missing start date clears the text so a recycled holder does not keep the previous
            // entry's date. The string resource wraps the formatted date.
            if(holder.startDate != null &&
               employment.startDate != null) {
                holder.startDate.setText(context.getString(R.string.experience_start_date_text,
                    dateFormat.format(employment.startDate)));
            } else if(holder.startDate != null) {
                holder.startDate.setText("");
            }

            // With no end date, the view is hidden with GONE, which also frees its space, instead
            // of showing empty text.
            if(holder.endDate != null) {
                if(employment.endDate != null) {
                    holder.endDate.setVisibility(View.VISIBLE);
                    holder.endDate.setText(context.getString(R.string.experience_end_date_text,
                            dateFormat.format(employment.endDate)));
                } else {
                    holder.endDate.setVisibility(View.GONE);
                }
            }

            if(holder.description != null) {
                if(employment.description != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(employment.description);
                } else {
                    holder.description.setVisibility(View.GONE);
                }
            }

            if(holder.location != null) {
                // The location is the matched country name followed by ", " and the city. For
                // example, country name X and city Y give "X, Y"; a missing or unmatched country
                // gives "Y"; with neither, the text is empty, which also clears a recycled row.
                StringBuilder location = new StringBuilder();

                if(countries != null &&
                   countries.size() > 0 &&
                   employment.countryId != null) {
                    for (Country country : countries) {
                        // The first country whose id equals the entry's countryId wins, and the
                        // loop stops there.
                        if (country.id.equals(employment.countryId)) {
                            location.append(country.name);
                            break;
                        }
                    }
                }

                if(employment.city != null) {
                    location.append(location.length() > 0 ? ", " : "").append(employment.city);
                }

                holder.location.setText(location);
            }
        }
    }


    /**
     * Holder for the experience list.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    implements Toolbar.OnMenuItemClickListener {
        public TextView startDate;
        public TextView company;
        public TextView location;
        public TextView description;
        public TextView endDate;
        public Toolbar toolbar;

        private OnMenuItemClickListener listener;

        public ViewHolder(View itemView, OnMenuItemClickListener listener) {
            super(itemView);

            // Each view is looked up once per holder and is null if the inflated layout lacks that
            // id, which is why binding checks each one before use.
            startDate       = (TextView) itemView.findViewById(R.id.experience_item_start_date);
            company         = (TextView) itemView.findViewById(R.id.experience_item_company);
            location        = (TextView) itemView.findViewById(R.id.experience_item_location);
            description     = (TextView) itemView.findViewById(R.id.experience_item_description);
            endDate         = (TextView) itemView.findViewById(R.id.experience_item_end_date);
            toolbar         = (Toolbar) itemView.findViewById(R.id.experience_item_toolbar);

            // The menu is inflated once per holder, not on every bind, and the holder itself
            // receives the clicks.
            if(toolbar != null) {
                toolbar.inflateMenu(R.menu.menu_experience_list_item);
                toolbar.setOnMenuItemClickListener(this);
            }

            this.listener   = listener;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // getAdapterPosition gives the row's position at click time, so it stays right after
            // earlier rows are inserted or removed. It can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed or a layout is pending. Without a listener the click is
            // reported as not handled.
            return (listener != null) ?
                    listener.onMenuItemClick(getAdapterPosition(), item) :
                    false;
        }
    }

    /**
     *
     * Interface to ExperienceListAdapter's clients.
     * 
     */
    public interface OnMenuItemClickListener {
        /**
         * Raised when the experience item's menu is clicked.
         *
         * @param position Index of the clicked on item.
         * @param menuItem Menu item that was clicked on.
         */
        public boolean onMenuItemClick(int position, MenuItem menuItem);
    }
}
