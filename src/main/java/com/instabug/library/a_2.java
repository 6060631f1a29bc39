package com.instabug.library;

import android.content.Context;

/**
 * The host's entry to the SDK: a(context, token) begins the setup, the setters follow, and f()
 * starts it. a() returns it again later; d() opens the SDK on the activity in front.
 */
public final class a_2 {
    /**
     * Debug logging of the SDK (InstabugLog).
     */
    public static boolean a = true;

    private static a_2 instance;

    private a_2() {}

    public static a_2 a(final Context context, final String token) {
        SdkManager.getInstance().init(context, token);
        instance = new a_2();
        return instance;
    }

    public static a_2 a() {
        return instance;
    }

    public a_2 a(final c mode) {
        SdkManager.getInstance().getSettings().invocationMode = mode;
        return this;
    }

    /**
     * The label of the bug report choice.
     */
    public a_2 a(final String label) {
        SdkManager.getInstance().getSettings().actionLabels[0] = label;
        return this;
    }

    /**
     * The prompt the composer shows over the text field.
     */
    public a_2 b(final String prompt) {
        SdkManager.getInstance().getSettings().prompt = prompt;
        return this;
    }

    public void f() {
        SdkManager.getInstance().start();
    }

    /**
     * Sends the reports that an earlier upload left in the cache.
     */
    public void b() {
        SdkManager.getInstance().sendCached();
    }

    public void d() {
        SdkManager.getInstance().invoke();
    }

    /**
     * Invocation modes: the action dialog lets the user choose, bug reporter opens the composer
     * with a screenshot.
     */
    public enum c {
        IBGInvocationModeNA,
        IBGInvocationModeBugReporter
    }
}
