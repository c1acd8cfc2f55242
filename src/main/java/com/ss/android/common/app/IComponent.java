package com.ss.android.common.app;

/**
 * A page component (detail page, comment view) that tells whether it is active on screen.
 */
public interface IComponent extends ActiveStateProvider {
}
