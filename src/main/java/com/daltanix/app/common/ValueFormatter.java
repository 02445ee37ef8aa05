package com.daltanix.app.common;

/**
 * Interface used to format current value into a string for presentation.
 */
public interface ValueFormatter {

    /**
     * Formats a string representation of the current value.
     */
    String formatValue(int value);
}
