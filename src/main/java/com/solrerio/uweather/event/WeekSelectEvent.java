/*
 * Event holding a mode and a week index that is -1 until set.
 */
package com.solrerio.uweather.event;

public final class WeekSelectEvent {
    private int mode;
    private int weekIndex = -1;

    public WeekSelectEvent(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getWeekIndex() {
        return this.weekIndex;
    }

    /**
     * Only mode 1 stores the index; other modes ignore the call and keep -1.
     */
    public final void setWeekIndex(int weekIndex) {
        if (this.mode == 1) {
            this.weekIndex = weekIndex;
        }
    }
}
