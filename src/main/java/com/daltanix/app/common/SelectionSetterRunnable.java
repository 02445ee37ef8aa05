/*
 * Applies the previously set selectionStart and selectionEnd to the picker's input text each time
 * it runs.
 */
package com.daltanix.app.common;

class SelectionSetterRunnable implements Runnable {
    final ESNumberPick picker;
    int selectionStart;
    int selectionEnd;

    SelectionSetterRunnable(ESNumberPick picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.inputText.setSelection(selectionStart, selectionEnd);
    }
}
