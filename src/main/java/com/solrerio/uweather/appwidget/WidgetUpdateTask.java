/*
 * Defers one widget refresh: when run, it calls provider.updateWidget with the context and widget
 * id captured at construction, on whichever thread executes it.
 */
package com.solrerio.uweather.appwidget;

import android.content.Context;

final class WidgetUpdateTask implements Runnable
{
    final WidgetSimpleOneProvider provider;
    final Context context;
    final int appWidgetId;

    WidgetUpdateTask(WidgetSimpleOneProvider provider, Context context, int appWidgetId)
    {
        this.provider = provider;
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final void run()
    {
        provider.updateWidget(context, appWidgetId);
    }
}
