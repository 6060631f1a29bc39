// Stand-in for the app's weather backend (used only by tests and the start): its stations, places and the answers computed from them.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stations with hourly rows for the days -1 (yesterday) to 5, read from stubs/backend/data. Every
 * answer is computed from the rows of the station nearest to the asked point, with times aligned
 * to the given "now".
 */
final class Weather {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyyMMddHH");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter ISSUED = DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时发布");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Map<String, String[]> NAMES = new HashMap<>();
    private static final String[] DIRECTIONS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    private static final String[] WIND_NAMES = {"无风", "软风", "轻风", "微风", "和风", "清风", "强风", "疾风", "大风", "烈风", "狂风", "暴风", "飓风"};
    private static final double[] BEAUFORT = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
    private static final String[] AQI_TIPS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] AQI_TEXTS = {"空气很好，适合户外活动", "空气尚可，敏感人群减少户外活动", "空气不太好，减少户外活动",
            "空气较差，避免户外活动", "空气很差，留在室内", "空气极差，留在室内并关好门窗"};
    private static final String[] ST_TIPS = {"寒冷", "冷", "凉爽", "舒适", "热", "炎热"};
    private static final String[] HUM_TIPS = {"干燥", "舒适", "潮湿"};
    private static final String[] AIRP_TIPS = {"低气压", "正常", "高气压"};

    static {
        String[] table = {"00", "晴", "Sunny", "01", "多云", "Cloudy", "02", "阴", "Overcast", "03", "阵雨", "Shower",
                "04", "雷阵雨", "Thundershower", "07", "小雨", "Light rain", "08", "中雨", "Moderate rain", "09", "大雨", "Heavy rain",
                "10", "暴雨", "Storm", "13", "阵雪", "Snow flurry", "14", "小雪", "Light snow", "15", "中雪", "Moderate snow",
                "16", "大雪", "Heavy snow", "18", "雾", "Foggy", "53", "霾", "Haze"};
        for (int i = 0; i < table.length; i += 3) {
            NAMES.put(table[i], new String[] {table[i + 1], table[i + 2]});
        }
    }

    static final class Station {
        String key;
        String areaid;
        String name;
        double lng;
        double lat;
        List<Map<String, String>> alarms;
        transient Row[] rows = new Row[7 * 24];
    }

    static final class Row {
        double tmp;
        double ws;
        double rain;
        int hum;
        int aqi;
        int wdir;
        int airp;
        String wcode;
    }

    private final List<Station> stations;
    private final List<String[]> places;

    Weather(Path dir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dir.resolve("stations.json"), StandardCharsets.UTF_8)) {
            stations = new Gson().fromJson(reader, new TypeToken<List<Station>>() { }.getType());
        }
        for (String[] f : csv(dir.resolve("hourly.csv"))) {
            Row row = new Row();
            row.tmp = Double.parseDouble(f[3]);
            row.hum = Integer.parseInt(f[4]);
            row.wcode = f[5];
            row.aqi = Integer.parseInt(f[6]);
            row.wdir = Integer.parseInt(f[7]);
            row.ws = Double.parseDouble(f[8]);
            row.airp = Integer.parseInt(f[9]);
            row.rain = Double.parseDouble(f[10]);
            for (Station station : stations) {
                if (station.key.equals(f[0])) {
                    station.rows[(Integer.parseInt(f[1]) + 1) * 24 + Integer.parseInt(f[2])] = row;
                }
            }
        }
        places = csv(dir.resolve("places.csv"));
    }

    /** Rows of a CSV file without its comment lines and its header line. */
    private static List<String[]> csv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(","));
            }
        }
        return rows.subList(1, rows.size());
    }

    /** Longitude comes first, as the app sends it; "39,900000" (a decimal comma) is read too. */
    static double[] coordinates(String lng, String lat) {
        double x = Double.parseDouble(lng.trim().replace(',', '.'));
        double y = Double.parseDouble(lat.trim().replace(',', '.'));
        if (Math.abs(x) > 180 || Math.abs(y) > 90) {
            throw new IllegalArgumentException("no such point: longitude " + lng + ", latitude " + lat);
        }
        return new double[] {x, y};
    }

    Station nearest(String lng, String lat) {
        double[] point = coordinates(lng, lat);
        Station best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Station station : stations) {
            double dx = (station.lng - point[0]) * Math.cos(Math.toRadians(point[1]));
            double dy = station.lat - point[1];
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = station;
            }
        }
        return best;
    }

    Station area(String areaid) {
        for (Station station : stations) {
            if (station.areaid.equals(areaid)) {
                return station;
            }
        }
        throw new IllegalArgumentException("no such area: " + areaid);
    }

    private static Row row(Station station, LocalDate today, LocalDateTime time) {
        long index = (ChronoUnit.DAYS.between(today, time.toLocalDate()) + 1) * 24 + time.getHour();
        return station.rows[(int) Math.max(0, Math.min(station.rows.length - 1, index))];
    }

    /** The current observation: the row of this hour, with the day's texts. */
    Map<String, Object> current(Station station, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        Map<String, Object> answer = hour(station, today, now.truncatedTo(ChronoUnit.HOURS));
        Row row = row(station, today, now);
        Map<String, Object> day = day(station, today, 0);
        String weather = day.get("w_am").equals(day.get("w_pm")) ? (String) day.get("w_am") : day.get("w_am") + "转" + day.get("w_pm");
        List<Map<String, String>> texts = new ArrayList<>();
        texts.add(text(station.name + "今天" + weather, "L", "N"));
        texts.add(text("气温" + Math.round((double) day.get("tmin")) + "~" + Math.round((double) day.get("tmax")) + "℃，"
                + day.get("wdirdesc") + day.get("wclass"), "M", "N"));
        texts.add(text("空气" + answer.get("tip_aqi") + "，" + answer.get("txt_st"), "S", "Y"));
        answer.put("wtxt", new Gson().toJson(texts));
        String warn = "";
        for (int i = 0; i < 6 && warn.isEmpty(); i++) {
            Row next = row(station, today, now.plusHours(i));
            if (next.rain > 0) {
                warn = isSnow(next.wcode) ? "未来有雪，注意出行安全" : "未来有雨，出门记得带伞";
            }
        }
        if (warn.isEmpty() && row.aqi > 150) {
            warn = "空气质量不太好，减少外出";
        } else if (warn.isEmpty() && row.tmp < 5) {
            warn = "有点冷,记得添衣";
        } else if (warn.isEmpty() && row.tmp > 32) {
            warn = "有点热,不要烦躁";
        }
        answer.put("warn", warn);
        return answer;
    }

    private static Map<String, String> text(String text, String font, String bg) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("text", text);
        item.put("font", font);
        item.put("bg", bg);
        return item;
    }

    /** One hour in the shape of the current observation (all values strings). */
    private static Map<String, Object> hour(Station station, LocalDate today, LocalDateTime time) {
        Row row = row(station, today, time);
        double st = feelsLike(row);
        int wind = level(row.ws);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("areaid", station.areaid);
        item.put("wcode", row.wcode);
        item.put("wcn", NAMES.get(row.wcode)[0]);
        item.put("wen", NAMES.get(row.wcode)[1]);
        item.put("tmp", one(row.tmp));
        item.put("st", one(st));
        item.put("tip_st", ST_TIPS[stCode(st) - 1]);
        item.put("txt_st", "体感" + ST_TIPS[stCode(st) - 1]);
        item.put("hum", "湿度 " + row.hum + "%");
        item.put("wind", wind + "级");
        item.put("wdirDesc", DIRECTIONS[direction(row.wdir)]);
        item.put("aqi", String.valueOf(row.aqi));
        item.put("tip_aqi", AQI_TIPS[aqiCode(row.aqi) - 1]);
        item.put("txt_aqi", AQI_TEXTS[aqiCode(row.aqi) - 1]);
        item.put("wtxt", "");
        item.put("bg", "");
        item.put("warn", "");
        item.put("time", time.format(HOUR));
        item.put("upTime", time.format(MINUTE));
        return item;
    }

    /** The next 24 hours from this hour, and the stretches of the same weather among them. */
    Map<String, Object> forecast24h(Station station, LocalDateTime now) {
        LocalDateTime first = now.truncatedTo(ChronoUnit.HOURS);
        List<Map<String, Object>> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(hour(station, now.toLocalDate(), first.plusHours(i)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sum_seg", segments(hours, first, "wcn", "wcode", "wcode"));
        answer.put("W_24h", hours);
        return answer;
    }

    /** Minute precipitation for the next two hours, between the hourly rows. */
    Map<String, Object> nowcast(Station station, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        now = now.truncatedTo(ChronoUnit.MINUTES);
        List<Map<String, Object>> series = new ArrayList<>();
        int start = -1;
        int stop = -1;
        String name = null;
        for (int m = 0; m < 120; m++) {
            LocalDateTime time = now.plusMinutes(m);
            Row a = row(station, today, time);
            Row b = row(station, today, time.plusHours(1));
            double value = Math.round((a.rain + (b.rain - a.rain) * time.getMinute() / 60.0) * 100) / 100.0;
            if (value > 0 && start < 0) {
                start = m;
                name = NAMES.get(a.rain > 0 ? a.wcode : b.wcode)[0];
            } else if (value == 0 && start == 0 && stop < 0) {
                stop = m;
            }
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("time", time.format(MINUTE));
            point.put("value", value);
            series.add(point);
        }
        String msg;
        if (start < 0) {
            msg = "未来两小时不会下雨";
            series.clear();
        } else if (start == 0) {
            msg = stop < 0 ? name + "，未来两小时将持续" : name + "，约" + stop + "分钟后停止";
        } else {
            msg = "约" + start + "分钟后开始下" + name;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", msg);
        answer.put("amendNow", NAMES.get(row(station, today, now).wcode)[0]);
        answer.put("series", new Gson().toJson(series));
        return answer;
    }

    /** Seven days from yesterday (item 0) on, each summed up from its 24 rows. */
    List<Map<String, Object>> summary(Station station, LocalDate today) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = -1; d <= 5; d++) {
            days.add(day(station, today, d));
        }
        return days;
    }

    private static Map<String, Object> day(Station station, LocalDate today, int offset) {
        LocalDateTime midnight = today.plusDays(offset).atStartOfDay();
        double tmin = Double.MAX_VALUE, tmax = -Double.MAX_VALUE, aqi = 0, ws = 0, wsMax = 0, sin = 0, cos = 0;
        for (int h = 0; h < 24; h++) {
            Row row = row(station, today, midnight.plusHours(h));
            tmin = Math.min(tmin, row.tmp);
            tmax = Math.max(tmax, row.tmp);
            aqi += row.aqi / 24.0;
            ws += row.ws / 24.0;
            wsMax = Math.max(wsMax, row.ws);
            sin += Math.sin(Math.toRadians(row.wdir));
            cos += Math.cos(Math.toRadians(row.wdir));
        }
        double wdir = (Math.toDegrees(Math.atan2(sin, cos)) + 360) % 360;
        String am = dominant(station, today, midnight.plusHours(6));
        String pm = dominant(station, today, midnight.plusHours(12));
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("time", midnight.format(DAY));
        day.put("wcode_am", am);
        day.put("wcode_pm", pm);
        day.put("w_am", NAMES.get(am)[0]);
        day.put("w_pm", NAMES.get(pm)[0]);
        day.put("aqi", round(aqi));
        day.put("tip_aqi", AQI_TIPS[aqiCode(aqi) - 1]);
        day.put("wdir", round(wdir));
        day.put("ws", round(ws));
        day.put("wdirdesc", DIRECTIONS[direction(wdir)]);
        day.put("tmax", round(tmax));
        day.put("tmin", round(tmin));
        day.put("wclass", level(wsMax) + "级");
        return day;
    }

    /** The most frequent weather code of the six hours from the given one. */
    private static String dominant(Station station, LocalDate today, LocalDateTime from) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        String best = null;
        for (int h = 0; h < 6; h++) {
            String code = row(station, today, from.plusHours(h)).wcode;
            counts.merge(code, 1, Integer::sum);
            if (best == null || counts.get(code) > counts.get(best)) {
                best = code;
            }
        }
        return best;
    }

    /** Seven times 24 hours from yesterday 00h on, and for each measure the stretches of one tip. */
    Map<String, Object> hourly(Station station, LocalDate today) {
        LocalDateTime first = today.minusDays(1).atStartOfDay();
        List<Map<String, Object>> hours = new ArrayList<>();
        for (int i = 0; i < 7 * 24; i++) {
            LocalDateTime time = first.plusHours(i);
            Row row = row(station, today, time);
            double st = feelsLike(row);
            int wind = level(row.ws);
            int humCode = row.hum < 40 ? 1 : row.hum <= 70 ? 2 : 3;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("airp", row.airp);
            item.put("aqi", (double) row.aqi);
            item.put("hum", row.hum);
            item.put("st", round(st));
            item.put("time", time.format(HOUR));
            item.put("tip_airp", AIRP_TIPS[row.airp < 1000 ? 0 : row.airp <= 1020 ? 1 : 2]);
            item.put("tip_aqi", AQI_TIPS[aqiCode(row.aqi) - 1]);
            item.put("tip_hum", HUM_TIPS[humCode - 1]);
            item.put("tip_st", ST_TIPS[stCode(st) - 1]);
            item.put("tip_wind", WIND_NAMES[wind]);
            item.put("wclass", wind + "级");
            item.put("wcn", NAMES.get(row.wcode)[0]);
            item.put("wcode", row.wcode);
            item.put("wdir", (double) row.wdir);
            item.put("wdirdesc", DIRECTIONS[direction(row.wdir)]);
            item.put("wen", NAMES.get(row.wcode)[1]);
            item.put("ws", row.ws);
            item.put("tip_aqi_code", aqiCode(row.aqi));
            item.put("tip_hum_code", humCode);
            item.put("tip_st_code", stCode(st));
            item.put("tip_wind_code", wind);
            hours.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("W_24h", hours);
        answer.put("sum_airp", segments(hours, first, "tip_airp", null, "code"));
        answer.put("sum_aqi", segments(hours, first, "tip_aqi", "tip_aqi_code", "code"));
        answer.put("sum_hum", segments(hours, first, "tip_hum", "tip_hum_code", "code"));
        answer.put("sum_st", segments(hours, first, "tip_st", "tip_st_code", "code"));
        answer.put("sum_w", segments(hours, first, "wcn", "wcode", "code"));
        answer.put("sum_wind", segments(hours, first, "tip_wind", "tip_wind_code", "code"));
        return answer;
    }

    /** Runs of consecutive hours with the same tip: {tbegin, tend (hour after the last), tip, code}. */
    private static List<Map<String, Object>> segments(List<Map<String, Object>> hours, LocalDateTime first,
            String tipKey, String codeKey, String codeName) {
        List<Map<String, Object>> segments = new ArrayList<>();
        int begin = 0;
        for (int i = 1; i <= hours.size(); i++) {
            if (i == hours.size() || !hours.get(i).get(tipKey).equals(hours.get(begin).get(tipKey))) {
                Map<String, Object> segment = new LinkedHashMap<>();
                segment.put("tbegin", first.plusHours(begin).format(HOUR));
                segment.put("tend", first.plusHours(i).format(HOUR));
                segment.put("tip", hours.get(begin).get(tipKey));
                if (codeKey != null) {
                    segment.put(codeName, String.valueOf(hours.get(begin).get(codeKey)));
                }
                segments.add(segment);
                begin = i;
            }
        }
        return segments;
    }

    /** The station's alarms, issued the given hours before now. */
    Map<String, Object> alarms(Station station, LocalDateTime now) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> alarm : station.alarms) {
            LocalDateTime issued = now.truncatedTo(ChronoUnit.HOURS).minusHours(Long.parseLong(alarm.get("hoursAgo")));
            Map<String, String> item = new LinkedHashMap<>();
            for (String key : new String[] {"w1", "w2", "w3", "w4", "w5", "w6", "w7"}) {
                item.put(key, alarm.get(key));
            }
            item.put("w8", issued.format(ISSUED));
            item.put("w9", alarm.get("w9"));
            item.put("w10", station.areaid + "-" + issued.format(SECOND) + "-" + alarm.get("w4") + alarm.get("w6"));
            item.put("w11", alarm.get("w11"));
            list.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("w", list);
        return answer;
    }

    /** Places whose name, city or province holds the text, or whose area id it is. */
    List<Map<String, String>> search(String query) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (String[] place : places) {
            if (place[0].equals(query) || place[1].contains(query) || place[2].contains(query) || place[3].contains(query)) {
                Map<String, String> hit = new LinkedHashMap<>();
                hit.put("areaid", place[0]);
                hit.put("name", place[1]);
                hit.put("city", place[2]);
                hit.put("province", place[3]);
                hit.put("lng", place[4]);
                hit.put("lat", place[5]);
                hits.add(hit);
            }
        }
        return hits;
    }

    private static boolean isSnow(String wcode) {
        return NAMES.get(wcode)[0].contains("雪");
    }

    /** Apparent temperature from temperature, humidity and wind. */
    private static double feelsLike(Row row) {
        double vapour = row.hum / 100.0 * 6.105 * Math.exp(17.27 * row.tmp / (237.7 + row.tmp));
        return row.tmp + 0.33 * vapour - 0.70 * row.ws - 4.00;
    }

    private static int level(double ws) {
        int level = 0;
        while (level < BEAUFORT.length && ws >= BEAUFORT[level]) {
            level++;
        }
        return level;
    }

    private static int direction(double degrees) {
        return (int) Math.round(degrees / 45.0) % 8;
    }

    private static int aqiCode(double aqi) {
        return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6;
    }

    private static int stCode(double st) {
        return st < 0 ? 1 : st < 10 ? 2 : st < 18 ? 3 : st < 26 ? 4 : st < 32 ? 5 : 6;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static String one(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
