package com.instabug.library.internal.storage.listener;

import com.instabug.library.model.BugReport;

/**
 * Result of a cache task, delivered on the main thread. A delete succeeds with a null report.
 */
public interface CacheListener {
    void onSuccess(BugReport report);

    /**
     * IssueTask passes this message unchanged to its own callback.
     */
    void onFailure(String message);
}
