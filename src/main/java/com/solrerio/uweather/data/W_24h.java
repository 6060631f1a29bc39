/*
 * Holds one hourly reading: numeric values for pressure, index, humidity, felt temperature, wind
 * direction and speed, plus text tips, weather names and integer tip type codes. It does no
 * parsing of its own, so whatever builds it must set each field through the setters, and toString
 * prints them all for logging.
 */
package com.solrerio.uweather.data;

/**
 * Primitive fields start at 0 or 0.0f while string fields start null, so a reading that was never
 * set looks the same as a real zero.
 */
public class W_24h {
	// 气压
	private int airp;
	//清爽指数
	private float aqi;
	//湿度
	private int hum;
	//体感温度
	private float st;

	//对应的时间
	private String time;
	//气压信息
	private String tip_airp;
	//清爽指数
	private String tip_aqi;
	//湿度
	private String tip_hum;
	//体感温度
	private String tip_st;
	//风速描述信息
	private String tip_wind;
	//空气状况
    private String wclass;
	//中文天气状况
	private String wcn;
	//天气代码
	private String wcode;
	//风向
	private float wdir;
	//风向的中文信息
	private String wdirdesc;
	//英文天气状况信息
	private String wen;
	//风速
	private float ws;
	//清爽指数类型代码
	private int tip_aqi_code;
	//湿度类型代码
	private int tip_hum_code;
	//体感温度类型代码
	private int tip_st_code;
	//风速类型代码
	private int tip_wind_code;

	/**
	 * The tip_*_code ints sit beside the tip_* strings, but nothing here keeps them in step;
	 * setting one leaves the other as it was.
	 */
	public int getTip_wind_code() {
		return tip_wind_code;
	}

	public void setTip_wind_code(int tip_wind_code) {
		this.tip_wind_code = tip_wind_code;
	}

	public int getTip_aqi_code() {
		return tip_aqi_code;
	}

	public void setTip_aqi_code(int tip_aqi_code) {
		this.tip_aqi_code = tip_aqi_code;
	}

	public int getTip_hum_code() {
		return tip_hum_code;
	}

	public void setTip_hum_code(int tip_hum_code) {
		this.tip_hum_code = tip_hum_code;
	}

	public int getTip_st_code() {
		return tip_st_code;
	}

	public void setTip_st_code(int tip_st_code) {
		this.tip_st_code = tip_st_code;
	}

	public int getAirp() {
		return airp;
	}

	public void setAirp(int airp) {
		this.airp = airp;
	}

	public float getAqi() {
		return aqi;
	}

	public void setAqi(float aqi) {
		this.aqi = aqi;
	}

	public int getHum() {
		return hum;
	}

	public void setHum(int hum) {
		this.hum = hum;
	}

	public float getSt() {
		return st;
	}

	public void setSt(float st) {
		this.st = st;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTip_airp() {
		return tip_airp;
	}

	public void setTip_airp(String tip_airp) {
		this.tip_airp = tip_airp;
	}

	public String getTip_aqi() {
		return tip_aqi;
	}

	public void setTip_aqi(String tip_aqi) {
		this.tip_aqi = tip_aqi;
	}

	public String getTip_hum() {
		return tip_hum;
	}

	public void setTip_hum(String tip_hum) {
		this.tip_hum = tip_hum;
	}

	public String getTip_st() {
		return tip_st;
	}

	public void setTip_st(String tip_st) {
		this.tip_st = tip_st;
	}

	public String getTip_wind() {
		return tip_wind;
	}

	public void setTip_wind(String tip_wind) {
		this.tip_wind = tip_wind;
	}

	public String getWclass() {
		return wclass;
	}

	public void setWclass(String wclass) {
		this.wclass = wclass;
	}

	public String getWcn() {
		return wcn;
	}

	public void setWcn(String wcn) {
		this.wcn = wcn;
	}

	public String getWcode() {
		return wcode;
	}

	public void setWcode(String wcode) {
		this.wcode = wcode;
	}

	/**
	 * wdir is a float and wdirdesc is separate text; this class does not derive one from the
	 * other.
	 */
	public float getWdir() {
		return wdir;
	}

	public void setWdir(float wdir) {
		this.wdir = wdir;
	}

	public String getWdirdesc() {
		return wdirdesc;
	}

	public void setWdirdesc(String wdirdesc) {
		this.wdirdesc = wdirdesc;
	}

	public String getWen() {
		return wen;
	}

	public void setWen(String wen) {
		this.wen = wen;
	}

	/**
	 * airp and hum are int, so any fraction must be dropped before their setters are called, while
	 * ws, aqi, st and wdir keep fractions as float.
	 */
	public float getWs() {
		return ws;
	}

	public void setWs(float ws) {
		this.ws = ws;
	}

	@Override
	public String toString() {
		// Prints the four type codes last, after ws, in a different order from the fields.
		return "W_24h [airp=" + airp + ", aqi=" + aqi + ", hum=" + hum
				+ ", st=" + st + ", time=" + time + ", tip_airp=" + tip_airp
				+ ", tip_aqi=" + tip_aqi + ", tip_hum=" + tip_hum + ", tip_st="
				+ tip_st + ", tip_wind=" + tip_wind + ", wclass=" + wclass
				+ ", wcn=" + wcn + ", wcode=" + wcode + ", wdir=" + wdir
				+ ", wdirdesc=" + wdirdesc + ", wen=" + wen + ", ws=" + ws
				+ ", tip_wind_code="+tip_wind_code+", tip_aqi_code=" + tip_aqi_code + ", " +
				"tip_hum_code=" + tip_hum_code+", tip_st_code="+tip_st_code+"]";
	}
}
