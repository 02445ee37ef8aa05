package com.daltanix.app.common;

/**
 * Interface for listening to the picker scroll state.
 */
public interface OnScrollStateListener {

    /**
     * Callback invoked while the number picker scroll state has changed.
     *
     * @param view        The view whose scroll state is being reported.
     * @param scrollState The current scroll state.
     */
    void onScrollStateChange(ESNumberPick view, int scrollState);
}
