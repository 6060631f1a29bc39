package com.solrerio.uweather;

import com.ixbevo.db.BannerDao;
import com.ixbevo.db.PushDataDao;
import com.ixbevo.db.SqliteStore;
import com.ixbevo.db.WidgetLocationDao;
import com.ixbevo.listener.LocationHelper;
import com.nineoldandroids.animation.ValueAnimator;
import com.solrerio.uweather.activities.WeatherMainActivity;
import com.solrerio.uweather.data.GLOBAL_DATA;
import com.solrerio.uweather.icon.ImageCache;
import com.solrerio.uweather.service.LocationReportService;
import com.squareup.otto.Bus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps one class loader for all tests, so the app's process-wide singletons and
 * static state would carry one test's application, database and listeners into the next. A test
 * that runs app code starts with reset().
 */
public final class TestState {
    /**
     * Each of these has a static field "instance". Nulling it makes the next use build a new one
     * against the current test's application.
     */
    private static final Class<?>[] SINGLETONS = {
        SqliteStore.OpenHelper.class, BannerDao.class, WidgetLocationDao.class, PushDataDao.class,
        LocationHelper.class, ImageCache.class, GLOBAL_DATA.class,
    };

    private TestState() {
    }

    public static void reset() {
        try {
            for (Class<?> singleton : SINGLETONS) {
                set(singleton, "instance", null);
            }
            for (String name : new String[] {"currentWeather", "homeTexts", "poiInfo", "cityName"}) {
                set(Mlog.class, name, null);
            }
            set(Mlog.class, "lastRefreshTime", 0L);
            set(WeatherMainActivity.class, "lastRefreshTime", -1L);
            // activities an earlier test left open
            set(BaseActivity.class, "activityStack", new LinkedList<>());
            // Otto keeps registrations in handlersByType. Clearing it drops the subscribers of
            // activities from earlier tests, which would otherwise still get events.
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(Mlog.getBus())).clear();
            set(LocationReportService.class, "firstLocation", true);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails every test at once rather than letting state leak quietly.
            throw new IllegalStateException(e);
        }
        // Removing the file lets the next open start from an empty database.
        RuntimeEnvironment.getApplication().deleteDatabase("CaiYi.db");
        // animations left running by an earlier test would keep new ones from getting frames
        ValueAnimator.clearAllAnimations();
    }

    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        // A static final field cannot be set this way and is skipped. Such a field keeps its value
        // from test to test.
        if (Modifier.isFinal(f.getModifiers())) {
            return;
        }
        f.setAccessible(true);
        f.set(null, value);
    }
}
