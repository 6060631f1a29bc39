// Stand-in for the Baidu map SDK: the small place list that its searches and the location stand-in look places up in.
package com.baidu.mapapi.search.core;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceList {

    /** A point farther than this from every place has no address. */
    static final float ADDRESS_RADIUS = 50000f;

    public static final class Place {
        public final String name, city, district, street, number;
        public final double latitude, longitude;

        Place(String name, String city, String district, String street, String number, double latitude, double longitude) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.street = street;
            this.number = number;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public String address() {
            return city + district + street + number;
        }

        public float distanceTo(double lat, double lng) {
            float[] result = new float[1];
            Location.distanceBetween(latitude, longitude, lat, lng, result);
            return result[0];
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address();
            info.city = city;
            info.location = new LatLng(latitude, longitude);
            return info;
        }
    }

    /**
     * Searches and geocoding in this stub answer only from these 36 fixed places, whereas the
     * Baidu SDK asks its online service. So a point with none of them within ADDRESS_RADIUS (50
     * 000 metres) gets no address. A keyword that starts none of these names gets no suggestion.
     */
    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门", "北京市", "东城区", "东长安街", "", 39.9151, 116.4039),
            new Place("北京站", "北京市", "东城区", "毛家湾胡同", "甲13号", 39.9090, 116.4336),
            new Place("北京西站", "北京市", "丰台区", "莲花池东路", "118号", 39.9015, 116.3290),
            new Place("北京大学", "北京市", "海淀区", "颐和园路", "5号", 39.9990, 116.3164),
            new Place("颐和园", "北京市", "海淀区", "新建宫门路", "19号", 40.0000, 116.2755),
            new Place("国家体育场", "北京市", "朝阳区", "国家体育场南路", "1号", 39.9993, 116.3974),
            new Place("北京首都国际机场", "北京市", "顺义区", "机场西路", "", 40.0799, 116.6031),
            new Place("人民广场", "上海市", "黄浦区", "人民大道", "200号", 31.2317, 121.4752),
            new Place("外滩", "上海市", "黄浦区", "中山东一路", "", 31.2400, 121.4903),
            new Place("东方明珠广播电视塔", "上海市", "浦东新区", "世纪大道", "1号", 31.2397, 121.4998),
            new Place("上海虹桥站", "上海市", "闵行区", "申贵路", "1500号", 31.1945, 121.3204),
            new Place("复旦大学", "上海市", "杨浦区", "邯郸路", "220号", 31.2973, 121.5035),
            new Place("上海浦东国际机场", "上海市", "浦东新区", "迎宾大道", "", 31.1443, 121.8083),
            new Place("广州市人民政府", "广州市", "越秀区", "府前路", "1号", 23.1291, 113.2644),
            new Place("广州塔", "广州市", "海珠区", "阅江西路", "222号", 23.1065, 113.3245),
            new Place("广州南站", "广州市", "番禺区", "南站北路", "", 22.9890, 113.2694),
            new Place("中山大学", "广州市", "海珠区", "新港西路", "135号", 23.0967, 113.2985),
            new Place("白云山", "广州市", "白云区", "广园中路", "", 23.1765, 113.2989),
            new Place("广州白云国际机场", "广州市", "白云区", "机场路", "", 23.3924, 113.2988),
            new Place("香港会议展览中心", "香港特别行政区", "湾仔区", "博览道", "1号", 22.2833, 114.1733),
            new Place("香港大学", "香港特别行政区", "中西区", "薄扶林道", "", 22.2830, 114.1371),
            new Place("香港科学馆", "香港特别行政区", "油尖旺区", "科学馆道", "2号", 22.3010, 114.1775),
            new Place("香港国际机场", "香港特别行政区", "离岛区", "赤鱲角", "", 22.3080, 113.9185),
            new Place("维多利亚公园", "香港特别行政区", "湾仔区", "兴发街", "1号", 22.2818, 114.1880),
            new Place("太平山顶", "香港特别行政区", "中西区", "山顶道", "", 22.2759, 114.1455),
            new Place("澳门旅游塔", "澳门特别行政区", "风顺堂区", "观光塔前地", "", 22.1797, 113.5369),
            new Place("大三巴牌坊", "澳门特别行政区", "花王堂区", "大三巴街", "", 22.1975, 113.5409),
            new Place("议事亭前地", "澳门特别行政区", "大堂区", "议事亭前地", "", 22.1935, 113.5390),
            new Place("澳门政府总部", "澳门特别行政区", "风顺堂区", "南湾大马路", "", 22.1888, 113.5393),
            new Place("澳门国际机场", "澳门特别行政区", "嘉模堂区", "北安", "", 22.1496, 113.5916),
            new Place("台北101", "台北市", "信义区", "信义路五段", "7号", 25.0340, 121.5645),
            new Place("台北市政府", "台北市", "信义区", "市府路", "1号", 25.0375, 121.5637),
            new Place("台北车站", "台北市", "中正区", "北平西路", "3号", 25.0478, 121.5170),
            new Place("台湾大学", "台北市", "大安区", "罗斯福路四段", "1号", 25.0173, 121.5397),
            new Place("故宫博物院", "台北市", "士林区", "至善路二段", "221号", 25.1024, 121.5485),
            new Place("台北松山机场", "台北市", "松山区", "敦化北路", "340之9号", 25.0694, 121.5526)));

    private PlaceList() {
    }

    /** The places within radius metres of the point, nearest first. */
    public static List<Place> near(final double lat, final double lng, float radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (place.distanceTo(lat, lng) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return found;
    }

    /** The place nearest the point, or null when none is within ADDRESS_RADIUS. */
    public static Place nearest(double lat, double lng) {
        // When nothing lies within 50 000 metres, this gives null, and GeoCoder here then leaves
        // the address and addressDetail null, with an empty poiList.
        List<Place> found = near(lat, lng, ADDRESS_RADIUS);
        return found.isEmpty() ? null : found.get(0);
    }
}
