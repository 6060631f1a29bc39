/*
 * Lets the user pick a location on a map centered on the position stored in GLOBAL_DATA. initViews
 * runs the first reverse geocode of that center, and onPoiChoosed runs later ones. Each result
 * becomes a list of PoiInfo entries in PoiListAdapter, with the geocoded address first and nearby
 * points after it. The confirm button takes the adapter's selected entry. In report mode it
 * forwards the entry to ReportActivity; otherwise it offers to save the entry after a
 * duplicate-address check. The geocoder, searches, marker icon and map view are set up in
 * initViews and released together in onDestroy, and the Otto bus registration spans onCreate to
 * onDestroy.
 */
package com.solrerio.uweather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.ixbevo.db.BannerDao;
import com.solrerio.uweather.BaseActivity;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.PoiListAdapter;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.view.MapSearchView;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, AddressHelper.PoiChosenListener {
    private MapView mapView;
    private PoiSearch poiSearch;
    private SuggestionSearch suggestionSearch;
    /**
     * Created in initViews and destroyed in onDestroy; its reverse-geocode results arrive in
     * onGetReverseGeoCodeResult.
     */
    GeoCoder geoCoder = null;
    //数据
    private GLOBAL_DATA globalData;
    private BannerDao locationStore;
    /**
     * Created on the first geocode result and reused after that, with its list replaced through
     * setPois; while it is null, confirmLocation refuses to go on.
     */
    PoiListAdapter resultAdapter;
    BaiduMap baiduMap;
    /**
     * Assigned only in initViews from GLOBAL_DATA, so it stays the starting position used by the
     * marker and the my-location button.
     */
    private LatLng centerPoint;
    private BitmapDescriptor markerIcon;
    private Marker centerMarker;
    //UI
    private TextView cityInput;
    private MapSearchView searchView;
    /**
     * City from the latest reverse-geocode result that had address details; getCurrentCity prefers
     * it when it is non-empty.
     */
    private String city;
    boolean movingToPoi;
    private ListView resultList;
    private ImageView pinView;
    private TextView searchButton;//确认按钮
    View clearButton;
    /**
     * Comes from the ACTION_REPORT_WEATHER intent extra and is false when that extra is absent; it
     * switches the title and the confirm action.
     */
    private boolean reportMode;
    /**
     * While this is null, the my-location button does nothing.
     */
    LatLng lastLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Must run before initViews, which reads reportMode to set the title.
        readIntent(getIntent());
        Mlog.getBus().register(this);/*注册事件订阅*/
        initViews();
    }

    private void readIntent( Intent intent) {
        //是否上报模式
        reportMode = intent.getBooleanExtra("ACTION_REPORT_WEATHER", false);
    }

    /* 获取当前城市 */
    private String getCurrentCity() {
        // Falls back in order: the geocoded city, then Mlog.cityName, then a fixed default. For
        // example, with city null and Mlog.cityName empty, the result is 北京.
        return TextUtils.isEmpty(city) ? (!TextUtils.isEmpty(Mlog.cityName) ? Mlog.cityName : "北京") : city;
    }


    /**
     * Order matters: markerIcon is set before addCenterMarker adds the marker, and the geocoder
     * listener is set before the first reverseGeoCode, so that result reaches
     * onGetReverseGeoCodeResult.
     */
    private void initViews() {
        if (reportMode) {
            ((TextView) findViewById(R.id.tvTitle)).setText("手动定位");
        }
        locationStore = BannerDao.getInstance(this);
        globalData = GLOBAL_DATA.getInstance(this);
        mapView = (MapView) findViewById(R.id.mapView);
        suggestionSearch = SuggestionSearch.newInstance();
        cityInput = (TextView) findViewById(R.id.etCity);
        findViewById(R.id.iv_back).setOnClickListener(this);
        pinView = (ImageView) findViewById(R.id.ivPin);
        searchButton = (TextView) findViewById(R.id.tvMapSearch);
        searchButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.lvResult);
        findViewById(R.id.fabMyLocation).setOnClickListener(this);
        clearButton = findViewById(R.id.ivClear);
        clearButton.setOnClickListener(this);
        //以全局数据中的位置为中心
        centerPoint = new LatLng(globalData.getLat(), globalData.getLng());
        baiduMap = mapView.getMap();
        searchView = new MapSearchView(this, this, getCurrentCity());
        // The my-location button uses the same zoom level 13, so returning there restores this
        // view.
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(centerPoint, 13));
        markerIcon = BitmapDescriptorFactory.fromResource(2130837664);
        addCenterMarker();
        /* POI 检索实例 */
        poiSearch = PoiSearch.newInstance();
        /* 地理编码检索实例*/
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        /* 回调 */
        PoiSearchListener resultListener = new PoiSearchListener(this);
        /* 设置poi检索监听者 */
        poiSearch.setOnGetPoiSearchResultListener(resultListener);
        /* 地理反编码查询 */
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(centerPoint));
        resultList.setOnItemClickListener(new MapResultClickListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
        cityInput.setOnClickListener(this);
        cityInput.addTextChangedListener(new SearchTextWatcher(this));
    }


    @Override
    protected void onResume() {
    super.onResume();
    // The map view is forwarded the activity's resume and pause so that it follows the activity
    // lifecycle.
    mapView.onResume();
    }

    @Override
    protected void onPause() {
    super.onPause();
    mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tvMapSearch:
                //确认当前选中地址
                confirmLocation();
                break;
            case R.id.etCity:
            case R.id.ivClear:
                // The city field and the clear icon both open the search menu, first updating its
                // city from getCurrentCity so searches follow the latest geocoded city; only the
                // clear icon also empties the input.
                if (searchView != null) {
                    searchView.setCity(getCurrentCity());
                    searchView.showMenu(v);
                    if (v.getId() == R.id.ivClear) {
                        searchView.clearInput();
                    }
                }
                break;
            case R.id.fabMyLocation:
                // Animates back to the starting center only when a last position is known and
                // differs from it in latitude or longitude; otherwise the map stays where it is.
                if (lastLatLng != null) {
                    if (centerPoint.latitude != lastLatLng //是否移动过
                            .latitude || centerPoint.longitude != lastLatLng
                            .longitude) {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory
                                .newLatLngZoom(centerPoint, 13));
                    }
                }
                break;
        }
    }

    private void addCenterMarker() {
        // The marker sits at the fixed starting center and cannot be dragged; z-index 9 draws it
        // above overlays with a lower z-index.
        MarkerOptions options = new MarkerOptions().position(centerPoint)
                .icon(markerIcon).zIndex(9).draggable(false);
        centerMarker = (Marker) baiduMap.addOverlay(options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration, icon recycling and the destruction of the map view and the three
        // searches all happen here, after which this activity gets no more geocoder results.
        Mlog.getBus().unregister(this);/*取消事件订阅*/
        markerIcon.recycle();
        geoCoder.destroy();
        poiSearch.destroy();
        suggestionSearch.destroy();
        mapView.onDestroy();
    }

    /**
     * 经纬度编码解析回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 反向地理编码结果回调--经纬查询
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
            // Any non-null result first drops the pin view from 150 pixels above into place over
            // one second.
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(pinView, "translationY", new float[]{-150.0f, 0.0f});
            animator.setDuration(1000L);
            animator.start();
            Log.v("MapActivity", "result:" + result.toString());
            Log.v("MapActivity", "result:" + result.getAddress());
            if (result.getAddressDetail() != null) {
                // city is only replaced when address details exist; otherwise the previous value
                // remains and still feeds getCurrentCity.
                city = result.getAddressDetail().city;
            }
            // This first candidate describes the geocoded point itself; its name is the street
            // when address details exist.
            PoiInfo poi = new PoiInfo();
            poi.setAddress(result.getAddress());
            poi.setCity(city);
            if (result.getAddressDetail() != null) {
                poi.setName(result.getAddressDetail().street);
            }

            if (result.getLocation() != null) {
                poi.setLat(result.getLocation().latitude + "");
                poi.setLng(result.getLocation().longitude + "");
            }

            List<PoiInfo> poiList = new ArrayList<>();
            // The entry is added only when it has an address. If the name is still empty, it
            // becomes the address cut to three characters: a ten-character address gives its first
            // three, and a two-character one stays whole.
            if (!TextUtils.isEmpty(poi.getAddress())) {
                if (TextUtils.isEmpty(poi.getName())) {
                    poi.setName(poi.getAddress().length() > 3 ? poi.getAddress()
                            .substring(0, 3) : poi.getAddress());
                }
                poiList.add(poi);
            }
            if (result.getPoiList() != null) {
                for (int i = 0; i < result.getPoiList().size(); i++) {
                    PoiInfo info = new PoiInfo();
                    // Each nearby point is named by its name, else its city, else the first three
                    // characters of its address; a point still without a name is logged and left
                    // out.
                    com.baidu.mapapi.search.core.PoiInfo nearby = result.getPoiList().get(i);
                    info.setAddress(nearby.address);
                    String name = nearby.name;
                    if (TextUtils.isEmpty(name)) {
                        name = nearby.city;
                    }
                    if (TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(nearby.address)) {
                            name = nearby.address.length() > 3 ? nearby.address.substring(0, 3) : nearby.address;
                        }
                    }
                    info.setName(name);
                    info.setLat(nearby.location.latitude + "");
                    info.setLng(nearby.location.longitude + "");
                    info.setPostcode(nearby.postCode);
                    info.setPhonenum(nearby.phoneNum);
                    if (!TextUtils.isEmpty(name)) {
                        poiList.add(info);
                    } else {
                        Log.i("MapActivity", "没有找到附近的地址");
                    }
                }

            }
            // The list is rebuilt from scratch on every result, so the shown entries belong to the
            // latest geocoded point.
            if (resultAdapter == null) {
                resultAdapter = new PoiListAdapter(this, poiList);
                resultList.setAdapter(resultAdapter);
            } else {
                resultAdapter.setPois(poiList);
            }


        }
    }

    /**
     * 确认当前地址 为 选中城市当前位置
     */
    private void confirmLocation() {
        // Requires a loaded adapter with a selected entry; otherwise a wait message is shown and
        // nothing else happens.
        if (resultAdapter == null || resultAdapter.getSelectedPoi() == null) {
            showToast("尚未加载到数据,请稍等");
            return;
        }
        if (reportMode) {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("ACTION_REPORT_WEATHER", resultAdapter.getSelectedPoi());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            //先判断当前地址是否已经加入
            if (locationStore.existsByAddress(resultAdapter.getSelectedPoi().getAddress())) {
                // Reached when BannerDao already holds an entry with this address; the save dialog
                // then stays closed.
                showToast("您所添加的地点已经存在，请重新选择");
            } else {
                AddressHelper.showCommentDialog(this, resultAdapter.getSelectedPoi(), new FinishOnConfirmListener(this));
            }
        }
    }

    /**
     * Left-aligns the city field when an address is present and centers it when empty. It then
     * pans to the chosen point without changing zoom and reverse-geocodes it, so the result list
     * is rebuilt for that point.
     */
    @Override
    public void onPoiChoosed(PoiInfo poi, String address, LatLng latLng) {

        if (!TextUtils.isEmpty(address)) {
            cityInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            cityInput.setGravity(Gravity.CENTER);
        }
        cityInput.setText(address);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }
}
