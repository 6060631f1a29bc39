/*
 * Turns weather codes and alert type/level pairs into drawable resource IDs or file names.
 * getWeatherIconId asks TimeUtils whether it is night and passes that to resolveWeatherIconId.
 * That method first normalises the code with mapWeatherCode, then tries a chain of resource names
 * until one exists. warningFileName is independent and only builds a string.
 */
package com.solrerio.uweather.icon;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 天气图标获取
 */
@Deprecated
public final class WeatherIcons {

	public  interface IconFilter {
		public boolean isValid();
	}
	
	/**
	 * 根据当前是否夜间获取天气图标的资源ID
	 * 
	 * @param wcode 天气代号
	 */
	public static int getWeatherIconId(Context context, String wcode, String mode) {
		return resolveWeatherIconId(context, wcode, mode,TimeUtils.isNightTime(context));
	}
	
	/** 解析天气code转化为对应的天气图标ID  */
	public static int resolveWeatherIconId(Context context, String wcode, String mode, boolean isNight) {
		Resources resources = context.getResources();
		String pkgName = context.getPackageName();

		String weatherCode = mapWeatherCode(wcode);
		// 获取天气图片id
		int resourceId = 0;
		// Night tries weather<code>n<mode>, then weather<code><mode>; day tries only
		// weather<code><mode>. Both then fall back to plain weather and finally weatherna<mode>.
		// getIdentifier returns 0 for a missing name, so 0 comes back when all of them fail.
		// Example: code "21" with an empty mode at night tries weather08n, then weather08.
		if (isNight) {
			resourceId = resources.getIdentifier("weather" + weatherCode + "n"
					+ mode, "drawable",
					pkgName);
			// 如果没找到，再找默认的
			if (resourceId <= 0) {
				resourceId = resources.getIdentifier("weather" + weatherCode + mode,
						"drawable", pkgName);
			}
		} else {
			resourceId = resources.getIdentifier("weather" + weatherCode + mode,
					"drawable", pkgName);
		}

		// 如果上一步没找到
		if (resourceId <= 0) {
			resourceId = resources.getIdentifier("weather", "drawable",
					pkgName);
		}
		// 如果上一步没找到
		if (resourceId <= 0) {
			resourceId = resources.getIdentifier("weatherna" + mode, "drawable",
					pkgName);
		}
		return resourceId;
	}
	
	/** 将天气代号映射为图标使用的天气代号  */
	private static String mapWeatherCode(String wcode) {
		if (!TextUtils.isEmpty(wcode)) {
			// Integer.valueOf throws NumberFormatException for a non-numeric code. Unlisted codes
			// return the original string unchanged, so "7" stays "7" and does not become "07".
			switch (Integer.valueOf(wcode)) {
			case 21:
				wcode = "08";
				break;
			case 22:
				wcode = "09";
				break;
			case 23:
				wcode = "10";
				break;
			case 24:
				wcode = "11";
				break;
			case 25:
				wcode = "12";
				break;
			case 33:
				wcode = "14";
				break;
			case 57:
			case 58:
				wcode = "18";
				break;
			case 49:
				wcode = "18";
				break;
			case 32:
				wcode = "18";
				break;
			case 54:
			case 55:
			case 56:
				wcode = "53";
				break;
			case 26:
				wcode = "15";
				break;
			case 27:
				wcode = "16";
				break;
			case 28:
				wcode = "17";
				break;
			}
		}
		return wcode;
	}

	/** 预警图标的文件名解析  */
	public static String warningFileName(String warningType,String warningLevel) 
	{
		StringBuilder fileName = new StringBuilder("warning_");
		// The test uses contains, not startsWith, so "gd" anywhere in the type triggers mapping.
		// replace removes every "gd" before parsing, and a parse failure leaves -1, which falls to
		// the default and keeps the type as given. A null type appends "null".
		if (warningType != null
				&& warningType.contains("gd")
				&& !warningType.startsWith("gd09")) {
			// 将gd开头的预警代号映射为统一的预警代号
			int warningCode = -1;
			try {
				 warningCode = Integer.valueOf(warningType.replace("gd", ""));
			} catch (Exception e) {
			}
			
			String mappedType;
			switch (warningCode) {
			case 10:
				mappedType = "01";
				break;
			case 1:
				mappedType = "02";
				break;
			case 7:
				mappedType = "04";
				break;
			case 8:
				mappedType = "09";
				break;
			case 2:
				mappedType = "07";
				break;
			case 3:
				mappedType = "10";
				break;
			case 5:
				mappedType = "14";
				break;
			case 4:
				mappedType = "12";
				break;
			case 6:
				mappedType = "13";
				break;
			default:
				mappedType = warningType;
				break;
			}
			fileName.append(mappedType);
		} else { 
			fileName.append(warningType); 
		} 

		fileName.append("_"); 
		// Only types starting with "gd" get their level re-coded as one less, zero-padded below
		// 10. Example: type "gd10" with level "3" gives "warning_01_02".
		if (warningType != null && warningType.startsWith("gd") && warningLevel != null) {
			// 需要重新定义预警等级
			try {
				int warningLevelCode = Integer.valueOf(warningLevel) - 1;
				if (warningLevelCode < 10) {
					fileName.append("0");
				}
				fileName.append(warningLevelCode);
			} catch (Exception e) {
				fileName.append(warningLevel);
			}
		} else {
			fileName.append(warningLevel);
		}
		return fileName.toString(); 
	} 
	 
}
