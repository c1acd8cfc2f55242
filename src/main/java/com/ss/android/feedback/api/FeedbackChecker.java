/*
 * Contract with one query that reports whether feedback is switched on.
 */
package com.ss.android.feedback.api;

public interface FeedbackChecker {
    boolean isEnabled();
}
