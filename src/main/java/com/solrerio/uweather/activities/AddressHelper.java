/*
 * Helper for picking and saving places. showCommentDialog opens a dialog whose two buttons both
 * end in addAddress. addAddress stores a point through BannerDao unless its address already
 * exists, then posts it on the event bus. The bind methods connect an EditText and a ListView to
 * one of two searches: a Volley point search or a Baidu map SuggestionSearch. Each bind stores its
 * text watcher as a tag on the EditText, keyed by the EditText's own id, so unbindSuggestionSearch
 * can find and remove it later.
 */
package com.solrerio.uweather.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.ixbevo.db.BannerDao;
import com.solrerio.uweather.Mlog;
import com.solrerio.uweather.R;
import com.solrerio.uweather.adapter.PoiListAdapter;
import com.solrerio.uweather.adapter.PoiSearchAdapter;
import com.solrerio.uweather.event.PoiAddedEvent;
import com.solrerio.uweather.data.PoiInfo;
import com.solrerio.uweather.data.PoiSearchData;
import com.solrerio.uweather.icon.ApiUrls;
import com.solrerio.uweather.icon.ImageCache;

import java.util.ArrayList;
import java.util.List;

public final class AddressHelper {

    /**
     * Receives the result of addAddress, which is true only when a new point was inserted.
     */
    public interface CommentCallback {
        void onCommentResult(boolean added);
    }

    /**
     * Builds a full-screen dialog that tapping outside does not close, shows it and returns it so
     * the caller can dismiss it. The tv_add_poi button saves with no comment. The tv_confirm
     * button saves with the typed text and refuses empty input.
     */
    public static Dialog showCommentDialog(Context context, final PoiInfo selectedPoi, final CommentCallback comment) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        final Dialog dialog = new Dialog(context, R.style.WindowBackgroundDialogStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_add_poi).setOnClickListener(new AddPoiClickListener(dialog, comment, context, selectedPoi));
        final EditText editText = ((EditText) view.findViewById(R.id.et_input_comment));
        view.findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmInputClickListener(editText, context, dialog, comment, selectedPoi));
        dialog.show();
        return dialog;
    }

    /**
     * Returns true only after a successful insert. A duplicate address, an insert that returns
     * false, or any thrown exception (including from a null poiInfo) shows a toast and returns
     * false.
     */
    public static boolean addAddress(Context context, PoiInfo poiInfo, String comment) {
        try {
            BannerDao banner = BannerDao.getInstance(context);
            if (banner.existsByAddress(poiInfo.getAddress())) {
                showToast(context, "您所添加的地点已经存在，请重新选择");
            } else {
                // The comment is set on the caller's own object, so that object is changed even
                // when the insert then fails.
                poiInfo.setComment(comment);
                if (banner.insert(poiInfo)) {

                    showToast(context, "恭喜您,添加成功!");
                    // Mlog is updated before PoiAddedEvent is posted, so a subscriber that reads
                    // Mlog already finds the new point and city, with the cached weather cleared.
                    Mlog.cityName = poiInfo.getCity();
                    Mlog.poiInfo = poiInfo;
                    Mlog.currentWeather = null;
                    Mlog.getBus().post(new PoiAddedEvent(poiInfo));
                    return true;
                } else {
                    showToast(context, "抱歉,添加出现错误!");
                }
            }
        } catch (Exception e) {
            Log.e("AddAddressHelper", "", e);
            showToast(context, "抱歉,添加出现错误!");
        }
        return false;
    }


    /**
     * Builds a new list on every call, so callers may change it. Each entry passes an empty first
     * argument, a name, an address, two coordinate strings and a code string.
     */
    public static List<PoiInfo> getDefaultCities() {
        List<PoiInfo> cities = new ArrayList<>();
        cities.add(new PoiInfo("", "北京市", "北京市东城区正义路2号", "116.4", "39.9", "101010100"));
        cities.add(new PoiInfo("", "深圳市", "福中三路", "114.05", "22.55", "101280601"));
        cities.add(new PoiInfo("", "广州市", "府前路1号市政府大院", "113.27", "23.13", "101280101"));
        cities.add(new PoiInfo("", "天津市", "河西区友谊路30号 ", "117.2", "39.12", "101030100"));
        cities.add(new PoiInfo("", "上海市", "人民大道200号", "121.47", "31.23", "101020100"));
        cities.add(new PoiInfo("", "重庆市", "人民路232号", "106.55", "29.57", "101040100"));
        cities.add(new PoiInfo("", "南京市", "北京东路41号", "118.802891", "32.064735", "101190101"));
        cities.add(new PoiInfo("", "沈阳市", "沈阳市浑南区沈中大街206号 ", "123.43", "41.8", "101070101"));
        cities.add(new PoiInfo("", "长春市", "人民大街10111号", "125.32", "43.9", "101060101"));
        cities.add(new PoiInfo("", "哈尔滨", "世纪大道1号", "126.542417", "45.807782", "101050101"));
        cities.add(new PoiInfo("", "武汉市", "沿江大道188号", "114.3", "30.57", "101200101"));

        cities.add(new PoiInfo("", "澳门", "南湾湖景大马路131号", "113.33", "22.13", "101330101"));
        cities.add(new PoiInfo("", "台北市", "台北市信義區市府路1號", "121.5", "25.03", "101340101"));
        cities.add(new PoiInfo("", "高雄市", "高雄市鳳山區光復路二段132號", "120.28", "22.62", "101340201"));
        cities.add(new PoiInfo("", "台中市", "台中市西屯區台灣大道三段99號", "120.72", "24.25", "101340401"));
        return cities;
    }


    //######################Suggestion列表的相关处理################################

    interface SuggestionCallback {
        void onSuggestionResult(String query, List<PoiSearchData> poiList);
    }

    //----------------------------Poi Search----------------------


    public static void bindPoiSearch(final EditText editText, final ListView listView, final PoiChosenListener listener) {
        if (editText != null && listView != null) {
            Context context = editText.getContext();
            final PoiSearchAdapter adapter = new PoiSearchAdapter(context);
            listView.setAdapter(adapter);
            adapter.setSelectedIndex(-1);
            listView.setOnItemClickListener(new PoiItemClickListener(adapter, context, listener, editText));

            PoiSearchTextListener poiListener = new PoiSearchTextListener(editText, adapter);
            PoiSearchTextWatcher textWatcher = new PoiSearchTextWatcher(editText, poiListener);
            // View.setTag with a key accepts only ids from app resources, so the EditText needs
            // one. A later bind on the same view overwrites the stored watcher.
            editText.setTag(editText.getId(), textWatcher);
            editText.addTextChangedListener(textWatcher);
        }
    }

    // 供同包的监听器调用
    static void startPoiSearch(Context context, String query, SuggestionCallback callback) {
        searchPoi(context, query, callback);
    }

    /**
     * Queues one GET StringRequest on the request queue that ImageCache shares. The reply goes to
     * SearchResponseListener together with the query, and a failure becomes a toast through
     * QueryErrorListener. Earlier requests are not cancelled.
     */
    private static void searchPoi(Context context, String query, SuggestionCallback callback) {
        com.android.volley.RequestQueue queue = ImageCache.getInstance(context).getRequestQueue();
        // getInstance runs before getSearchUrl on every call.
        ApiUrls.getInstance();
        String url = ApiUrls.getSearchUrl(query);
        SearchResponseListener listener = new SearchResponseListener(callback, query);
        QueryErrorListener errorListener = new QueryErrorListener(context);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, listener, errorListener);
        queue.add(request);
    }


    //----------------Suggetion Search-----------------------

    public static void bindSuggestionSearch(final EditText editText, final ListView listView, final String city,
                                            final PoiChosenListener listener) {
        // Does nothing if either view is null. Each bind creates its own SuggestionSearch and
        // hands it, with the city, to SuggestionTextWatcher. Results come back through
        // SuggestionResultListener into the PoiListAdapter.
        if (editText != null && listView != null) {

            Context context = editText.getContext();
            final SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
            // 先初始化adapter并进行绑定
            final PoiListAdapter adapter = new PoiListAdapter(context, new ArrayList<>());
            listView.setAdapter(adapter);
            adapter.setSelectedIndex(-1);
            listView.setOnItemClickListener(new SuggestionItemClickListener(adapter, context, listener, editText));

            SuggestionResultListener suggestionListener = new SuggestionResultListener(adapter);
            SuggestionTextWatcher textWatcher = new SuggestionTextWatcher(suggestionSearch, city);
            editText.setTag(editText.getId(), textWatcher);
            editText.addTextChangedListener(textWatcher);
            suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);

        }
    }

    /**
     * Undoes either bind method, destroying the suggestion search that bindSuggestionSearch made.
     * editText and listView must not be null here, unlike in the bind methods.
     */
    public static void unbindSuggestionSearch(EditText editText, ListView listView) {
        // This is the watcher either bind stored under the EditText's id; it is null if neither
        // bind ran. Only a SuggestionTextWatcher has a search to destroy.
        TextWatcher textWatcher = (TextWatcher) editText.getTag(editText.getId());
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        if (textWatcher instanceof SuggestionTextWatcher) {
            ((SuggestionTextWatcher) textWatcher).search.destroy();
        }
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
    }

    // 供同包的监听器调用
    static void startSuggestion(SuggestionSearch suggestionSearch, String keyword, String city) {
        requestSuggestion(suggestionSearch, keyword, city);
    }

    /**
     * TextUtils.isEmpty rejects both null and "", so nothing is sent for them. Example: the
     * keyword 香港中环 with the city 深圳市 is searched with 全国 instead; only this local copy of city
     * changes.
     */
    private static void requestSuggestion(SuggestionSearch suggestionSearch, String keyword, String city) {
        // 关键字不能为空
        if (!TextUtils.isEmpty(keyword)) {
            // 港澳台的关键字改为全国范围搜索
            if (keyword.contains("香港") || keyword.contains("澳门") || keyword.contains("台湾")) {
                city = "全国";
            }
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
        }
    }

    /**
     * The application context keeps the toast from referencing the calling activity.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public interface PoiChosenListener {
        /**
         * SuggestionItemClickListener passes the chosen point, the EditText's current text and a
         * LatLng built from the point.
         */
        void onPoiChoosed(PoiInfo poiInfo, String comment, LatLng latLng);
    }
}
