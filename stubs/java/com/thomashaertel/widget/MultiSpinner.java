// Stand-in for the MultiSpinner widget library (com.thomashaertel.widget), which is not served: an EditText
// that opens a multi-choice dialog over its adapter's items, written from how the app's screens use it.
package com.thomashaertel.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import java.util.Arrays;

public class MultiSpinner extends EditText implements View.OnClickListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private SpinnerAdapter adapter;
    private boolean allSelected;
    private MultiSpinnerListener listener;
    private boolean[] selected = new boolean[0];
    // The items the selection was made over: refilling the adapter with the same items keeps it, other items drop it.
    private String[] items = new String[0];

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            String[] now = getLabels();
            if (now.length > 0 && !Arrays.equals(now, items)) {
                items = now;
                selected = new boolean[now.length];
                Arrays.fill(selected, allSelected);
            }
            showSelection();
        }
    };

    public MultiSpinner(Context context) {
        this(context, null);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setOnClickListener(this);
    }

    public void setAdapter(SpinnerAdapter adapter, boolean allSelected, MultiSpinnerListener listener) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        this.allSelected = allSelected;
        this.listener = listener;
        adapter.registerDataSetObserver(observer);
        items = getLabels();
        selected = new boolean[items.length];
        Arrays.fill(selected, allSelected);
        showSelection();
    }

    public void setSelected(boolean[] selected) {
        this.selected = selected;
        items = getLabels();
        showSelection();
    }

    public boolean[] getSelected() {
        return Arrays.copyOf(selected, getCount());
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onClick(View v) {
        final boolean[] checked = getSelected();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(getLabels(), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelected(checked);
                        if (listener != null) {
                            listener.onItemsSelected(checked);
                        }
                    }
                })
                .show();
    }

    private String[] getLabels() {
        String[] labels = new String[getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        return labels;
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getCount() && i < selected.length; i++) {
            if (selected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(adapter.getItem(i));
            }
        }
        setText(text);
    }
}
