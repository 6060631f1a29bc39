/*
 * Drives a multi-step help overlay on the main weather screen, where each step is one boolean key
 * in the activity's private preferences. The constructor inflates the overlay from a view stub
 * only while some key is still false, and a posted LayoutGuideTask measures it after layout.
 * Callers pass advanceGuide the menu state and scroll offset; it picks the next pending step,
 * shows that step's hints and attaches the listener class for that step. Each listener saves its
 * key and hides its hints, then either calls clearGuideIfDone or shows the next step directly.
 * advanceGuide does nothing until layoutGuideView has set the measured sizes.
 */
package com.solrerio.uweather.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.ViewUtils;

/**
 * Controller for the step-by-step guide overlay shown on the main screen.
 *
 * <p>The overlay is progressively revealed as the user scrolls and interacts
 * with the view; each completed step is persisted in {@link SharedPreferences}
 * and removed once all steps are done.
 */
public final class GuideController {
    /**
     * The listener classes read and write the step keys through this shared reference.
     */
    SharedPreferences prefs;
    /**
     * Null once every step key is true; isGuideShown reports only this, so null here turns
     * advanceGuide into a no-op.
     */
    View guideView;

    /**
     * Window height minus header height, set by layoutGuideView; -1 means not yet measured, and
     * advanceGuide then returns -1 without acting.
     */
    private int overlayHeight = -1;
    /**
     * One weather detail row in pixels; the rain step opens once the scroll passes it, week and
     * hours at scrollStep + overlayHeight.
     */
    private int scrollStep = -1;

    /**
     * Preferences are read first because allGuidesDone needs them; when every step is stored as
     * done, the stub is never inflated.
     */
    public GuideController(WeatherMainActivity activity) {
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
        if (!allGuidesDone()) {
            createGuideView(activity);
        } else {
            guideView = null;
        }
    }

    public final boolean isGuideShown() {
        return guideView != null;
    }

    /**
     * True only when all seven keys are true; a missing key counts as false, so a fresh install
     * shows the guide.
     */
    private boolean allGuidesDone() {
        return prefs.getBoolean("MAIN_GUIDE_DRAWER", false)
                && prefs.getBoolean("MAIN_GUIDE_SHARE", false)
                && prefs.getBoolean("MAIN_GUIDE_RAIN", false)
                && prefs.getBoolean("MAIN_GUIDE_WEEK", false)
                && prefs.getBoolean("MAIN_GUIDE_HOURS", false)
                && prefs.getBoolean("MAIN_GUIDE_SHAKE", false)
                && prefs.getBoolean("SP_ADD_ADDRESS", false);
    }

    /**
     * Returns the offset the shown step scrolls its overlay to: 0 for drawer or share, scrollStep
     * for rain, scrollStep + overlayHeight for week or hours, and -1 for the address step or when
     * nothing is shown. Example: scrollStep 300, overlayHeight 1500, drawer and share done, rain
     * pending, scrollY 400 shows rain and returns 300.
     */
    public final int advanceGuide(boolean menuShowing, int scrollY, boolean weekDetailSelected) {
        int result = -1;
        if (overlayHeight != -1 && isGuideShown()) {
            // While the menu shows, only the address step can appear.
            if (menuShowing) {
                if (!prefs.getBoolean("SP_ADD_ADDRESS", false)) {
                    showAddressGuide();
                }
            } else if ((prefs.getBoolean("MAIN_GUIDE_DRAWER", false)
                    && prefs.getBoolean("MAIN_GUIDE_SHARE", false))
                    || scrollY < 0) {
                // Reached when drawer and share are both done or scrollY is negative; rain needs
                // scrollY strictly above scrollStep, so 301 opens it for scrollStep 300 but 300
                // does not.
                if (!prefs.getBoolean("MAIN_GUIDE_RAIN", false) && scrollY > scrollStep) {
                    showRainGuide();
                    result = scrollStep;
                } else if ((prefs.getBoolean("MAIN_GUIDE_WEEK", false)
                        && prefs.getBoolean("MAIN_GUIDE_SHAKE", false))
                        || scrollY < scrollStep + overlayHeight
                        || weekDetailSelected) {
                    // Hours needs both the week detail and a scroll of at least scrollStep
                    // + overlayHeight.
                    if (!prefs.getBoolean("MAIN_GUIDE_HOURS", false)
                            && scrollY >= scrollStep + overlayHeight
                            && weekDetailSelected) {
                        showHoursGuide();
                        result = scrollStep + overlayHeight;
                    }
                } else {
                    // Reached when the rain branch was skipped, week or shake is pending, scrollY
                    // is at least scrollStep + overlayHeight and the week detail is not selected;
                    // with 300 and 1500, scrollY 1800 qualifies.
                    showWeekGuide();
                    result = scrollStep + overlayHeight;
                }
            } else {
                // Drawer or share is still pending and scrollY is non-negative, so that step comes
                // before any scroll-based one.
                showDrawerOrShareGuide();
                result = 0;
            }
        }
        return result;
    }

    /**
     * Unlike the other steps this one does not scroll the overlay; advanceGuide calls it only
     * while the menu is showing.
     */
    private void showAddressGuide() {
        guideView.setVisibility(View.VISIBLE);
        ViewUtils.findView(guideView, R.id.pop_address).setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new AddressGuideListener(this));
    }

    /**
     * Inflating replaces the stub, so this can run only once; the overlay starts GONE, and sizing
     * is posted because views have no measured height before layout.
     */
    private void createGuideView(WeatherMainActivity activity) {
        guideView = ((ViewStub) activity.findViewById(R.id.guide_stub)).inflate();
        guideView.setVisibility(View.GONE);
        guideView.post(new LayoutGuideTask(this, activity));
    }

    /**
     * Sizes the overlay parts from the live screen: the right-arrow view matches the header, and
     * both backgrounds fill the rest. Example: decor view 1920 and header 420 give overlayHeight
     * 1500.
     */
    final void layoutGuideView(WeatherMainActivity activity) {
        int headerHeight = activity.findViewById(R.id.header_layout).getHeight();
        overlayHeight = activity.getWindow().getDecorView().getHeight() - headerHeight;
        setViewHeight(ViewUtils.findView(guideView, R.id.m2_right_arrow), headerHeight);
        setViewHeight(ViewUtils.findView(guideView, R.id.guide_bg), overlayHeight);
        // getDimension returns pixels as a float; the cast drops the fraction, so 300.5 becomes
        // 300.
        scrollStep = (int) activity.getResources().getDimension(R.dimen.weather_detail_height);
        setViewHeight(ViewUtils.findView(guideView, R.id.guide_bg2), overlayHeight);
    }

    /**
     * A null lookup result is skipped instead of throwing.
     */
    private static void setViewHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Scrolls the overlay to the top; the drawer hint is checked before the share hint, so share
     * appears only after drawer is saved.
     */
    final void showDrawerOrShareGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewUtils.findView(guideView, R.id.guide_scroll_view))
                .scrollTo(0, 0);
        if (!prefs.getBoolean("MAIN_GUIDE_DRAWER", false)) {
            ViewUtils.findView(guideView, R.id.m1_left_arrow).setVisibility(View.VISIBLE);
            ViewUtils.findView(guideView, R.id.cavern_drawer).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new DrawerGuideListener(this));
        } else if (!prefs.getBoolean("MAIN_GUIDE_SHARE", false)) {
            ViewUtils.findView(guideView, R.id.m1_right_arrow).setVisibility(View.VISIBLE);
            ViewUtils.findView(guideView, R.id.cavern_share).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new ShareGuideListener(this));
        }
    }

    /**
     * Scrolls to scrollStep, the same offset advanceGuide returns for this step, then shows the
     * three hint texts and the rain highlight.
     */
    private void showRainGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewUtils.findView(guideView, R.id.guide_scroll_view))
                .scrollTo(0, scrollStep);
        ViewUtils.findView(guideView, R.id.q21_w).setVisibility(View.VISIBLE);
        ViewUtils.findView(guideView, R.id.q22_w).setVisibility(View.VISIBLE);
        ViewUtils.findView(guideView, R.id.q23_w).setVisibility(View.VISIBLE);
        ViewUtils.findView(guideView, R.id.cavern_rain).setVisibility(View.VISIBLE);
        guideView.setOnClickListener(new RainGuideListener(this));
    }

    /**
     * Week and shake share one offset; WeekGuideListener calls this again after saving the week
     * key, so the shake hint follows without any further scrolling.
     */
    final void showWeekGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewUtils.findView(guideView, R.id.guide_scroll_view))
                .scrollTo(0, overlayHeight + scrollStep);
        if (!prefs.getBoolean("MAIN_GUIDE_WEEK", false)) {
            ViewUtils.findView(guideView, R.id.q31_w).setVisibility(View.VISIBLE);
            ViewUtils.findView(guideView, R.id.cavern_week).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new WeekGuideListener(this));
        } else if (!prefs.getBoolean("MAIN_GUIDE_SHAKE", false)) {
            ViewUtils.findView(guideView, R.id.shake_warning).setVisibility(View.VISIBLE);
            ViewUtils.findView(guideView, R.id.shake_hand).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new ShakeGuideListener(this));
        }
    }

    /**
     * Uses the same offset as the week step; the hours key is checked again here before the hints
     * are shown.
     */
    private void showHoursGuide() {
        guideView.setVisibility(View.VISIBLE);
        ((ScrollView) ViewUtils.findView(guideView, R.id.guide_scroll_view))
                .scrollTo(0, overlayHeight + scrollStep);
        if (!prefs.getBoolean("MAIN_GUIDE_HOURS", false)) {
            ViewUtils.findView(guideView, R.id.hour_warning).setVisibility(View.VISIBLE);
            ViewUtils.findView(guideView, R.id.cavern_hours).setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new HoursGuideListener(this));
        }
    }

    /**
     * Dropping the reference makes isGuideShown false and stops advanceGuide; the inflated view is
     * not removed here, only already hidden by the calling listener.
     */
    final void clearGuideIfDone() {
        if (allGuidesDone()) {
            guideView = null;
        }
    }
}
