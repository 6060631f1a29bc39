package com.solrerio.uweather;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps one class loader for all tests, so the app's process-wide singletons and
 * static state would carry one test's application, database and listeners into the next. A test
 * that runs app code starts with reset().
 */
public final class TestState {
    private static final String[] SINGLETONS = {
        "com.ixbevo.db.SqliteStore$OpenHelper", "com.ixbevo.db.BannerDao", "com.ixbevo.db.WidgetLocationDao",
        "com.ixbevo.db.PushDataDao", "com.ixbevo.listener.LocationHelper", "com.solrerio.uweather.icon.ImageCache",
        "com.solrerio.uweather.data.GLOBAL_DATA",
    };

    private TestState() {
    }

    public static void reset() {
        try {
            for (String name : SINGLETONS) {
                set(Class.forName(name), "instance", null);
            }
            Class<?> app = Class.forName("com.solrerio.uweather.Mlog");
            for (String name : new String[] {"currentWeather", "homeTexts", "poiInfo", "cityName"}) {
                set(app, name, null);
            }
            set(app, "lastRefreshTime", 0L);
            Object bus = app.getMethod("getDataCache").invoke(null);
            Field handlers = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(bus)).clear();
            set(Class.forName("com.solrerio.uweather.service.LocationReportService"), "firstLocation", true);
        } catch (ClassNotFoundException e) {
            // a part of the app that is not built yet holds no state
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().deleteDatabase("CaiYi.db");
    }

    private static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        if (Modifier.isFinal(f.getModifiers())) {
            return;
        }
        f.setAccessible(true);
        f.set(null, value);
    }
}
