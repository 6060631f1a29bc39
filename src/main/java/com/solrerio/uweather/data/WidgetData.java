package com.solrerio.uweather.data;

/**
 * The place shown by one home-screen widget (a row of the WidgetLocation table).
 */
public class WidgetData extends PoiInfo {
    private static final long serialVersionUID = 1L;

    /**
     * The id of the widget this place belongs to; 0 until set.
     */
    private int widgetId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
