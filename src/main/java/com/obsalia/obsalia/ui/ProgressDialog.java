/*
 * Progress dialog fragment that builds an AlertDialog around view_dialog_progress instead of using
 * ObsaliaDialog's builder. show stores theme and message under this class's own argument keys and
 * adds the fragment with commitAllowingStateLoss. onCreate restores those values from saved state,
 * onCreateDialog reads the arguments over them, and onSaveInstanceState writes them back.
 */
package com.obsalia.obsalia.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obsalia.obsalia.R;

public class ProgressDialog extends ObsaliaDialog {
    /**
     * These keys differ from ObsaliaDialog's, so the base onCreate finds no DIALOG_CANCELABLE
     * entry and treats the fragment as cancelable.
     */
    private static final String THEME_KEY = "progress_theme";
    private static final String MESSAGE_KEY = "progress_message";

    private int theme;
    private String message;

    private View progressView;
    private TextView messageTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(THEME_KEY)) {
                theme = savedInstanceState.getInt(THEME_KEY);
            }
            if (savedInstanceState.containsKey(MESSAGE_KEY)) {
                message = savedInstanceState.getString(MESSAGE_KEY);
            }
        }
    }

    /**
     * Replaces the base onCreateDialog, so none of ObsaliaDialog's fields, buttons or timer are
     * set up. When the arguments hold the keys, as they do after show, they overwrite the values
     * onCreate restored.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(THEME_KEY)) {
                theme = bundle.getInt(THEME_KEY);
            }
            if (bundle.containsKey(MESSAGE_KEY)) {
                message = bundle.getString(MESSAGE_KEY);
            }
        }
        AlertDialog.Builder builder;
        if (theme != 0) {
            builder = new AlertDialog.Builder(getContext(), theme);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        // Inflated with a null parent because the AlertDialog attaches it through setView.
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_progress,
                null);

        messageTextView = progressView.findViewById(R.id.dialog_message);

        // The message view is made visible and filled only when a message was given; otherwise it
        // keeps the visibility set in the layout.
        if (message != null && messageTextView != null) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }
        builder.setView(progressView);
        Dialog dialog = builder.create();
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    /**
     * Null until onCreateDialog has run and again after onDestroy; also null if the layout has no
     * dialog_message id.
     */
    public TextView getMessageTextView() {
        return messageTextView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(THEME_KEY, theme);
            outState.putString(MESSAGE_KEY, message);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * theme 0 means the builder's default theme; a null message leaves the message view as the
     * layout defines it.
     */
    public final static ProgressDialog show(FragmentManager fragmentManager) {
        return show(fragmentManager, 0, null);
    }

    public static final ProgressDialog show(FragmentManager fragmentManager, @StyleRes int theme) {
        return show(fragmentManager, theme, null);
    }

    public final static ProgressDialog show(FragmentManager fragmentManager, @StyleRes int theme,
                                            String message) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(THEME_KEY, theme);
        bundle.putString(MESSAGE_KEY, message);
        dialog.setArguments(bundle);
        // Adds the fragment through a transaction rather than DialogFragment.show;
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        fragmentManager.beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onDestroy() {
        messageTextView = null;
        progressView = null;
        super.onDestroy();
    }
}
