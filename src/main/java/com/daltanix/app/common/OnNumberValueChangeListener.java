package com.daltanix.app.common;

/**
 * Interface to listen for changes of the current value.
 */
public interface OnNumberValueChangeListener {

    /**
     * Called upon a change of the current value.
     *
     * @param picker The ESNumberPick associated with this listener.
     * @param oldVal The previous value.
     * @param newVal The new value.
     */
    void onValueChange(ESNumberPick picker, int oldVal, int newVal);
}
