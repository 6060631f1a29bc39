/*
 * Shows the warning entries passed in the intent as swipeable pages, each with an icon, title,
 * type, features and advice text. A row of dots appears when there is more than one entry.
 * readEntities must fill entities before initViews and the adapter read it. The OK button animates
 * both buttons and opens ShareHelper's dialog. This activity drives that helper through onStart,
 * onStop, onDestroy and activity results. captureWindow returns a bitmap of the window's decor
 * view.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.R;
import com.solrerio.uweather.data.NowAlarm.WEntity;
import com.solrerio.uweather.icon.ShareHelper;
import com.solrerio.uweather.icon.WeatherIcons;

/**
 * Shows warning bulletins, one per ViewPager page.
 */
public class WarningActivity extends BaseActivity implements View.OnClickListener {

    private ShareHelper shareHelper;
    /**
     * Built with the activity instance when it is constructed, before onCreate, and handed to
     * ShareHelper there.
     */
    private ShareHelper.ShareCallback shareCallback = new WarningShareCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903055);

        readEntities(getIntent());

        // shareHelper must exist before onStart calls resume, so it is built here rather than
        // later.
        shareHelper = new ShareHelper(this, shareCallback, false);

        initViews();

    }


    private WEntity[] entities;

    private void readEntities(Intent myIntent) {
        // The intent must carry the array under this key; a null intent leaves entities null.
        if (null != myIntent) {
            Parcelable[] entityParcels = myIntent.getParcelableArrayExtra("PARAMS_WARNING_ENTITY");
            entities = new WEntity[entityParcels.length];
            // Each element is cast on its own because the returned array's runtime type is
            // Parcelable[]. Casting the whole array to WEntity[] would throw ClassCastException.
            for (int i = 0; i < entityParcels.length; i++) {
                entities[i] = (WEntity) entityParcels[i];
            }
        }
    }

    View closeButton;
    View confirmButton;
    LinearLayout dotsLayout;

    private void initViews() {
        closeButton = findViewById(R.id.id_btn_close);
        closeButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.id_btn_ok);
        confirmButton.setOnClickListener(this);
        ViewPager warningViewPager = (ViewPager) findViewById(R.id.id_view_warning);
        warningViewPager.setAdapter(new WarningPagerAdapter());
        dotsLayout = (LinearLayout) findViewById(R.id.id_image_circles);
        // Dots appear only for two or more entries; with one entry the row is hidden and no page
        // listener is added.
        if (entities.length > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            // Sizes are in dp, scaled to pixels by density. At 2.0 a dot is 16 px wide with a 60
            // px left margin; the cast truncates, so at 1.5 they are 12 and 45.
            int diameter = (int) (8 * getResources().getDisplayMetrics().density);
            int leftMargin = (int) (30 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < entities.length; i++) {
                View iconView = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(diameter, diameter);
                layoutParams.leftMargin = leftMargin;
                // The dot for page 0 gets a different background from the others.
                iconView.setBackgroundResource(i == 0 ? 2130837642 : 2130837641);
                dotsLayout.addView(iconView, layoutParams);
            }
            warningViewPager.addOnPageChangeListener(new WarningPageListener(this));
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
    }

    private final class WarningPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return entities.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns the inflated
            // view as the key.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final WEntity entity = entities[position];
            View view = getLayoutInflater().inflate(2130903106, container, false);
            ImageView warningImageView = (ImageView) view.findViewById(R.id.id_image_warning);
            TextView warningAdviceTv = (TextView) view.findViewById(R.id.id_text_advice);
            TextView warningTitle = (TextView) view.findViewById(R.id.id_text_warning);
            TextView warningTypeTv = (TextView) view.findViewById(R.id.id_text_type);
            TextView warningFeaturesTv = (TextView) view.findViewById(R.id.id_text_feats);
            if (null != entities) {
                // The drawable is looked up by the name built from W4 and W6. getIdentifier
                // returns 0 for an unknown name, and a fixed fallback image is then used.
                String fileName = WeatherIcons.warningFileName(entity.getW4(), entity.getW6());
                int id = getResources().getIdentifier(fileName, "drawable", getPackageName());
                if (0 != id) {
                    warningImageView.setImageResource(id);
                } else {
                    warningImageView.setImageResource(2130837832);
                }
            } else {
                showToast(getString(2131230751));
            }

            // The title joins W1, W2 and W3 with no separator.
            warningTitle.setText(entity.getW1() + entity.getW2() + entity.getW3());
            warningTypeTv.setText(entity.getW8());
            warningFeaturesTv.setText(entity.getW9());
            StringBuilder sb = new StringBuilder();
            sb.append(entity.getW5()).append(entity.getW7());
            // The closing string is appended only when W5 plus W7 does not already contain it, so
            // it shows at most once.
            if (!sb.toString().contains(getString(2131230854))) {
                sb.append(getString(2131230854));
            }
            warningAdviceTv.setText(sb.toString());

            // The page must be added to the container here; destroyItem later removes this same
            // view.
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_close:
                finish();
                break;
            case R.id.id_btn_ok:
                // Both buttons start the same animation while the share dialog opens.
                confirmButton.startAnimation(AnimationUtils.loadAnimation(this, 2130968580));
                closeButton.startAnimation(AnimationUtils.loadAnimation(this, 2130968580));
                shareHelper.showDialog();
                break;
        }
    }

    @Override
    protected void onStart() {
        // resume and pause pair with onStart and onStop; release in onDestroy ends the helper.
        shareHelper.resume();
        super.onStart();
    }

    @Override
    protected void onStop() {
        shareHelper.pause();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        shareHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to shareHelper.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }

    final Bitmap captureWindow() {
        // The decor view is the window's top-level view, so the capture covers the whole window,
        // not only the layout set by setContentView.
        View content = getWindow().getDecorView();
        return ShareHelper.captureView(content);
    }
}
