package com.ss.android.common;

/**
 * Implemented by the application class: it is the AppContext handed to AppLog and the other
 * shared libraries.
 */
public interface AppCallback extends AppContext {
}
