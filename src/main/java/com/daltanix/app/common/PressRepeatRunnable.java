/*
 * Drives the pressed highlight of the picker's increment and decrement areas. startPressDelayed
 * marks the chosen button pressed after the tap timeout. startPressImmediately flashes it instead:
 * the first run sets the flag and reposts itself after the pressed-state duration, and the second
 * run clears it. Both starts call cancelPress first, which removes pending runs and clears and
 * redraws any pressed button, so at most one run of this runnable is pending.
 */
package com.daltanix.app.common;

import android.view.ViewConfiguration;

/**
 * Press modes: 1 delayed, 2 immediate. Buttons: 1 increment, 2 decrement.
 */
class PressRepeatRunnable implements Runnable {
    final ESNumberPick picker;

    private final int incrementId;
    private final int decrementId;

    private int pressMode;
    private int pressedButton;

    PressRepeatRunnable(ESNumberPick pickerPar) {
        this.picker = pickerPar;
        incrementId = 1;
        decrementId = 2;
    }

    /**
     * Resetting pressMode to 0 makes any later run do nothing, since run only acts on modes 1 and
     * 2.
     */
    public void cancelPress() {
        pressMode = 0;
        pressedButton = 0;
        picker.removeCallbacks(this);
        if (picker.incrementButtonPressed) {
            picker.incrementButtonPressed = false;
            // The increment area is everything below bottomDividerBottom. The decrement area,
            // redrawn below, is everything above topDividerTop.
            picker.invalidate(0, picker.bottomDividerBottom, picker.getRight(), picker.getBottom());
        }
        if (picker.decrementButtonPressed) {
            picker.decrementButtonPressed = false;
            picker.invalidate(0, 0, picker.getRight(), picker.topDividerTop);
        }
    }

    public void startPressDelayed(int actionButtonFlag) {
        cancelPress();

        pressMode = 1;
        pressedButton = actionButtonFlag;

        picker.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    public void startPressImmediately(int actionButtonFlag) {
        cancelPress();
        pressMode = 2;
        pressedButton = actionButtonFlag;

        picker.post(this);
    }

    @Override
    public void run() {
        switch (this.pressMode) {
            case 1: {
                switch (this.pressedButton) {
                    case 1: {
                        picker.incrementButtonPressed = true;
                        picker.invalidate(0, picker.bottomDividerBottom, picker.getRight(), picker.getBottom());
                    }
                    break;
                    case 2: {
                        picker.decrementButtonPressed = true;
                        picker.invalidate(0, 0, picker.getRight(), picker.topDividerTop);
                    }
                    break;
                }
            }
            break;
            case 2: {
                switch (this.pressedButton) {
                    case 1: {
                        // After a start, cancelPress has cleared the flag, so the first run sees
                        // false, reposts and sets it. The second run sees true, clears it and
                        // stops reposting.
                        if (!picker.incrementButtonPressed) {
                            picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        picker.incrementButtonPressed = !picker.incrementButtonPressed;
                        picker.invalidate(0, picker.bottomDividerBottom, picker.getRight(), picker.getBottom());
                    }
                    break;
                    case 2: {
                        if (!picker.decrementButtonPressed) {
                            picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        picker.decrementButtonPressed = !picker.decrementButtonPressed;
                        picker.invalidate(0, 0, picker.getRight(), picker.topDividerTop);
                    }
                    break;
                }
            }
            break;
        }
    }
}
