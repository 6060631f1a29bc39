/*
 * Holds one snapshot of current weather for an area as plain strings, and can be written with Java
 * serialization. fromJson copies values out of a parsed JSON object, and callers then read them
 * through getters; setters let code fill or change fields one at a time. Nothing ties one field to
 * another, so a partly filled object is valid as far as this class goes.
 */
package com.solrerio.uweather.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, numbers included, so readings such as tmp or aqi reach callers as text
 * and must be parsed by whoever needs arithmetic. Until fromJson or a setter runs, the
 * numeric-looking fields hold "0" and the text fields hold the empty string.
 */
public class CurrentWeather implements Serializable {
	
	/**
	 * Java serialization compares this ID on read, so objects written by one build can be read by
	 * another only while the value matches.
	 */
	private static final long serialVersionUID = 7383537137186560380L;
	
	// 定位地区的地区编码
	private String areaid = "0";

	// 天气图标
	private String wcode = "0";
	// 温度
	private String tmp = "0";

	// 风速
	private String wind = "0";

	// 湿度
	private String hum = "0";
	// 体感温度
	private String st = "0";
	// 体感温度描述
	private String tip_st = "";
	// 清新指数
	private String aqi = "0";
	// 清新指数描述
	private String tip_aqi = "";

	// 天气描述英文
	private String wen = "";

	// 天气描述中文
	private String wcn = "";

	// 详细天气描述
	private String wtxt = "";

	// 背景图片
	private String bg = "";

	// 清新指数描述信息
	private String txt_aqi = "";

	// 体感温度描述信息
	private String txt_st = "";

	// 返回这条天气数据的时间
	private  String time = "";
	// 返回这条天气数据的时间数字
	private String upTime = "201601112217";

	// 实况气象数据的风向描述信息
	private String wdirDesc = "";

	// 气象预警信息
	private String warn = "";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getWcode() {
		return wcode;
	}

	public void setWcode(String wcode) {
		this.wcode = wcode;
	}

	/**
	 * getTemp/setTemp and getTmp/setTmp read and write the same tmp field, so a write through
	 * either pair is seen by the other.
	 */
	public String getTemp() {
		return tmp;
	}

	public void setTemp(String temp) {
		this.tmp = temp;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getTmp() {
		return tmp;
	}

	public void setTmp(String tmp) {
		this.tmp = tmp;
	}

	public String getWcn() {
		return wcn;
	}

	public void setWcn(String wcn) {
		this.wcn = wcn;
	}

	public String getHum() {
		return hum;
	}

	public void setHum(String hum) {
		this.hum = hum;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getTip_st() {
		return tip_st;
	}

	public void setTip_st(String tip_st) {
		this.tip_st = tip_st;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getTip_aqi() {
		return tip_aqi;
	}

	public void setTip_aqi(String tip_aqi) {
		this.tip_aqi = tip_aqi;
	}

	public String getWen() {
		return wen;
	}

	public void setWen(String wen) {
		this.wen = wen;
	}

	public String getWtxt() {
		return wtxt;
	}

	public void setWtxt(String wtxt) {
		this.wtxt = wtxt;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getTxt_aqi() {
		return txt_aqi;
	}

	public void setTxt_aqi(String txt_aqi) {
		this.txt_aqi = txt_aqi;
	}

	public String getTxt_st() {
		return txt_st;
	}

	public void setTxt_st(String txt_st) {
		this.txt_st = txt_st;
	}

	public String getWdirDesc() {
		return wdirDesc;
	}

	public void setWdirDesc(String wdirDesc) {
		this.wdirDesc = wdirDesc;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

	/**
	 * optString returns an empty string for a missing key, so every field is overwritten, areaid
	 * excepted; a missing or empty wcode gives "00".
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException  {
		// A null object is ignored, which leaves the defaults or earlier values in place rather
		// than blanking them.
		if( jsonObject != null ) {
			wcode = jsonObject.optString("wcode");
			wdirDesc = jsonObject.optString("wdirDesc");
			tmp = jsonObject.optString("tmp");
			hum = jsonObject.optString("hum");
			st = jsonObject.optString("st");
			wind = jsonObject.optString("wind");
			tip_st = jsonObject.optString("tip_st");
			aqi = jsonObject.optString("aqi");
			tip_aqi = jsonObject.optString("tip_aqi");
			wen = jsonObject.optString("wen");
			wcn = jsonObject.optString("wcn");
			wtxt = jsonObject.optString("wtxt");
			bg = jsonObject.optString("bg");
			wcode = jsonObject.optString("wcode");
			txt_aqi = jsonObject.optString("txt_aqi");
			txt_st = jsonObject.optString("txt_st");
			time = jsonObject.optString("time");
			warn = jsonObject.optString("warn");
			upTime = jsonObject.optString("upTime");
			// optString yields "" rather than null for a missing key, so the length test is what
			// catches an absent code.
			if( wcode == null || wcode.length() == 0) {
				wcode = "00";
			}
		}
	}

	/**
	 * upTime keeps its built-in default only until fromJson runs; after that it holds whatever the
	 * JSON had, possibly an empty string.
	 */
	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	@Override
	public String toString() {
		// Lists all nineteen fields, areaid first, each in single quotes, so an empty value prints
		// as '' while a null set through a setter prints as 'null'.
		return "CurrentWeather{" +
				"areaid='" + areaid + '\'' +
				", wcode='" + wcode + '\'' +
				", tmp='" + tmp + '\'' +
				", wind='" + wind + '\'' +
				", hum='" + hum + '\'' +
				", st='" + st + '\'' +
				", tip_st='" + tip_st + '\'' +
				", aqi='" + aqi + '\'' +
				", tip_aqi='" + tip_aqi + '\'' +
				", wen='" + wen + '\'' +
				", wcn='" + wcn + '\'' +
				", wtxt='" + wtxt + '\'' +
				", bg='" + bg + '\'' +
				", txt_aqi='" + txt_aqi + '\'' +
				", txt_st='" + txt_st + '\'' +
				", time='" + time + '\'' +
				", upTime='" + upTime + '\'' +
				", wdirDesc='" + wdirDesc + '\'' +
				", warn='" + warn + '\'' +
				'}';
	}
}
