/*
 * Holds action bar drawables, colors and style ids resolved from a theme, plus a helper that
 * re-themes a context.
 */
package com.instabug.library.internal.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ActionBarStyle {
	public Drawable actionBarBackground;
	public Drawable actionBarSplitBackground;
	public int textColorPrimary;
	public Drawable windowBackground;
	public int titleTextStyle;
	public int	widgetTheme;

	static Context resolveThemeContext(Context context, int widgetThemeAttr) {
		TypedValue value = new TypedValue();
		Resources.Theme theme = context.getTheme();
		// Wraps the context only when the attribute resolves to a real resource; otherwise the
		// original context comes back unchanged.
		if (theme.resolveAttribute(widgetThemeAttr, value, true) && value.resourceId != 0) {
			context = new ContextThemeWrapper(context, value.resourceId);
		}
		return context;
	}
}
