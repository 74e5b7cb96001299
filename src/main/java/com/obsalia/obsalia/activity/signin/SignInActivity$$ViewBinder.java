/*
 * Connects the sign-in screen's views to a SignInActivity. bind looks up each required view by
 * resource id in the source through the Finder, casts it and stores it on the target. It also
 * attaches focus and click listeners that forward events to the target's methods. unbind later
 * clears the stored view fields. Each lookup passes a description of the field or method that the
 * view serves.
 */
package com.obsalia.obsalia.activity.signin;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obsalia.obsalia.R;

/**
 * T is bounded by SignInActivity, so bind and unbind can write the activity's view fields and call
 * its handlers for the activity or any subclass.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and holds only the view found most recently, so
        // each listener is attached right after its own lookup.
        View view;
        view = finder.findRequiredView(source, R.id.sign_in_email_edit_text, "field 'emailEditText' and method 'OnEmailEditTextFocusChanged'");
        // The same view is both stored on the target and given a listener below, so the field and
        // the handler refer to one widget.
        target.emailEditText = finder.castView(view, R.id.sign_in_email_edit_text, "field 'emailEditText'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The target parameter is final so that this anonymous listener can capture it; the
            // changed view and its new focus state are passed on unchanged.
            public void onFocusChange(View p0, boolean p1) {
                target.OnEmailEditTextFocusChanged(p0, p1);
            }
        }
        );
        // The password field is routed to the same focus handler as the email field, and the
        // handler receives the changed view as its first argument.
        view = finder.findRequiredView(source, R.id.sign_in_password_edit_text, "field 'passwordEditText' and method 'OnEmailEditTextFocusChanged'");
        target.passwordEditText = finder.castView(view, R.id.sign_in_password_edit_text, "field 'passwordEditText'");
        ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View p0, boolean p1) {
                target.OnEmailEditTextFocusChanged(p0, p1);
            }
        }
        );
        view = finder.findRequiredView(source, R.id.sign_in_email_text_input_layout, "field 'emailTextInputLayout'");
        target.emailTextInputLayout = finder.castView(view, R.id.sign_in_email_text_input_layout, "field 'emailTextInputLayout'");
        view = finder.findRequiredView(source, R.id.sign_in_password_text_input_layout, "field 'passwordTextInputLayout'");
        target.passwordTextInputLayout = finder.castView(view, R.id.sign_in_password_text_input_layout, "field 'passwordTextInputLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.sign_in_register_text, "field 'signUpText'");
        target.signUpText = finder.castView(view, R.id.sign_in_register_text, "field 'signUpText'");
        // The login button gets a click handler but no field, so unbind has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.sign_in_login_button, "method 'onLoginButtonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginButtonClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sign_in_facebook_button, "method 'onFacebookButtonClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFacebookButtonClick(v);
            }
        });
    }

    /**
     * Only the view fields are set to null here; the listeners attached in bind remain on the
     * views themselves.
     */
    @Override
    public void unbind(T target) {
        target.emailEditText = null;
        target.passwordEditText = null;
        target.emailTextInputLayout = null;
        target.passwordTextInputLayout = null;
        target.toolbar = null;
        target.signUpText = null;
    }
}
