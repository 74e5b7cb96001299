/*
 * Feeds a RecyclerView with job offers, drawing each one into a JobOfferDetailsLayout plus a line
 * of upper-cased specialization tags. The adapter keeps its own copy of the jobs. append adds to
 * the end and clear empties the list, and each reports the exact inserted or removed range so
 * RecyclerView can update only those rows. While binding, an offer counts as inactive once its
 * expiry is more than a day in the past; an inactive offer has its details layout closed and its
 * company name and tags greyed. A click goes from the ViewHolder back to the adapter, which passes
 * it to an AdapterView-style listener.
 */
package com.obsalia.obsalia.adapters.dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.network.response.offers.Job;
import com.obsalia.obsalia.ui.JobOfferDetailsLayout;
import com.obsalia.obsalia.utils.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OffersRecyclerViewAdapter extends RecyclerView.Adapter<OffersRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<Job> jobs;
    private DateFormat dateFormat;
    private AdapterView.OnItemClickListener listener;

    public OffersRecyclerViewAdapter(Context context, List<Job> jobs, AdapterView.OnItemClickListener listener) {
        this.context = context;
        // Copies the list so later append and clear calls change only the adapter's list and not
        // the caller's; a null argument throws NullPointerException here.
        this.jobs = new ArrayList<>(jobs);
        this.listener = listener;
        // Renders as day.month.year, then 24-hour hour:minute, in the device's default locale and
        // time zone.
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm");
    }

    public void append(List<Job> jobs) {
        // Read before adding so the inserted range starts at the old end: with 10 rows and 5 new
        // jobs, positions 10 to 14 are reported.
        int originalCount = getItemCount();
        if (jobs != null && jobs.size() > 0) {
            this.jobs.addAll(jobs);
            notifyItemRangeInserted(originalCount, jobs.size());
        }
    }

    public void clear() {
        if (jobs != null) {
            // Read before clearing, because after clear() the size is 0 and the removal notice
            // would cover no rows.
            int previousCount = jobs.size();
            jobs.clear();
            notifyItemRangeRemoved(0, previousCount);
        }
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    public Job getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_offers_list_item, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips positions outside the list instead of letting get() throw.
        if (jobs != null && position > -1 && position < jobs.size()) {
            Job job = getItem(position);
            if (holder != null && job != null) {
                // Stays true when the details layout is missing or the job has no expiry, so tag
                // colouring then treats the offer as active.
                boolean isActive = true;
                if (holder.detailsLayout != null) {
                    if (job.expires_on != null) {
                        Date expireDate = DateUtil.stringToDate(job.expires_on);
                        // One day is 1000*60*60*24 = 86,400,000 ms, which fits in an int; an offer
                        // whose expiry is 23 hours past still shows as open.
                        Date oneDayAgo = new Date(new Date().getTime() - (1000 * 60 * 60 * 24));
                        if (expireDate.before(oneDayAgo)) {
                            isActive = false;
                            holder.detailsLayout.setIsOpen(false);
                        } else {
                            holder.detailsLayout.setIsOpen(true);
                        }
                    }

                    if (job.createdAt != null) {
                        holder.detailsLayout.setDateTextView(dateFormat.format(job.createdAt));
                    }

                    if (job.title != null) {
                        holder.detailsLayout.setTitleText(job.title);
                    }

                    // Builds "Company Province, Country", skipping null parts; each separator
                    // belongs to the field before it, so a province without a country leaves a
                    // trailing ", ".
                    StringBuilder companyDetails = new StringBuilder();
                    if (job.company != null) {
                        companyDetails.append(job.company).append(" ");
                    }
                    if (job.province != null) {
                        companyDetails.append(job.province).append(", ");
                    }

                    if (job.country != null) {
                        companyDetails.append(job.country);
                    }

                    if (job.company != null) {
                        // All three spans cover only the first company.length() characters, so
                        // only the company name becomes bold, green when active or dark gray when
                        // expired, and medium sized.
                        Spannable spannable = new SpannableString(companyDetails);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, job.company.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(context, isActive ? R.color.green : R.color.gray_dark)),
                                0, job.company.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(
                                new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.medium_font_size)), 0, job.company.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.detailsLayout.setCompanyDetailsTextView(spannable);
                    } else {
                        holder.detailsLayout.setCompanyDetailsTextView(companyDetails);
                    }


                    // For example, jobType "Full time" and requiredExperience "2 years" give "Full
                    // time, 2 years"; with both null the text is set to empty.
                    StringBuilder jobDetails = new StringBuilder();
                    if (job.jobType != null) {
                        jobDetails.append(job.jobType).append(", ");
                    }
                    if (job.requiredExperience != null) {
                        jobDetails.append(job.requiredExperience);
                    }
                    holder.detailsLayout.setJobTypeDetailsText(jobDetails);
                }
                if (holder.specializations != null) {
                    if (job.requiredSpecializations != null && job.requiredSpecializations.length > 0) {
                        StringBuilder specializations = new StringBuilder();
                        for (String specialization : job.requiredSpecializations) {
                            specializations.append(specialization.toUpperCase());
                            // The check is on the array length, not on the loop position, so with
                            // two or more tags a space also follows the last one: ["java","sql"]
                            // gives "JAVA SQL ".
                            if (1 < job.requiredSpecializations.length) {
                                specializations.append(" ");
                            }
                        }
                        holder.specializations.setText(specializations);
                    } else {
                        // Cleared explicitly because a recycled holder would otherwise keep the
                        // previous job's tags.
                        holder.specializations.setText("");
                    }
                    holder.specializations.setTextColor(context.getResources().getColor(isActive ? R.color.blue : R.color.gray));
                }
            }
        }
    }

    private void onItemClick(ViewHolder vh) {
        if (vh != null && listener != null) {
            // There is no AdapterView, so the parent is null; the position is read at click time
            // and can be -1 (NO_POSITION) while the row is being removed.
            listener.onItemClick(null, vh.itemView, vh.getAdapterPosition(), vh.getItemId());
        }
    }

    public void removeOnItemClickListener() {
        // Later clicks are dropped, because onItemClick checks for a null listener.
        this.listener = null;
    }

    /**
     * Static, so it holds the adapter through an explicit field; that field routes each row click
     * to the adapter's private onItemClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OffersRecyclerViewAdapter adapter;
        private JobOfferDetailsLayout detailsLayout;
        private TextView specializations;

        public ViewHolder(View itemView, OffersRecyclerViewAdapter adapter) {
            super(itemView);
            // Both views are looked up once per holder, and either may be null; onBindViewHolder
            // checks each before use.
            detailsLayout = (JobOfferDetailsLayout) itemView.findViewById(R.id.offer_details_container);
            specializations = (TextView) itemView.findViewById(R.id.offer_tags);
            itemView.setOnClickListener(this);

            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.onItemClick(this);
            }
        }

    }

}
