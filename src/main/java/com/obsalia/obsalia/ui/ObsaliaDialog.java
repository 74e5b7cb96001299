/*
 * Builds and shows dialogs as a support DialogFragment. The public static show, showMessage and
 * showProgress overloads fill in defaults and all lead to one private show. That method packs
 * title, message, theme, layout, drawable, timing and flags into the argument Bundle, stores
 * button listeners and texts on the new instance, and adds it under the tag "dialog". When the
 * framework later calls onCreateDialog, those arguments are read back into fields and one of three
 * dialogs is built: a platform ProgressDialog, an AlertDialog around an inflated custom layout
 * whose buttons are found by id, or a plain AlertDialog with standard buttons. A positive
 * remainingTime starts a countdown timer over the built dialog, and onDestroy cancels it and drops
 * the listeners.
 */
package com.obsalia.obsalia.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsalia.obsalia.R;

public class ObsaliaDialog extends DialogFragment {

    /**
     * Keys of the argument Bundle; the private show writes them, and onCreate and onCreateDialog
     * read them back.
     */
    public static final String DIALOG_MESSAGE = "dialog_message";
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String DIALOG_REMAINING_TIME = "dialog_remaining_time";
    public static final String DIALOG_PROGRESS = "dialog_progress";
    public static final String DIALOG_CANCELABLE = "dialog_cancelable";
    public static final String DIALOG_INPUT = "dialog_input";
    public static final String DIALOG_THEME = "dialog_theme";
    public static final String DIALOG_DRAWABLE = "dialog_drawable";
    public static final String DIALOG_BUTTON = "dialog_button";

    /**
     * Milliseconds passed as remainingTime by the auto-closing overloads such as showMessage, so
     * their dialog's timer is given 3000 ms.
     */
    public static final int DEFAULT_REMAINING_TIME = 3000;
    /**
     * Set only when remainingTime is positive; it is cancelled and replaced on each onCreateDialog
     * and cancelled in onDestroy.
     */
    private ObsaliaDialogCountDownTimer timer;
    /**
     * Listeners and button texts live only in these fields, set through setOnButtonListener before
     * the fragment is shown; a null listener means the matching button is left out or hidden.
     */
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private String neutralButton;
    private String negativeButton;
    private String positiveButton;
    private String message;
    private String title;
    /**
     * These fields mirror the argument Bundle and are filled in onCreateDialog; before that they
     * hold Java defaults, so cancelable is false until then.
     */
    private int remainingTime;
    private boolean progress;
    private boolean cancelable;
    private int layoutId;
    private int theme;
    private int drawable;
    /**
     * The dialog built by onCreateDialog; custom layout buttons pass it to their listeners, so it
     * has to be assigned before any click arrives.
     */
    private Dialog dialog;
    /**
     * Sends clicks on custom layout buttons to the matching listener, chosen by view id.
     */
    private View.OnClickListener onCustomizableButtonClickListener;

    /**
     * Non-cancelable progress dialog with no title or message.
     */
    public static ObsaliaDialog showProgress(FragmentManager fragmentManager) {
        return showProgress(fragmentManager, null, null);
    }

    public static ObsaliaDialog showProgress(FragmentManager fragmentManager, String title,
                                              String message) {
        return showProgress(fragmentManager, title, message, false);
    }

    /**
     * progress is true here, so onCreateDialog builds the platform ProgressDialog and ignores
     * buttons, theme, layout and drawable; remainingTime 0 means no timer is started.
     */
    public static ObsaliaDialog showProgress(FragmentManager fragmentManager, String title,
                                              String message, boolean cancelable) {
        return show(fragmentManager, title, message, null, null, null, null,
                null, null, true, cancelable, 0, 0, 0, 0, null);
    }

    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message) {
        return show(fragmentManager, title, message, false);
    }

    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message, boolean cancelable) {
        return show(fragmentManager, title, message, cancelable, 0);
    }

    /**
     * remainingTime is in milliseconds; 0 or less starts no timer, so the dialog stays open until
     * dismissed.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message, boolean cancelable, int remainingTime) {
        return show(fragmentManager, title, message,
                null, null, null, null, null,
                null, false, cancelable, remainingTime, 0, 0, 0, null);
    }

    /**
     * autoAllowClose true swaps in DEFAULT_REMAINING_TIME, so the timer is given 3000 ms; false
     * passes 0 and no timer is started.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message, boolean cancelable, boolean autoAllowClose) {
        if (autoAllowClose) {
            return show(fragmentManager, title, message,
                    null, null, null, null, null,
                    null, false, cancelable, DEFAULT_REMAINING_TIME, 0, 0, 0, null);
        } else {
            return show(fragmentManager, title, message,
                    null, null, null, null, null,
                    null, false, cancelable, 0, 0, 0, 0, null);
        }
    }

    /**
     * Cancelable, untitled message that starts the 3000 ms timer, because it calls the
     * autoAllowClose overload with cancelable and autoAllowClose both true.
     */
    public static ObsaliaDialog showMessage(FragmentManager fragmentManager, String message) {
        return show(fragmentManager, null, message, true, true);
    }

    /**
     * Like the two-argument showMessage but with a style resource that themes the AlertDialog
     * builder; 0 keeps the default theme.
     */
    public static ObsaliaDialog showMessage(FragmentManager fragmentManager, String message,
                                             @StyleRes int theme) {
        return show(fragmentManager, null, message,
                null, null, null, null, null,
                null, false, true, DEFAULT_REMAINING_TIME, theme, 0, 0, null);
    }

    /**
     * The dismiss listener is attached to the built dialog in onCreateDialog, so it runs whenever
     * that dialog is dismissed.
     */
    public static ObsaliaDialog showMessage(FragmentManager fragmentManager, String message,
                                             DialogInterface.OnDismissListener onDismissListener) {
        return show(fragmentManager, null, message,
                null, null, null, null, null,
                null, false, true, DEFAULT_REMAINING_TIME, 0, 0, 0, onDismissListener);
    }

    /**
     * Null button texts make onCreateDialog fall back to the dialog_positive and dialog_negative
     * string resources.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener) {
        return show(fragmentManager, title, message, null, null, positiveListener,
                negativeListener);
    }

    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message, String positiveButtonText,
                                      String negativeButtonText,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener) {
        return show(fragmentManager, title, message, positiveButtonText,
                negativeButtonText, positiveListener, negativeListener, false);
    }

    /**
     * Routes to the three-button overload with no neutral text or listener, so no neutral button
     * appears.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message, String positiveButtonText,
                                      String negativeButtonText,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener,
                                      boolean cancelable) {
        return show(fragmentManager, title, message, positiveButtonText,
                negativeButtonText, null, positiveListener, negativeListener, null,
                cancelable);

    }

    /**
     * Custom layout with only a positive action. layoutId is inflated and searched for the title,
     * message, positive button and dialog_image ids; negative and neutral views in it are hidden
     * because their listeners are null.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager,
                                      @LayoutRes int layoutId, String title, String message,
                                      @NonNull DialogInterface.OnClickListener positiveListener,
                                      @DrawableRes int drawable, String positiveButtonText,
                                      @StyleRes int theme, boolean cancelable) {
        return show(fragmentManager, title, message,
                positiveListener, null, null, positiveButtonText, null,
                null, false, cancelable,
                0, theme, layoutId, drawable, null);
    }


    /**
     * Adds a negative button; in a custom layout it shows only when negativeButtonText is non-null
     * and non-empty.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager,
                                      @LayoutRes int layoutId, String title,
                                      String message,
                                      @NonNull DialogInterface.OnClickListener positiveListener,
                                      @NonNull DialogInterface.OnClickListener negativeListener,
                                      @DrawableRes int drawable, String positiveButtonText,
                                      String negativeButtonText, @StyleRes int theme, boolean cancelable) {
        return show(fragmentManager, title, message,
                positiveListener, negativeListener, null, positiveButtonText,
                negativeButtonText, null, false, cancelable, 0, theme, layoutId, drawable,
                null);
    }

    /**
     * In a custom layout the neutral control is an ImageView, so it takes no text; it is shown
     * because neutralListener is non-null.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager,
                                      @LayoutRes int layoutId, String title,
                                      String message,
                                      @NonNull DialogInterface.OnClickListener positiveListener,
                                      @NonNull DialogInterface.OnClickListener neutralListener,
                                      @DrawableRes int drawable, String positiveButtonText,
                                      @StyleRes int theme, boolean cancelable) {
        return show(fragmentManager, title, message,
                positiveListener, null, neutralListener, positiveButtonText,
                null, null, false, cancelable, 0, theme, layoutId, drawable,
                null);
    }

    public static ObsaliaDialog show(FragmentManager fragmentManager,
                                      @LayoutRes int layoutId, String title,
                                      String message,
                                      @NonNull DialogInterface.OnClickListener positiveListener,
                                      @NonNull DialogInterface.OnClickListener negativeListener,
                                      @NonNull DialogInterface.OnClickListener neutralListener,
                                      @DrawableRes int drawable, String positiveButtonText,
                                      String negativeButtonText, @StyleRes int theme, boolean cancelable) {
        return show(fragmentManager, title, message,
                positiveListener, negativeListener, neutralListener, positiveButtonText,
                negativeButtonText, null, false, cancelable, 0, theme, layoutId, drawable,
                null);
    }

    /**
     * Non-cancelable three-button dialog; each button appears only if its listener is non-null.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message,
                                      String positiveButtonText,
                                      String negativeButtonText,
                                      String neutralButtonText,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener neutralListener) {
        return show(fragmentManager, title, message, positiveButtonText, negativeButtonText,
                neutralButtonText, positiveListener, negativeListener, neutralListener, false);
    }


    /**
     * progress false, no timer, default theme and no custom layout or drawable, so onCreateDialog
     * takes the plain AlertDialog path.
     */
    public static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                      String message,
                                      String positiveButtonText,
                                      String negativeButtonText,
                                      String neutralButtonText,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener neutralListener, boolean cancelable) {
        return show(fragmentManager, title, message, positiveListener, negativeListener,
                neutralListener, positiveButtonText, negativeButtonText, neutralButtonText, false, cancelable, 0,
                0, 0, 0, null);
    }

    /**
     * Common end of every overload. The Bundle values are read back in onCreate and
     * onCreateDialog, while listeners, texts and the dismiss listener stay on the instance. A
     * button's text is recorded only when its listener is non-null, so a text given without a
     * listener is dropped.
     */
    private static ObsaliaDialog show(FragmentManager fragmentManager, String title,
                                       String message,
                                       DialogInterface.OnClickListener positive,
                                       DialogInterface.OnClickListener negative,
                                       DialogInterface.OnClickListener neutral, String positiveText,
                                       String negativeText, String neutralText, boolean progress,
                                       boolean cancelable, int remainingTime,
                                       @StyleRes int theme,
                                       @LayoutRes int inputLayout,
                                       @DrawableRes int drawable,
                                       DialogInterface.OnDismissListener onDismissListener) {
        Bundle args = new Bundle();
        args.putString(DIALOG_TITLE, title);
        args.putString(DIALOG_MESSAGE, message);
        args.putInt(DIALOG_REMAINING_TIME, remainingTime);
        args.putInt(DIALOG_INPUT, inputLayout);
        args.putInt(DIALOG_THEME, theme);
        args.putBoolean(DIALOG_CANCELABLE, cancelable);
        args.putBoolean(DIALOG_PROGRESS, progress);
        args.putInt(DIALOG_DRAWABLE, drawable);
        ObsaliaDialog dialog = new ObsaliaDialog();
        if (positive != null) {
            dialog.setOnButtonListener(DialogInterface.BUTTON_POSITIVE, positiveText, positive);
        }
        if (negative != null) {
            dialog.setOnButtonListener(DialogInterface.BUTTON_NEGATIVE, negativeText, negative);
        }
        if (neutral != null) {
            dialog.setOnButtonListener(DialogInterface.BUTTON_NEUTRAL, neutralText, neutral);
        }
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // Set before show so that onCreate and onCreateDialog, which run after the fragment is
        // added, find the values.
        dialog.setArguments(args);
        // Adds the fragment under the fixed tag "dialog"; the dialog itself is built later by
        // onCreateDialog, not here.
        dialog.show(fragmentManager, "dialog");
        return dialog;
    }

    /**
     * whichButton must be one of the DialogInterface BUTTON_* constants; any other value throws
     * IllegalArgumentException. A null buttonText is stored as is and is replaced by a default
     * string only on the plain AlertDialog path.
     */
    private void setOnButtonListener(int whichButton, String buttonText,
                                     DialogInterface.OnClickListener onButtonListener) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveListener = onButtonListener;
                positiveButton = buttonText;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeListener = onButtonListener;
                negativeButton = buttonText;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralListener = onButtonListener;
                neutralButton = buttonText;
                break;
            default:
                throw new IllegalArgumentException("Expected dialog interface button value.");
        }
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, or a missing DIALOG_CANCELABLE key, count as cancelable.
        setCancelable(getArguments() == null || getArguments().getBoolean(DIALOG_CANCELABLE, true));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // By this point DialogFragment has already built the dialog through onCreateDialog, so
        // cancelable holds the argument value and is applied to both back-press and outside-touch
        // cancelling.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelable);
        getDialog().setCancelable(cancelable);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels any running countdown, then clears the listeners and the dialog reference so
        // this fragment no longer holds them.
        if (timer != null) {
            timer.cancel();
        }
        onCustomizableButtonClickListener = null;
        positiveListener = null;
        neutralListener = null;
        negativeListener = null;
        dialog = null;
        onDismissListener = null;
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset so that a rebuild never hands listeners a dialog from an earlier call; it is
        // assigned again below before the method returns.
        dialog = null;
        // Calls the matching DialogInterface listener with the dialog field. Unlike AlertDialog's
        // own buttons it does not dismiss the dialog, so the listener has to dismiss it if the
        // dialog should close.
        onCustomizableButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_button_positive:
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        break;
                    case R.id.dialog_button_negative:
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        break;
                    case R.id.dialog_button_neutral:
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        break;
                }
            }
        };

        // Without arguments the fields keep their earlier or default values, such as progress
        // false and remainingTime 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            progress = bundle.getBoolean(DIALOG_PROGRESS, false);
            remainingTime = bundle.getInt(DIALOG_REMAINING_TIME, 0);
            cancelable = bundle.getBoolean(DIALOG_CANCELABLE, true);
            title = bundle.getString(DIALOG_TITLE, null);
            message = bundle.getString(DIALOG_MESSAGE, null);
            theme = bundle.getInt(DIALOG_THEME, 0);
            layoutId = bundle.getInt(DIALOG_INPUT, 0);
            drawable = bundle.getInt(DIALOG_DRAWABLE, 0);
        }
        // The progress flag selects the platform ProgressDialog branch below; otherwise an
        // AlertDialog is built.
        if (!progress) {
            View view = null;
            // The custom layout is inflated with the theme wrapped around the activity, so its
            // views take the same style as the dialog; with a null parent the root's layout params
            // from XML are not applied.
            if (layoutId != 0) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                if (theme != 0) {
                    inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), theme));
                }
                view = inflater.inflate(layoutId, null);
            }
            AlertDialog.Builder builder;
            // A theme of 0 means the builder's default dialog theme.
            if (theme != 0) {
                builder = new AlertDialog.Builder(getActivity(), theme);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setCancelable(cancelable);
            // Custom layout path: each id below is optional, and a view missing from the layout is
            // skipped.
            if (view != null) {
                builder.setView(view);
                if (title != null) {
                    TextView txtTitle = view.findViewById(R.id.dialog_title);
                    if (txtTitle != null) {
                        txtTitle.setText(title);
                    }
                }
                if (message != null) {
                    TextView txtMessage = view.findViewById(R.id.dialog_message);
                    if (txtMessage != null) {
                        txtMessage.setText(message);
                    }
                }
                // The positive text is not defaulted on this path, so a null positiveButton leaves
                // the button blank.
                Button positive = view.findViewById(R.id.dialog_button_positive);
                if (positive != null) {
                    if (positiveListener != null) {
                        positive.setVisibility(View.VISIBLE);
                        positive.setText(positiveButton);
                        positive.setOnClickListener(onCustomizableButtonClickListener);
                    } else {
                        positive.setVisibility(View.GONE);
                    }
                }
                // The neutral id is looked up as an ImageView; it gets the click listener but no
                // text.
                ImageView imageView = view.findViewById(R.id.dialog_button_neutral);
                if (imageView != null) {
                    if (neutralListener == null) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setOnClickListener(onCustomizableButtonClickListener);
                    }
                }
                Button negative = view.findViewById(R.id.dialog_button_negative);
                if (negative != null) {
                    // The negative button needs both a listener and non-empty text: text "Cancel"
                    // with a listener shows it, while an empty string keeps it hidden.
                    if (negativeListener == null || negativeButton == null || negativeButton.isEmpty()) {
                        negative.setVisibility(View.GONE);
                    } else {
                        negative.setVisibility(View.VISIBLE);
                        negative.setText(negativeButton);
                        negative.setOnClickListener(onCustomizableButtonClickListener);
                    }
                }
                // imageView is reused for the header image. drawable 0, the default, hides it, and
                // any positive resource id is loaded through ContextCompat.
                imageView = view.findViewById(R.id.dialog_image);
                if (imageView != null) {
                    if (drawable > 0) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), drawable));
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Plain AlertDialog path: a null title or message is simply not set, and each
                // button without text falls back to its string resource.
                if (title != null) {
                    builder.setTitle(title);
                }
                if (message != null) {
                    builder.setMessage(message);
                }
                if (positiveListener != null) {
                    if (positiveButton != null) {
                        builder.setPositiveButton(positiveButton, positiveListener);
                    } else {
                        builder.setPositiveButton(getString(R.string.dialog_positive), positiveListener);
                    }
                }
                if (negativeListener != null) {
                    if (negativeButton != null) {
                        builder.setNegativeButton(negativeButton, negativeListener);
                    } else {
                        builder.setNegativeButton(getString(R.string.dialog_negative), negativeListener);
                    }
                }
                if (neutralListener != null) {
                    if (neutralButton != null) {
                        builder.setNeutralButton(neutralButton, neutralListener);
                    } else {
                        builder.setNeutralButton(getString(R.string.dialog_neutral), neutralListener);
                    }
                }
            }
            // Assigned here so that onCustomizableButtonClickListener, which reads this field at
            // click time, passes the built dialog.
            dialog = builder.create();
        } else {
            // Uses the fixed OffersDialogTheme style whatever the theme argument is; no buttons,
            // layout or drawable are applied.
            android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getContext(),
                    R.style.OffersDialogTheme);
            if (message != null) {
                progressDialog.setMessage(message);
            }
            if (title != null) {
                progressDialog.setTitle(title);
            }
            dialog = progressDialog;
        }
        // Applied after either branch, so the dismiss listener works for both progress and alert
        // dialogs.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // Outside-touch cancelling follows cancelable on every branch, including the progress
        // dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        // Any older timer is cancelled first so two countdowns never run over one fragment. With
        // remainingTime 3000 the new timer is given 3000 ms, a 500 ms step and the built dialog.
        if (remainingTime > 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new ObsaliaDialogCountDownTimer(remainingTime, 500, dialog);
            timer.start();
        }
        return dialog;
    }


}
