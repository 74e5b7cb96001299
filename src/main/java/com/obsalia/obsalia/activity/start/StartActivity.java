/*
 * Entry screen that goes straight to the dashboard when the stored preferences hold a token, and
 * otherwise shows a swipeable start guide. In the guide path, onCreate injects dependencies,
 * inflates the layout and binds views. initActivity then sets up the toolbar, the inset handling,
 * the pager and a row of indicator dots, one per layout listed in a resource array. The activity
 * listens to its own pager: a page change swaps the selected dot and logs a screen view named
 * after the page, and onResume logs the current page. The get-started button opens sign-in, and
 * the close menu item opens the dashboard in a cleared task.
 */
package com.obsalia.obsalia.activity.start;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsalia.obsalia.R;
import com.obsalia.obsalia.activity.ObsaliaBaseActivity;
import com.obsalia.obsalia.activity.dashboard.DashboardActivity;
import com.obsalia.obsalia.activity.signin.SignInActivity;
import com.obsalia.obsalia.adapters.start.StartViewPagerAdapter;
import com.obsalia.obsalia.di.DaggerInjector;
import com.obsalia.obsalia.preferences.ObsaliaSharedPreferences;
import com.obsalia.obsalia.ui.ScrimInsetsFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StartActivity extends ObsaliaBaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.start_viewpager)
    ViewPager startGuideViewPager;

    @Bind(R.id.start_page_indicator)
    LinearLayout startGuidePageIndicator;

    @Bind(R.id.container)
    ScrimInsetsFrameLayout container;
    /**
     * This is the index of the dot currently drawn as selected. It starts at 0, matching the first
     * dot that initGuidePageIndicator draws as selected.
     */
    private int lastSelectedPage;
    @Inject
    ObsaliaSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before hasAuthorizationToken reads preferences; a null preferences
        // field would be treated as having no token.
        DaggerInjector.get().inject(this);

        // The token path never inflates the layout or binds views, so the bound fields stay null
        // on that path.
        if (!hasAuthorizationToken(preferences)) {
            setContentView(R.layout.activity_start);
            ButterKnife.bind(this);
            initActivity();
        } else {
            openDashboard();
            // Passing zero for both animations makes the jump to the dashboard happen without a
            // transition.
            overridePendingTransition(0,0);
        }
    }

    /**
     * This returns true only when preferences is non-null and getToken() returns non-null;
     * whatever the token's content is, it is not inspected.
     */
    private boolean hasAuthorizationToken(ObsaliaSharedPreferences preferences) {
        boolean result = false;
        if (preferences != null) {
            result = (preferences.getToken() != null);
        }
        return result;
    }

    private void initActivity() {
        initToolbar(toolbar, R.drawable.obsalia_logo);


        initContainer(container, toolbar);

        // The result is null when the array has no entries, and in that case the pager and the
        // indicator are both left unset.
        List<Integer> layoutsIds = getStartGuideLayoutsIds(R.array.start_guide_layouts);
        if (layoutsIds != null) {
            StartViewPagerAdapter adapter = initViewAdapter(layoutsIds);
            initViewPager(startGuideViewPager, adapter, this);
            initGuidePageIndicator(startGuidePageIndicator, layoutsIds.size());
        }
    }

    /**
     * The callback sets the toolbar's top margin to the top inset, for example insets.top of 63
     * gives topMargin 63, which moves the toolbar below that inset.
     */
    private void initContainer(ScrimInsetsFrameLayout container, final Toolbar toolbar) {
        if (container != null) {
            container.setOnInsetsCallback(new ScrimInsetsFrameLayout.OnInsetsCallback() {
                @Override
                public void onInsetsChanged(Rect insets) {
                    if (toolbar != null) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)toolbar.getLayoutParams();
                        lp.topMargin = insets.top;
                        toolbar.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    /**
     * The list is created lazily on the first entry, so an empty array yields null rather than an
     * empty list. An entry that is not a resource reads as 0. The TypedArray is recycled once
     * read.
     */
    private List<Integer> getStartGuideLayoutsIds(int arrayId) {
        List<Integer> layoutIds = null;
        TypedArray array = getResources().obtainTypedArray(arrayId);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (layoutIds == null) {
                    layoutIds = new ArrayList<>();
                }
                layoutIds.add(array.getResourceId(i, 0));
            }
            array.recycle();
        }
        return layoutIds;
    }

    private StartViewPagerAdapter initViewAdapter(List<Integer> layoutsIds) {
        return new StartViewPagerAdapter(this, layoutsIds);
    }

    private void initViewPager(ViewPager viewPager, StartViewPagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * This adds one ImageView per page at index i, each size by size with a small margin on the
     * top, right and bottom, and draws only dot 0 as selected. If the container is null, the
     * images are built but never added.
     */
    private void initGuidePageIndicator(LinearLayout container, int length) {
        int defaultMargin = getResources().getDimensionPixelSize(R.dimen.small_margin);
        for (int i = 0; i < length; i++) {
            ImageView image = new ImageView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.default_page_indicator_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(0, defaultMargin, defaultMargin, defaultMargin);
            image.setLayoutParams(lp);
            if (i == 0) {
                image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_guide_indicator_selected));
            } else {
                image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_guide_indicator_unselected));
            }
            if (container != null) {
                container.addView(image, i);
            }
        }
    }

    /**
     * The toolbar becomes the support action bar, and it then shows the given logo with no title
     * and no home button.
     */
    private void initToolbar(Toolbar toolbar, @DrawableRes int drawableRes) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                actionBar.setLogo(ContextCompat.getDrawable(this, drawableRes));
            }
        }
    }

    @OnClick(R.id.get_started_button)
    public void onGetStartedButtonClick(View view) {
        openSignInView();
    }

    private void openSignInView() {
        Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    /**
     * Close opens the dashboard; any other item goes to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_close:
                openDashboard();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the dashboard the root of a fresh task, so this
     * screen is not left behind it; finish() also ends this activity directly.
     */
    private void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The pager listener, the indicator dots and the insets callback are released before
     * unbinding, and super.onDestroy() runs last.
     */
    @Override
    protected void onDestroy() {
        if (startGuideViewPager != null) {
            startGuideViewPager.removeOnPageChangeListener(this);
            startGuideViewPager = null;
        }
        if (startGuidePageIndicator != null) {
            startGuidePageIndicator.removeAllViews();
            startGuidePageIndicator = null;
        }
        if (container != null) {
            container.setOnInsetsCallback(null);
            container = null;
        }
        toolbar = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Scroll progress is not used; only the page-selection event updates the indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This requires position to be within the dot count. For example, moving from page 0 to page 2
     * with three dots sets dot 0 to unselected and dot 2 to selected, makes lastSelectedPage 2 and
     * logs "QuickGuide2".
     */
    @Override
    public void onPageSelected(int position) {
        if (startGuidePageIndicator != null && startGuidePageIndicator.getChildCount() > position) {
            ((ImageView)startGuidePageIndicator.getChildAt(lastSelectedPage)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_guide_indicator_unselected));
            ((ImageView)startGuidePageIndicator.getChildAt(position)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_guide_indicator_selected));
            lastSelectedPage = position;
            logQuickTourPageView(position);
        }
    }

    /**
     * Returning false opts this screen out of automatic screen-view reporting; views are logged
     * per guide page through logQuickTourPageView instead.
     */
    @Override
    protected boolean shouldAutoReportScreenView() {
        return false;
    }

    /**
     * The screen name is "QuickGuide" followed by the zero-based page index, for example position
     * 1 gives "QuickGuide1"; analyticsController is the inherited injected field.
     */
    public void logQuickTourPageView(int position) {
        analyticsController.logScreenView("QuickGuide" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This logs the current page each time the screen resumes, so a return to the guide counts as
     * a view even when no page change happens. It reads startGuideViewPager, which is only set on
     * the guide path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logQuickTourPageView(startGuideViewPager.getCurrentItem());
    }
}
