/*
 * Connects the sign-up screen's views to a SignUpActivity. bind finds each required view by
 * resource id in the source, casts and stores it on the target, and wires the focus listeners and
 * debounced click listeners to the activity's handlers. unbind sets the stored view fields back to
 * null. Buttons that only have handlers get no field, so they have nothing to clear.
 */
package com.obsalia.obsalia.activity.signup;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

/**
 * The bound on T lets this binder write SignUpActivity's view fields directly, for that class or
 * any subclass.
 */
public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup, so every listener must be attached before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.sign_up_email_edit_text, "field 'emailEditText' and method 'OnEmailEditTextFocusChanged'");
        // The cast result is kept on the target, while the listener below is attached to the same
        // found view.
        target.emailEditText = finder.castView(view, R.id.sign_up_email_edit_text, "field 'emailEditText'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The target is final so the anonymous listener can capture it and forward the focus
            // view and flag unchanged.
            public void onFocusChange(View p0, boolean p1) {
                target.OnEmailEditTextFocusChanged(p0, p1);
            }
        }
        );
        // The password field forwards its focus changes to the same handler as the email field,
        // passing itself as the first argument.
        view = finder.findRequiredView(source, R.id.sign_up_password_edit_text, "field 'passwordEditText' and method 'OnEmailEditTextFocusChanged'");
        target.passwordEditText = finder.castView(view, R.id.sign_up_password_edit_text, "field 'passwordEditText'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View p0, boolean p1) {
                target.OnEmailEditTextFocusChanged(p0, p1);
            }
        }
        );
        view = finder.findRequiredView(source, R.id.sign_up_email_text_input_layout, "field 'emailTextInputLayout'");
        target.emailTextInputLayout = finder.castView(view, R.id.sign_up_email_text_input_layout, "field 'emailTextInputLayout'");
        view = finder.findRequiredView(source, R.id.sign_up_password_text_input_layout, "field 'passwordTextInputLayout'");
        target.passwordTextInputLayout = finder.castView(view, R.id.sign_up_password_text_input_layout, "field 'passwordTextInputLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.sign_up_login_text, "field 'loginTextView'");
        target.loginTextView = finder.castView(view, R.id.sign_up_login_text, "field 'loginTextView'");
        // The register button is looked up only for its click handler and is never stored on the
        // target.
        view = finder.findRequiredView(source, R.id.sign_up_register_button, "method 'onSignUpButtonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other click handlers, this one calls the target method with no
                // arguments and drops the clicked view.
                target.onSignUpButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.sign_up_facebook_button, "method 'onFacebookButtonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The Facebook button's handler does receive the clicked view.
                target.onFacebookButtonClick(v);
            }
        });
    }

    /**
     * Only the fields assigned in bind are cleared here; the button listeners stay attached to
     * their views.
     */
    @Override
    public void unbind(T target) {
        target.emailEditText = null;
        target.passwordEditText = null;
        target.emailTextInputLayout = null;
        target.passwordTextInputLayout = null;
        target.toolbar = null;
        target.loginTextView = null;
    }
}
