/*
 * Fills a multi-select spinner with country names when run: it attaches the adapter and listener
 * to the spinner, then appends the names. It does nothing if any of the four references is null.
 * Because it is a plain Runnable, the caller decides which thread or handler runs it.
 */
package com.obsalia.obsalia.ui;

import android.widget.ArrayAdapter;

import com.thomashaertel.widget.MultiSpinner;

public class ExperienceLocationRunnable implements Runnable {
    private ArrayAdapter<String> adapter;
    private String[] countries;
    private MultiSpinner.MultiSpinnerListener listener;
    private MultiSpinner spinner;

    public ExperienceLocationRunnable(final ArrayAdapter<String> adapter,
                                      final String[] countries,
                                      final MultiSpinner.MultiSpinnerListener listener,
                                      final MultiSpinner spinner) {
        this.adapter = adapter;
        this.countries = countries;
        this.listener = listener;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        if (spinner != null && adapter != null && listener != null && countries != null) {
            spinner.setAdapter(adapter, false, listener);
            adapter.addAll(countries);
        }
    }
}
