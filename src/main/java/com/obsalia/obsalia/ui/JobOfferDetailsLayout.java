/*
 * A vertical LinearLayout that inflates the job offer details layout into itself and exposes its
 * four text views through getter and setter pairs. It also paints a bar along its left edge whose
 * color follows the open state: green when open, dark gray when closed. setIsOpen stores the
 * state, dims the whole view when closed, and rebuilds the Paint so the next draw uses the new
 * color.
 */
package com.obsalia.obsalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalia.obsalia.R;

public class JobOfferDetailsLayout extends LinearLayout {
    private TextView dateTextView;
    private TextView titleTextView;
    private TextView companyDetailsTextView;
    private TextView jobTypeDetailsTextView;

    private Paint paint;

    /**
     * Starts true, so a freshly built layout shows the green bar at full opacity.
     */
    private boolean isOpen = true;

    public JobOfferDetailsLayout(Context context) {
        super(context);
        initView(context, null);
        initPaint();
    }

    public JobOfferDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initPaint();
    }

    public JobOfferDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        initPaint();
    }

    private void initView(final Context context, final AttributeSet attrs) {
        // ViewGroups skip their own drawing by default; clearing that flag makes the overridden
        // draw run.
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated views directly as children of this layout, and the
        // findViewById calls below only find them after this step.
        inflater.inflate(R.layout.view_offer_job_details_container, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        dateTextView = findViewById(R.id.offer_date);
        titleTextView = findViewById(R.id.offer_title);
        companyDetailsTextView = findViewById(R.id.offer_company_details);
        jobTypeDetailsTextView = findViewById(R.id.offer_details);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color is read from isOpen at call time, so initPaint must run again whenever isOpen
        // changes.
        paint.setColor(ContextCompat.getColor(getContext(), isOpen ? R.color.green : R.color.gray_dark));
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar width comes from the vertical_divider_width dimension, and the bar spans from
        // the top down to getBottom(). It is drawn before super.draw, so the layout's normal
        // drawing follows it.
        int width = getResources().getDimensionPixelSize(R.dimen.vertical_divider_width);
        canvas.drawRect(0, 0, width, getBottom(), paint);
        super.draw(canvas);
    }

    public CharSequence getCompanyDetailsText() {
        // The getters return String snapshots of the text, not the live CharSequence held by each
        // view.
        return companyDetailsTextView.getText().toString();
    }

    public CharSequence getDateText() {
        return dateTextView.getText().toString();
    }

    public CharSequence getJobTypeDetailsText() {
        return jobTypeDetailsTextView.getText().toString();
    }

    public CharSequence getTitleText() {
        return titleTextView.getText().toString();
    }

    public void setCompanyDetailsTextView(CharSequence text) {
        this.companyDetailsTextView.setText(text);
    }

    public void setDateTextView(CharSequence text) {
        this.dateTextView.setText(text);
    }

    public void setJobTypeDetailsText(CharSequence text) {
        this.jobTypeDetailsTextView.setText(text);
    }

    public void setTitleText(CharSequence text) {
        this.titleTextView.setText(text);
    }

    public void setIsOpen(final boolean isOpen) {
        this.isOpen = isOpen;
        // A closed offer is drawn at one-third opacity.
        setAlpha(isOpen ? 1f : 0.33f);
        initPaint();
    }
}
