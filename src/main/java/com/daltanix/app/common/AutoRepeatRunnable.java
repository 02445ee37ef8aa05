package com.daltanix.app.common;

/**
 * Command for changing the value from a long press by one in a given direction.
 */
class AutoRepeatRunnable implements Runnable {

    /**
     * The step direction which is <code>true</code> for increment, <code>false</code> for decrement.
     */
    private boolean repeating;

    final ESNumberPick picker;

    AutoRepeatRunnable(ESNumberPick picker) {
        this.picker = picker;
    }

    final void setIncrement(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Steps once and reposts itself every repeatInterval, so it keeps repeating until removed from
     * the picker's queue.
     */
    @Override
    public void run() {
        picker.gotoStepN(repeating);
        picker.postDelayed(this, picker.repeatInterval);
    }
}
