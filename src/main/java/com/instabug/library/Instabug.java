package com.instabug.library;

import android.content.Context;

/**
 * The host's entry to the SDK: initialize(context, token) begins the setup, the setters follow,
 * and start() starts it. getInstance() returns it again later; invoke() opens the SDK on the
 * activity in front.
 */
public final class Instabug {
    /**
     * Debug logging of the SDK (InstabugLog).
     */
    public static boolean debugLogging = true;

    private static Instabug instance;

    private Instabug() {}

    /**
     * Each call replaces instance and resets the labels and prompt to their defaults, so the
     * setters must come after it.
     */
    public static Instabug initialize(final Context context, final String token) {
        SdkManager.getInstance().init(context, token);
        instance = new Instabug();
        return instance;
    }

    /**
     * Null until initialize has run.
     */
    public static Instabug getInstance() {
        return instance;
    }

    public Instabug setInvocationMode(final InvocationMode mode) {
        SdkManager.getInstance().getSettings().invocationMode = mode;
        return this;
    }

    /**
     * The label of the bug report choice.
     */
    public Instabug setBugReportLabel(final String label) {
        // Index 0 is the bug label and index 1 the feedback label.
        SdkManager.getInstance().getSettings().actionLabels[0] = label;
        return this;
    }

    /**
     * The prompt the composer shows over the text field.
     */
    public Instabug setPrompt(final String prompt) {
        SdkManager.getInstance().getSettings().prompt = prompt;
        return this;
    }

    /**
     * Must follow initialize, which sets the context. sendCachedReports and sending from the
     * composer use the task that start creates.
     */
    public void start() {
        SdkManager.getInstance().start();
    }

    /**
     * Sends the reports that an earlier upload left in the cache.
     */
    public void sendCachedReports() {
        SdkManager.getInstance().sendCached();
    }

    /**
     * Uses the activity last resumed; after its pause and before the next resume there is none.
     */
    public void invoke() {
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
