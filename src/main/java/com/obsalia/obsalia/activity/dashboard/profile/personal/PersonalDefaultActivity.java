/*
 * Base for the personal-profile steps that shows and hides two ObsaliaDialog popups. One tells the
 * user the inputs are empty and has a single button whose listener simply closes it. The other
 * asks whether to skip the step, and all its button callbacks go to a listener the subclass
 * supplies. Both show methods do nothing when isSavedInstanceState() is true. Each hide method
 * dismisses its dialog only while it is still shown, attached and not being removed, using
 * dismissAllowingStateLoss, then drops the reference.
 */
package com.obsalia.obsalia.activity.dashboard.profile.personal;

import android.content.DialogInterface;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.ui.ObsaliaDialog;

public class PersonalDefaultActivity extends ObsaliaBaseActivity {

    private ObsaliaDialog emptyInputsDialog;
    private DialogInterface.OnClickListener emptyInputsDialogOnClickListener;
    /**
     * Protected so subclasses can see the skip dialog they asked for; hideSkipDialog clears it.
     */
    protected ObsaliaDialog skipDialog;

    public void showEmptyInputsMessageForSkipButton() {
        // The listener is rebuilt on each call and only routes the button press to
        // hideEmptyInputsDialog.
        emptyInputsDialogOnClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideEmptyInputsDialog();
            }
        };

        if(!isSavedInstanceState()) {
            emptyInputsDialog = ObsaliaDialog.show(
                    getSupportFragmentManager(),
                    R.layout.view_dialog,
                    getString(R.string.personal_empty_inputs_title),
                    getString(R.string.personal_empty_inputs_message),
                    emptyInputsDialogOnClickListener,
                    R.drawable.art_connection_problems,
                    getString(R.string.personal_empty_inputs_positive_button),
                    R.style.DialogTheme,
                    true
            );
        }
    }

    /**
     * The given listener is passed in all three listener slots, so it must tell the buttons apart
     * by the which argument, as PersonalPhoneActivity.onClick does.
     */
    public void showSkipMessage(DialogInterface.OnClickListener onButtonsClickListener) {
        if (!isSavedInstanceState()) {
            skipDialog = ObsaliaDialog.show(
                    getSupportFragmentManager(),
                    R.layout.view_dialog,
                    getString(R.string.personal_skip_title),
                    getString(R.string.personal_skip_message),
                    onButtonsClickListener,
                    onButtonsClickListener,
                    onButtonsClickListener,
                    R.drawable.art_connection_problems,
                    getString(R.string.personal_skip_positive_button),
                    getString(R.string.personal_skip_negative_button),
                    R.style.DialogTheme,
                    false
            );
        }
    }

    public void hideSkipDialog() {
        if (skipDialog != null) {
            // Dismissing a dialog that is already detached or being removed is skipped;
            // dismissAllowingStateLoss lets this run even after the activity's state has been
            // saved.
            if (!skipDialog.isHidden() && !skipDialog.isDetached() && !skipDialog.isRemoving()) {
                skipDialog.dismissAllowingStateLoss();
            }
            // The reference is cleared whether or not a dismiss was needed, so a second call does
            // nothing.
            skipDialog = null;
        }
    }

    public void hideEmptyInputsDialog() {
        if (emptyInputsDialog != null) {
            if (!emptyInputsDialog.isHidden() && !emptyInputsDialog.isDetached() && !emptyInputsDialog.isRemoving()) {
                emptyInputsDialog.dismissAllowingStateLoss();
            }
            emptyInputsDialog = null;
        }
        // The listener is released even when no dialog was showing.
        emptyInputsDialogOnClickListener = null;
    }

    @Override
    protected void onDestroy() {
        skipDialog = null;
        emptyInputsDialogOnClickListener = null;
        emptyInputsDialog = null;

        hideEmptyInputsDialog();
        hideSkipDialog();

        super.onDestroy();
    }
}
