/*
 * Holds a home-screen text with its font and background names, filled from JSON by fromJson.
 */
package com.solrerio.uweather.data;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeText {

	// 首页文本
	private String text;
	// 字体
	private String font;

	// 背景图片
	private String bg;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	/**
	 * With a null object nothing changes and the fields stay null; otherwise a missing key becomes
	 * an empty string, never null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			text = jsonObject.optString("text");
			font = jsonObject.optString("font");
			bg = jsonObject.optString("bg");
		}
	}

	@Override
	public String toString() {
		return "HOME_TEXT [text=" + text + ", font=" + font + ", bg=" + bg
				+ "]";
	}
}
