/*
 * Keeps the last located longitude, latitude, city and full address in one private preferences
 * file, and reads them back with fixed fallbacks. getInstance must be called first, because it is
 * where the preferences and editor are created; each setter then writes its key and commits at
 * once.
 */
package com.solrerio.uweather.data;

import android.content.Context;
import android.content.SharedPreferences;

public class GLOBAL_DATA {

    private static SharedPreferences shared;
    private static SharedPreferences.Editor editor;
    private static GLOBAL_DATA instance;

    public static synchronized GLOBAL_DATA getInstance(
            Context context) {
        if (instance == null) {
            instance = new GLOBAL_DATA();
            // The application context is used so the stored preferences object does not hold on to
            // an activity. Calls after the first ignore their context argument.
            shared = context.getApplicationContext().getSharedPreferences(
                    "userInfo1", Context.MODE_PRIVATE);
            editor = shared.edit();
            editor.apply();
        }
        return instance;
    }

    //定位后存储当前地点经度
    public void setLng(String lng){
        editor.putString("currLon", lng).commit();
    }

    //定位后存储当前地点纬度
    public void setLat(String lat){
        editor.putString("currLat", lat).commit();
    }

    //定位后存储当前地点的所在城市
    public void setCity(String city){
        editor.putString("currAddr", city).commit();
    }

    //定位后存储当前地点的详细地址
    public void setAddr(String addr){
        editor.putString("currFullAddr", addr).commit();
    }

    //获取当前地点经度
    public double getLng(){
        // A stored value that is not a number makes parseDouble throw NumberFormatException; trim
        // only removes surrounding spaces.
        return Double.parseDouble(shared.getString("currLon","116.404").trim());
    }

    //获取当前地点纬度
    public double getLat(){
        return Double.parseDouble(shared.getString("currLat", "39.915").trim());
    }

    //获取定位城市
    public String getLocatedCity(){
        return shared.getString("currAddr", "北京");
    }

    //获取定位地址
    public String getLocatedAddr(){
        return shared.getString("currFullAddr", "中国北京市");
    }

    public void saveData(Context context){
    }

}
