/*
 * Wheel selection handler on the report screen that picks an icon for the chosen weather entry and
 * records the matching weather code.
 */
package com.solrerio.uweather.activities;

import com.solrerio.uweather.R;
import com.solrerio.uweather.view.WheelView;

final class ReportWheelListener extends WheelView.OnWheelViewListener {
    final ReportActivity activity;

    ReportWheelListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int selectedIndex, String item) {
        // Indexes without a case, such as 3 or 4, keep the sunshine icon.
        int iconId = R.drawable.icon_sunshine;
        switch (selectedIndex) {
            case 2:
                iconId = R.drawable.icon_sunny;
                break;
            case 5:
                iconId = R.drawable.icon_rain;
                break;
            case 6:
                iconId = R.drawable.icon_snow;
                break;
            case 7:
                iconId = R.drawable.icon_fog;
                break;
            case 8:
                iconId = R.drawable.icon_ice;
                break;
            case 9:
                iconId = R.drawable.icon_rainbow;
                break;
            default:
                break;
        }
        // The icon is set first; the code lookup then reads weatherCodes[selectedIndex - 2], so
        // index 5 gives weatherCodes[3], and any index under 2 would throw
        // ArrayIndexOutOfBoundsException.
        this.activity.gifView.setBackgroundResource(iconId);
        // the wheel's first two positions are padding, so codes start at index 2
        this.activity.weatherCode = this.activity.weatherCodes[selectedIndex - 2];
    }
}
