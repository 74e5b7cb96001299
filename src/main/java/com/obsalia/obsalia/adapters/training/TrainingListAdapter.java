package com.obsalia.obsalia.adapters.training;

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
import com.obsalia.obsalia.network.response.profile.training.Training;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * An adapter for the list of candidate trainings.
 */
public class TrainingListAdapter extends RecyclerView.Adapter<TrainingListAdapter.ViewHolder> {
    private Context context;
    private List<Country> countries;
    private SimpleDateFormat dateFormat;
    private OnMenuItemClickListener listener;
    private SortedList<Training> trainings;

    /**
     * An interface to handle {@link android.support.v7.widget.Toolbar.OnMenuItemClickListener} events.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, MenuItem item);
    }

    /**
     * Initializes a new instance of the {@link TrainingListAdapter} class.
     * @param context The context to use.
     * @param trainings The trainings to display.
     * @param countries The countries to use.
     * @param listener The listener to attach to menu items.
     */
    public TrainingListAdapter(Context context, List<Training> trainings, List<Country> countries,
                               OnMenuItemClickListener listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.trainings = new SortedList<>(Training.class, new TrainingSortedListCallback(this));

        addAll(trainings);
    }

    /**
     * Adds all trainings to the list.
     * @param trainings The trainings to add.
     */
    public void addAll(List<Training> trainings) {
        if (this.trainings != null && trainings != null) {
            this.trainings.beginBatchedUpdates();

            for (Training training : trainings) {
                this.trainings.add(training);
            }

            this.trainings.endBatchedUpdates();
        }
    }

    /**
     * Gets the specified training.
     * @param position The position of the training to get.
     * @return The training.
     */
    public Training get(int position) {
        Training training = null;

        if (trainings != null && trainings.size() > position) {
            training = trainings.get(position);
        }

        return training;
    }

    /**
     * Removes the specified training.
     * @param position The position of the training to remove.
     */
    public void remove(int position) {
        if (position != RecyclerView.NO_POSITION && trainings != null && trainings.size() > position) {
            trainings.removeItemAt(position);
        }
    }

    /**
     * Gets the item count.
     * @return The item count.
     */
    @Override
    public int getItemCount() {
        return trainings != null ? trainings.size() : 0;
    }

    /**
     * Called when creating a view holder.
     * @param parent The parent view group.
     * @param viewType The view type.
     * @return A new view holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_training_list_item, parent, false),
                listener);
    }

    /**
     * Called to bind the view holder with data.
     * @param holder The holder.
     * @param position The position of the data.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null && trainings != null && trainings.size() > position && trainings.get(position) != null) {
            Training training = trainings.get(position);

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

            // set name
            if (holder.toolbar != null && training.name != null) {
                holder.toolbar.setTitle(training.name);
            }

            // set description
            if (holder.description != null) {
                if (training.description != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(training.description);
                } else {
                    holder.description.setVisibility(View.GONE);
                }
            }

            // set start date
            if (holder.startDate != null && training.startDate != null) {
                holder.startDate.setText(context.getString(R.string.training_start_date_text,
                        dateFormat.format(training.startDate)));
            } else if (holder.startDate != null) {
                holder.startDate.setText("");
            }

            // get country
            if (holder.country != null) {
                holder.country.setText("");
            }
            if (holder.country != null && countries != null && countries.size() > 0 && training.countryId != null) {
                for (Country country : countries) {
                    if (training.countryId.equals(country.id)) {
                        holder.country.setText(country.name);
                        break;
                    }
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements Toolbar.OnMenuItemClickListener {
        public TextView description;
        public TextView startDate;
        public TextView country;
        private Toolbar toolbar;
        private OnMenuItemClickListener listener;

        /**
         * Initializes a new instance of the {@link ViewHolder} class.
         * @param view The view for the holder.
         * @param listener The listener to use.
         */
        public ViewHolder(View view, OnMenuItemClickListener listener) {
            super(view);

            this.description = (TextView) view.findViewById(R.id.training_item_description);
            this.startDate = (TextView) view.findViewById(R.id.training_item_date);
            this.country = (TextView) view.findViewById(R.id.training_item_country);
            this.toolbar = (Toolbar) view.findViewById(R.id.training_item_toolbar);

            if (this.toolbar != null) {
                this.toolbar.inflateMenu(R.menu.menu_training_list_item);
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
