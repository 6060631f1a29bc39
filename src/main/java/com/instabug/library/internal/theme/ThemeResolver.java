/*
 * Reads the host activity's action bar look out of its theme into an ActionBarStyle: title text
 * style, background and split background, widget text color and window background. Attribute ids
 * are found by name in the app's package, or taken from the framework when the ActionBarSherlock
 * class is on the classpath. Drawables and the title style are read in the action bar theme
 * context. The color comes from a widget theme built on top of the activity theme.
 */
package com.instabug.library.internal.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import java.util.Arrays;

public final class ThemeResolver {
	public static ActionBarStyle resolve(Activity activity) {
		Resources r = activity.getResources();
		String packageName = activity.getApplication().getPackageName();

		ActionBarStyle as = new ActionBarStyle();

		// getIdentifier returns 0 when the app declares no attribute of that name.
		int actionBarTheme = r.getIdentifier("actionBarTheme", "attr", packageName);
		Context themeContext = ActionBarStyle.resolveThemeContext(activity, actionBarTheme);

		int backgroundAttribute = r.getIdentifier("background", "attr", packageName);
		int backgroundSplitAttribute = r.getIdentifier("backgroundSplit", "attr", packageName);
		int titleTextStyleAttribute = r.getIdentifier("titleTextStyle", "attr", packageName);
		int actionBarStyle = r.getIdentifier("actionBarStyle", "attr", packageName);

		// With ActionBarSherlock on API 14+, the framework attributes apply
		try {
			Class.forName("com.actionbarsherlock.app.SherlockActivity");
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				backgroundAttribute = android.R.attr.background;
				backgroundSplitAttribute = android.R.attr.backgroundSplit;
				titleTextStyleAttribute = android.R.attr.titleTextStyle;
				actionBarStyle = android.R.attr.actionBarStyle;
			}

		} catch (ClassNotFoundException e) {}

		int attributes[] = new int[] {
				titleTextStyleAttribute,
				backgroundAttribute,
				backgroundSplitAttribute
		};

		// obtainStyledAttributes expects the attribute ids in ascending order, so the reads below
		// find each index with binarySearch; for example ids 30, 10, 20 sort to 10, 20, 30, and
		// the title style, id 30, lands at index 2.
		Arrays.sort(attributes);

		TypedValue value = new TypedValue();

		themeContext.getTheme().resolveAttribute(actionBarStyle, value, true);
		int actionBarStyleResourceId = value.resourceId;
		TypedArray array = themeContext.getTheme().obtainStyledAttributes(actionBarStyleResourceId, attributes);

		as.titleTextStyle = array.getResourceId(Arrays.binarySearch(attributes, titleTextStyleAttribute), 0);
		as.actionBarBackground = array.getDrawable(Arrays.binarySearch(attributes, backgroundAttribute));
		as.actionBarSplitBackground = array.getDrawable(Arrays.binarySearch(attributes, backgroundSplitAttribute));

		// Themes without a split background reuse the main one.
		if (as.actionBarSplitBackground == null) {
			as.actionBarSplitBackground = as.actionBarBackground;
		}

		array.recycle();

		int widgetThemeResourceId = r.getIdentifier("actionBarWidgetTheme", "attr", packageName);
		try {
			Class.forName("com.actionbarsherlock.app.SherlockActivity");
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				widgetThemeResourceId = android.R.attr.actionBarWidgetTheme;
			}

		} catch (ClassNotFoundException e) {}

		TypedValue typedValue = new TypedValue();
		int themeId;
		Resources.Theme theme = activity.getTheme();
		Resources.Theme widgetTheme = null;
		// When an action bar theme is set, the widget theme attribute is looked up in a copy of
		// the activity theme with that style applied; otherwise it is looked up in the activity
		// theme itself.
		theme.resolveAttribute(actionBarTheme, typedValue, true);

		if (typedValue.resourceId != 0) {
			widgetTheme = activity.getResources().newTheme();
			widgetTheme.setTo(theme);
			widgetTheme.applyStyle(typedValue.resourceId, true);
			
			widgetTheme.resolveAttribute(widgetThemeResourceId, typedValue, true);
		} else {
			theme.resolveAttribute(widgetThemeResourceId, typedValue, true);
		}

		themeId = typedValue.resourceId;
		if (themeId != 0) {
			if (widgetTheme == null) {
				widgetTheme = activity.getResources().newTheme();
				widgetTheme.setTo(activity.getTheme());
			}

			widgetTheme.applyStyle(themeId, true);
		}

		Context widgetContext = activity;
		if (widgetTheme != null) {
			// A wrapper with no theme resource gets the built theme copied in, so color lookups
			// see it.
			widgetContext = new ContextThemeWrapper(activity, 0);
			widgetContext.getTheme().setTo(widgetTheme);
		}

		TypedValue tv = new TypedValue();
		int colorControlNormalResourceId = r.getIdentifier("colorControlNormal", "attr", packageName);

		try {
			Class.forName("com.actionbarsherlock.app.SherlockActivity");
			// With ActionBarSherlock the framework primary text color is used, whatever the API
			// level.
			colorControlNormalResourceId = android.R.attr.textColorPrimary;
		} catch (ClassNotFoundException e) {}

		widgetContext.getTheme().resolveAttribute(colorControlNormalResourceId, tv, true);

		as.textColorPrimary = getColorAttribute(widgetContext, colorControlNormalResourceId);

		as.windowBackground = activity.getWindow().getDecorView().getBackground();

		return as;
	}

	private static int getColorAttribute(Context context, int resourceId) {
		// Returns 0 when the attribute holds no color; the array is recycled even if getColor
		// throws.
		TypedArray array = context.obtainStyledAttributes(null , new int[] { resourceId });

		try {
			return array.getColor(0, 0);
		} finally {
			array.recycle();
		}
	}

}
