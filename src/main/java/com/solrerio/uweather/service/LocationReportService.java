/*
 * Background service that registers a push token with the server, reports the device position on a
 * repeating 45-minute alarm, and refreshes the stored position whenever the location client
 * delivers a fix. onCreate opens the preferences and starts the location client, so a fix can
 * arrive alongside any handled intent. onHandleIntent picks one of three paths by action: register
 * then schedule, report, or restart location. Registration compares the incoming token with the
 * saved one and sends either an update or a new-registration request. The response listeners save
 * the token through the shared editor only when the server answers with code 0, and reports read
 * the coordinates that onReceiveLocation last stored in GLOBAL_DATA.
 */
package com.solrerio.uweather.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixbevo.listener.LocationHelper;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;

public class LocationReportService extends IntentService implements BDLocationListener {
    /**
     * Static, so it is shared across service instances; it stays true until the first location
     * result arrives.
     */
    public static boolean firstLocation = true;
    private SharedPreferences preferences;
    /**
     * Package-visible so the response listeners can write the saved token. The same editor also
     * holds the removal queued in register, which takes effect only when one of those listeners
     * commits.
     */
    SharedPreferences.Editor editor ;
    /**
     * Started in onCreate and on the open action, and stopped after each fix in onReceiveLocation.
     */
    private LocationHelper locationClient;
    public LocationReportService() {
        super("LocationReportService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The registered token lives in this file under
        // "LocationReportService.REGISTER", and the response listeners write it through the shared
        // editor.
        preferences =  getSharedPreferences("PushSettingsActivity", MODE_PRIVATE);
        editor =preferences.edit();
        // The service passes itself as both context and listener, so fixes arrive in
        // onReceiveLocation.
        locationClient = LocationHelper.getInstance(this, this);
        locationClient.start();
    }
    /**
     * Lets the caller choose the worker thread name; the no-argument constructor uses the class
     * name.
     */
    public LocationReportService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Calls getAction() on the intent without a null check, so every intent sent here must
        // carry an action. An action matching none of the three branches does nothing.
        if (intent.getAction().equals("com.solrerio.uweather.LOCATION_REGISTER")) {
            String xg_token = intent.getStringExtra("LocationReportService.REGISTER");
            register(xg_token);//先注册token
            // Runs even when register returned early for an empty or unchanged token, so each
            // registration intent reschedules the alarm.
            scheduleReport(xg_token);//启动定时定位上报，每45分钟启动一次
        } else if (intent.getAction().equals("com.solrerio.uweather.LOCATION_REPORT")) {
            //获得token
            String xg_token = intent.getStringExtra("LocationReportService.REGISTER");
            reportLocation(xg_token);

        }else if(intent.getAction().equals("com.solrerio.uweather.ACTION_LOC_OPEN")){
            // Restarts the client that onReceiveLocation stopped, so a new fix can arrive.
            locationClient.start();
        }
    }

    //上报用户token来注册,更新token
    private void register(final String xg_token) {

        // A null or empty token sends nothing. The caller still schedules reports with that token.
        if (TextUtils.isEmpty(xg_token)){
            return;
        }

        // The empty default means no token is saved yet, which steers the branch below to a new
        // registration.
        String localToken = preferences.getString("LocationReportService.REGISTER", "");

        // The same token is already registered, so no network request is made.
        if ((localToken.equals(xg_token))) {
            //已经注册，不需要更新
            return;
        }
        //需要更新
        if (!TextUtils.isEmpty(localToken) && !TextUtils.isEmpty(xg_token)) {
            // 已经注册过，需要更新
            editor.remove("LocationReportService.REGISTER");
            // change
            String url =ApiUrls.getInstance().getTokenUpdateUrl(localToken, xg_token);
            // Runs when a different token is already saved. For example, with A saved and B
            // incoming, the URL is built from A and B, and on code 0 RegisterResponseListener
            // commits B together with the queued removal of A.
            ChangeRegisterRequest request = new ChangeRegisterRequest(this, url, new RegisterResponseListener(this, xg_token), new ChangeRegisterErrorListener(this), xg_token);
            //这里使用ImageCache里的RequestQueue
            ImageCache.getInstance(getApplicationContext()).getRequestQueue().add(request);

        } else {
            // 新注册
            String url = ApiUrls.getInstance().getTokenRegisterUrl(xg_token);
            // Runs when no token is saved; on code 0, NewRegisterResponseListener saves xg_token.
            // Both branches send through the request queue that ImageCache holds.
            NewRegisterRequest request = new NewRegisterRequest(LocationReportService.this, url, new NewRegisterResponseListener(LocationReportService.this, xg_token), new NewRegisterErrorListener(LocationReportService.this), xg_token);
            ImageCache.getInstance(getApplicationContext()).getRequestQueue().add(request);
        }

    }



    private void scheduleReport(String xg_token) {
        //启动alarm，定时上报位置
        long startTime = System.currentTimeMillis();

        // The action and extra key match the report branch of onHandleIntent, which reads the
        // token back out when the alarm fires.
        Intent locationReport = new Intent("com.solrerio.uweather.LOCATION_REPORT");
        locationReport.putExtra("LocationReportService.REGISTER", xg_token);
        locationReport.setClass(this, this.getClass());
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeat registrations reuse one
        // PendingIntent and replace its token extra. setRepeating with an equal PendingIntent then
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, locationReport, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        //45分钟上报一次
        int interval = 45*1000*60;
        // RTC does not wake the device, so a due report waits until the device is awake. The first
        // report is due now, and later ones come 45*60*1000 = 2,700,000 ms apart.
        alarm.setRepeating(AlarmManager.RTC, startTime, interval, pendingIntent);


    }

    private void reportLocation(String xg_token) {

        GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(getApplicationContext());
        // Coordinates come from GLOBAL_DATA as the last usable fix stored them, and are turned
        // into text by concatenation with an empty string.
        String url = ApiUrls.getInstance().getPositionUpdateUrl(xg_token,  "" + globalData.getLng(), "" + globalData.getLat());
        LocationReportRequest request = new LocationReportRequest(this, url, new LocationReportResponseListener(this), new LocationReportErrorListener(this), xg_token);
        //这里使用ImageCache里的RequestQueue
        ImageCache.getInstance(getApplicationContext()).getRequestQueue().add(request);

    }

    /**
     * 百度定位结果回调
     */
    @Override
    public void onReceiveLocation(BDLocation location) {

        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.getCity());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        GLOBAL_DATA globalData = GLOBAL_DATA.getInstance(getApplicationContext());
        // Latitude and longitude are stored only for the GPS, network and offline fixes; the
        // failure types listed above carry no position and keep the last one.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation) {
            globalData.setLat("" + location.getLatitude());
            globalData.setLng("" + location.getLongitude());
        }
        // A non-empty district sets the city and address from the fix. Otherwise an offline fix
        // sets the city to "lng,lat" (for example "116.4,39.9") and the address to "--", and every
        // other type leaves both unchanged.
        if (location.getDistrict()!=null && !"".equals(location.getDistrict())){
            globalData.setCity(location.getDistrict());
            globalData.setAddr(location.getAddrStr());
        }else {
            if(location.getLocType()==BDLocation.TypeOffLineLocation){
                globalData.setCity(globalData.getLng()+","+globalData.getLat());
                globalData.setAddr("--");
            }
        }
        // The broadcast is limited to this app's package. Its extra tells receivers whether this
        // is the first fix since the class was loaded.
        Intent intent = new Intent("LOCATION_REFRESH_ACTION");
        intent.setPackage(getPackageName());
        intent.putExtra("com.solrerio.uweather.PARAM_FIRST_GET_LOCATION",firstLocation);
        sendBroadcast(intent);
        // The first fix also copies its city into Mlog.cityName and clears the static flag, so
        // every later broadcast carries false.
        if (firstLocation){
            Mlog.cityName =  location.getCity();
            firstLocation = false;
        }
        // Stops the client after a single fix; the open action or a new onCreate starts it again.
        locationClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
        }catch (Exception e){
            Log.e("LocationReportService",e.toString());
        }
    }
}
