package com.instabug.library;

import android.content.Context;

/**
 * The host's entry to the SDK: a(context, token) begins the setup, the setters follow, and f()
 * starts it. a() returns it again later; d() opens the SDK on the activity in front.
 */
public final class Instabug {
    /**
     * Debug logging of the SDK (InstabugLog).
     */
    public static boolean a = true;

    private static Instabug instance;

    private Instabug() {}

    public static Instabug a(final Context context, final String token) {
        SdkManager.getInstance().init(context, token);
        instance = new Instabug();
        return instance;
    }

    public static Instabug a() {
        return instance;
    }

    public Instabug a(final InvocationMode mode) {
        SdkManager.getInstance().getSettings().invocationMode = mode;
        return this;
    }

    /**
     * The label of the bug report choice.
     */
    public Instabug a(final String label) {
        SdkManager.getInstance().getSettings().actionLabels[0] = label;
        return this;
    }

    /**
     * The prompt the composer shows over the text field.
     */
    public Instabug b(final String prompt) {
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
    public enum InvocationMode {
        IBGInvocationModeNA,
        IBGInvocationModeBugReporter
    }
}
