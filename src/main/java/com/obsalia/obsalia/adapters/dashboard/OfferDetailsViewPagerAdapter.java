/*
 * Renders one job offer across several pager pages, one per layout resource id given. Each page
 * fills whichever detail fields its layout contains. A page's view is inflated once, tagged with a
 * ViewHolder of its TextViews and cached by position. Every instantiateItem call reattaches it and
 * refills it from the current job. setJob replaces the job, and because getItemPosition always
 * returns POSITION_NONE, the pager rebuilds every page so the new data appears. Optional job data
 * hides its value together with its title.
 */
package com.obsalia.obsalia.adapters.dashboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.network.response.offers.Job;

import java.text.SimpleDateFormat;
import java.util.List;

public class OfferDetailsViewPagerAdapter extends PagerAdapter {

    /**
     * Holds every detail TextView any page layout might contain. findViewById returns null for ids
     * a layout lacks, so one holder type serves all layouts. Every use below null-checks the view
     * first.
     */
    static class ViewHolder {
        TextView description;
        TextView companyAbout;
        TextView companyName;
        TextView contractName;
        TextView date;
        TextView responsibilities;
        TextView degree;
        TextView experience;
        TextView nationality;
        TextView language;
        TextView specialization;
        TextView salaryRange;
        TextView skills;
        TextView location;
        TextView contractNameTitle;
        TextView companyAboutTitle;
        TextView degreeTitle;
        TextView experienceTitle;
        TextView nationalityTitle;
        TextView languageTitle;
        TextView specializationTitle;
        TextView salaryRangeTitle;

        public ViewHolder(View view) {
            description = (TextView) view.findViewById(R.id.offer_details_description);
            companyAbout = (TextView) view.findViewById(R.id.offer_details_company_about);
            companyAboutTitle = (TextView) view.findViewById(R.id.offer_details_company_about_title);
            companyName = (TextView) view.findViewById(R.id.offer_details_company);
            contractName = (TextView) view.findViewById(R.id.offer_details_contract_type);
            contractNameTitle = (TextView) view.findViewById(R.id.offer_details_contract_type_title);
            date = (TextView) view.findViewById(R.id.offer_details_date);
            responsibilities = (TextView) view.findViewById(R.id.offer_details_responsibilities);
            degree = (TextView) view.findViewById(R.id.offer_details_degree);
            degreeTitle = (TextView) view.findViewById(R.id.offer_details_degree_title);
            experience = (TextView) view.findViewById(R.id.offer_details_experience);
            experienceTitle = (TextView) view.findViewById(R.id.offer_details_experience_title);
            nationality = (TextView) view.findViewById(R.id.offer_details_nationality);
            nationalityTitle = (TextView) view.findViewById(R.id.offer_details_nationality_title);
            language = (TextView) view.findViewById(R.id.offer_details_language);
            languageTitle = (TextView) view.findViewById(R.id.offer_details_language_title);
            specialization = (TextView) view.findViewById(R.id.offer_details_specializations);
            specializationTitle = (TextView) view.findViewById(R.id.offer_details_specializations_title);
            salaryRange = (TextView) view.findViewById(R.id.offer_details_salary_range);
            salaryRangeTitle = (TextView) view.findViewById(R.id.offer_details_salary_range_title);
            skills = (TextView) view.findViewById(R.id.offer_details_skills);
            location = (TextView) view.findViewById(R.id.offer_details_location);
        }
    }

    /**
     * Formats the creation date as year, month and day separated by slashes, using the default
     * locale.
     */
    private SimpleDateFormat format;
    /**
     * One page per entry, in list order. A null list means no pages.
     */
    private List<Integer> layoutIds;
    /**
     * Inflated page views keyed by position. Views stay here after destroyItem and are reused on
     * the next visit.
     */
    private SparseArray<View> views;
    /**
     * Used to inflate layouts and to read strings and plurals.
     */
    private Context context;
    private Job job;

    public OfferDetailsViewPagerAdapter(Context context, Job job, List<Integer> layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
        this.job = job;
        this.format = new SimpleDateFormat("yyyy/MM/dd");
        if (layoutIds != null) {
            // Sized to the page count in advance. A null list still gets an empty cache.
            views = new SparseArray<>(layoutIds.size());
        } else {
            views = new SparseArray<>();
        }
    }

    public void setJob(Job job) {
        // A null job is ignored and the pages keep showing the previous job.
        if (job != null) {
            this.job = job;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages.
        // This is how a new job from setJob reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Every instantiated position is therefore below layoutIds.size() while the list is
        // non-null.
        return layoutIds != null ? layoutIds.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so a page matches only
        // its own view.
        return view != null && object != null &&
                view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item;
        if (position < layoutIds.size()) {
            View view = views.get(position);
            // The first visit inflates the layout without attaching it, and addView below attaches
            // it. Later visits reuse the cached view and its holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(layoutIds.get(position), container, false);
                view.setTag(new ViewHolder(view));
                views.append(position, view);
            }
            // Re-adding is needed on every visit because destroyItem detaches the cached view.
            container.addView(view);
            // The page is refilled on each instantiation, so a page rebuilt after setJob shows the
            // new job.
            setViewHolder((ViewHolder) view.getTag(), job);
            item = view;
        } else {
            item = super.instantiateItem(container, position);
        }
        return item;
    }

    private void setViewHolder(ViewHolder holder, Job job) {
        // Each block acts only if this page's layout has the field. Fields that are only ever set
        // (company, location, date, description, responsibilities) keep their earlier text when
        // the job value is missing.
        if (holder != null && job != null) {
            if (holder.companyName != null && job.company != null) {
                holder.companyName.setText(job.company);
            }
            // The title and value are shown or hidden together. GONE makes the hidden row take no
            // space in the layout.
            if (holder.companyAbout != null) {
                if (job.companyDescription != null) {
                    if (holder.companyAboutTitle != null) {
                        holder.companyAboutTitle.setVisibility(View.VISIBLE);
                    }
                    holder.companyAbout.setVisibility(View.VISIBLE);
                    holder.companyAbout.setText(job.companyDescription);
                } else {
                    if (holder.companyAboutTitle != null) {
                        holder.companyAboutTitle.setVisibility(View.GONE);
                    }
                    holder.companyAbout.setVisibility(View.GONE);
                }
            }
            // The job type fills the contract row, under the same show-or-hide rule.
            if (holder.contractName != null) {
                if (job.jobType != null) {
                    if (holder.contractNameTitle != null) {
                        holder.contractNameTitle.setVisibility(View.VISIBLE);
                    }
                    holder.contractName.setVisibility(View.VISIBLE);
                    holder.contractName.setText(job.jobType);
                } else {
                    if (holder.contractNameTitle != null) {
                        holder.contractNameTitle.setVisibility(View.GONE);
                    }
                    holder.contractName.setVisibility(View.GONE);
                }
            }
            if (holder.location != null) {
                // City and province are each followed by ", ". When the country is missing, the
                // trailing two characters are cut. For example, city "Paris", province "IDF" and
                // no country give "Paris, IDF, " and then "Paris, IDF". With all three null, the
                // text is left unchanged.
                StringBuilder location = new StringBuilder();
                if (job.city != null) {
                    location.append(job.city).append(", ");
                }
                if (job.province != null) {
                    location.append(job.province).append(", ");
                }
                if (job.country != null) {
                    location.append(job.country);
                }
                if (job.country == null && location.length() > 0) {
                    location.setLength(location.length() - 2);
                }
                if (location.length() > 0) {
                    holder.location.setText(location);
                }
            }
            if (holder.date != null && job.createdAt != null) {
                holder.date.setText(format.format(job.createdAt));
            }
            if (holder.description != null && job.description != null) {
                // The description holds HTML markup and is shown as styled text.
                holder.description.setText(Html.fromHtml(job.description));
            }
            if (holder.responsibilities != null && job.prerequisites != null) {
                // The prerequisites field fills the responsibilities view, also rendered from
                // HTML.
                holder.responsibilities.setText(Html.fromHtml(job.prerequisites));
            }
            if (holder.degree != null) {
                // The degree row is visible only when required education is present.
                if (job.requiredEducation != null) {
                    if (holder.degreeTitle != null) {
                        holder.degreeTitle.setVisibility(View.VISIBLE);
                    }
                    holder.degree.setVisibility(View.VISIBLE);
                    holder.degree.setText(job.requiredEducation);
                } else {
                    if (holder.degreeTitle != null) {
                        holder.degreeTitle.setVisibility(View.GONE);
                    }
                    holder.degree.setVisibility(View.GONE);
                }
            }
            if (holder.experience != null) {
                // Only 1 to 9 decimal digits pass, so parseInt cannot fail or overflow: the
                // largest value, 999999999, is below Integer.MAX_VALUE. A value such as "2-3"
                // hides the row.
                if (job.requiredExperience != null && job.requiredExperience.matches("\\d{1,9}")) {
                    if (holder.experienceTitle != null) {
                        holder.experienceTitle.setVisibility(View.VISIBLE);
                    }
                    int years = Integer.parseInt(job.requiredExperience);
                    holder.experience.setVisibility(View.VISIBLE);
                    // years both selects the plural form and fills the format argument. In
                    // English, 1 picks the singular form and 5 the plural.
                    holder.experience.setText(context.getResources().getQuantityString(R.plurals.offer_details_experience_years, years, years));
                } else {
                    if (holder.experienceTitle != null) {
                        holder.experienceTitle.setVisibility(View.GONE);
                    }
                    holder.experience.setVisibility(View.GONE);
                }
            }
            if (holder.nationality != null) {
                // An empty array hides the row just like null. Entries are joined with commas and
                // no trailing separator: {"A", "B", "C"} gives "A, B, C".
                if (job.requiredNationalities != null && job.requiredNationalities.length > 0) {
                    StringBuilder nationalities = new StringBuilder();
                    for (int i = 0; i < job.requiredNationalities.length; ++i) {
                        nationalities.append(job.requiredNationalities[i]);
                        if (i < job.requiredNationalities.length - 1) {
                            nationalities.append(", ");
                        }
                    }
                    if (holder.nationalityTitle != null) {
                        holder.nationalityTitle.setVisibility(View.VISIBLE);
                    }
                    holder.nationality.setVisibility(View.VISIBLE);
                    holder.nationality.setText(nationalities);
                } else {
                    if (holder.nationalityTitle != null) {
                        holder.nationalityTitle.setVisibility(View.GONE);
                    }
                    holder.nationality.setVisibility(View.GONE);
                }
            }
            if (holder.language != null) {
                // Languages follow the same comma-joining and hiding rules as nationalities.
                if (job.requiredLanguages != null && job.requiredLanguages.length > 0) {
                    StringBuilder languages = new StringBuilder();
                    for (int i = 0; i < job.requiredLanguages.length; ++i) {
                        languages.append(job.requiredLanguages[i]);
                        if (i < job.requiredLanguages.length - 1) {
                            languages.append(", ");
                        }
                    }
                    if (holder.languageTitle != null) {
                        holder.languageTitle.setVisibility(View.VISIBLE);
                    }
                    holder.language.setVisibility(View.VISIBLE);
                    holder.language.setText(languages);
                } else {
                    if (holder.languageTitle != null) {
                        holder.languageTitle.setVisibility(View.GONE);
                    }
                    holder.language.setVisibility(View.GONE);
                }
            }
            if (holder.specialization != null) {
                // Specializations are joined with " / " instead of commas.
                if (job.requiredSpecializations != null && job.requiredSpecializations.length > 0) {
                    StringBuilder specializations = new StringBuilder();
                    for (int i = 0; i < job.requiredSpecializations.length; ++i) {
                        specializations.append(job.requiredSpecializations[i]);
                        if (i < job.requiredSpecializations.length - 1) {
                            specializations.append(" / ");
                        }
                    }
                    if (holder.specializationTitle != null) {
                        holder.specializationTitle.setVisibility(View.VISIBLE);
                    }
                    holder.specialization.setVisibility(View.VISIBLE);
                    holder.specialization.setText(specializations);
                } else {
                    if (holder.specializationTitle != null) {
                        holder.specializationTitle.setVisibility(View.GONE);
                    }
                    holder.specialization.setVisibility(View.GONE);
                }
            }
            if (holder.salaryRange != null) {
                // The salary range text is shown as given, with its title.
                if (job.salaryRange != null) {
                    if (holder.salaryRangeTitle != null) {
                        holder.salaryRangeTitle.setVisibility(View.VISIBLE);
                    }
                    holder.salaryRange.setVisibility(View.VISIBLE);
                    holder.salaryRange.setText(job.salaryRange);
                } else {
                    if (holder.salaryRangeTitle != null) {
                        holder.salaryRangeTitle.setVisibility(View.GONE);
                    }
                    holder.salaryRange.setVisibility(View.GONE);
                }
            }
            if (holder.skills != null) {
                // Each skill becomes its own "- " line, with lines joined by newlines: {"Java",
                // "SQL"} gives two lines. This view is never hidden; with no skills it shows a
                // fallback message instead.
                if (job.requiredSkills != null && job.requiredSkills.length > 0) {
                    StringBuilder skills = new StringBuilder();
                    for (int i = 0; i < job.requiredSkills.length; ++i) {
                        skills.append("- ").append(job.requiredSkills[i]);
                        if (i < job.requiredSkills.length - 1) {
                            skills.append("\n");
                        }
                    }
                    holder.skills.setText(skills);
                } else {
                    holder.skills.setText(context.getString(R.string.offer_details_skills_empty_message));
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in the views cache, so the next instantiateItem for
        // this position reuses it without inflating again.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
