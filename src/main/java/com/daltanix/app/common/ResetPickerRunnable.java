/*
 * Opens the soft keyboard for the picker, then marks the long press as handled.
 */
package com.daltanix.app.common;

class ResetPickerRunnable implements Runnable {
    final ESNumberPick picker;

    ResetPickerRunnable(ESNumberPick picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.showSoftInput();
        picker.longPressHandled = true;
    }
}
