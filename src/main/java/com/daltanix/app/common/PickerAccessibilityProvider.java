/*
 * Exposes the picker to accessibility services as a host node with three virtual children: the
 * decrement area above the top divider, the value field, and the increment area below the bottom
 * divider. Node creation, text search and actions all route through the virtual id. The only state
 * kept here is accessibilityFocusedId, which performAction updates and the node builders read to
 * decide whether to offer focus or clear-focus. Stepping goes through the picker's gotoStepN, and
 * each button action then reports an event whose text is the neighbouring label from
 * getPreviousText or getNextText. Whether a button node exists or a scroll is offered depends on
 * wrapping and on the current value against the bounds.
 */
package com.daltanix.app.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for providing virtual view hierarchy for accessibility (API >= 16).
 * Virtual view ids: 1 is the increment button, 2 the input text, 3 the decrement button.
 */
class PickerAccessibilityProvider extends AccessibilityNodeProvider {

    /**
     * The parent ESNumberPick.
     */
    final ESNumberPick picker;

    /**
     * A temporary instance to avoid multiple instantiations.
     */
    private final Rect tempRect = new Rect();

    /**
     * Array used to store location for on-screen view.
     */
    private final int[] locationOnScreen = new int[2];

    /**
     * The identifier of the currently accessibility focused virtual view.
     */
    private int accessibilityFocusedId = Integer.MIN_VALUE;

    PickerAccessibilityProvider(ESNumberPick picker) {
        this.picker = picker;
    }

    /**
     * Starts from the input field's own node, so its text and state come from that view, then
     * re-sources it as virtual child 2 of the picker. Exactly one of focus or clear-focus is
     * offered, depending on whether child 2 holds accessibility focus.
     */
    private AccessibilityNodeInfo createValueNodeInfo() {
        final AccessibilityNodeInfo info = picker.inputText.createAccessibilityNodeInfo();
        info.setSource(picker, 2);
        if (accessibilityFocusedId != 2) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == 2) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        return info;
    }

    /**
     * Builds the host node covering the given bounds. Children are added in on-screen order:
     * decrement, value, increment. A button child is left out when the picker can't step that way,
     * so at the minimum without wrapping only the value and increment children remain.
     */
    private AccessibilityNodeInfo createPickerNodeInfo(int left, int top, int right, int bottom) {

        final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setClassName(ESNumberPick.class.getName());
        info.setPackageName(picker.getContext().getPackageName());
        info.setSource(picker);
        if (canDecrement()) {
            info.addChild(picker, 3);
        }
        info.addChild(picker, 2);
        if (canIncrement()) {
            info.addChild(picker, 1);
        }
        info.setParent((View) picker.getParentForAccessibility());
        info.setEnabled(picker.isEnabled());
        info.setScrollable(true);
        setBounds(info, left, top, right, bottom);
        if (accessibilityFocusedId != AccessibilityNodeProvider.HOST_VIEW_ID) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == AccessibilityNodeProvider.HOST_VIEW_ID) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        // Scroll actions are offered only while the picker is enabled and only in directions that
        // can move. performAction repeats the same checks before stepping, so the advertised and
        // accepted actions match.
        if (picker.isEnabled()) {
            if (picker.getWrapSelectorWheel() || picker.getValue() < picker.getMaxValue()) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
            if (picker.getWrapSelectorWheel() || picker.getValue() > picker.getMinValue()) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
        }
        return info;
    }

    /**
     * Sets a node's bounds in the picker and on screen. tempRect and locationOnScreen are shared
     * fields, so node building is single-threaded. The parent bounds must be set before the same
     * rect is shifted to screen coordinates below.
     */
    private void setBounds(AccessibilityNodeInfo info, int left, int top, int right, int bottom) {
        Rect boundsInParent = tempRect;
        boundsInParent.set(left, top, right, bottom);
        info.setBoundsInParent(boundsInParent);

        int[] locationOnScreen = this.locationOnScreen;
        picker.getLocationOnScreen(locationOnScreen);

        Rect boundsInScreen = boundsInParent;
        boundsInScreen.offset(locationOnScreen[0], locationOnScreen[1]);
        info.setBoundsInScreen(boundsInScreen);
    }

    /**
     * Builds a button node for virtual id 1 or 3 whose text is the neighbouring label. That text
     * may be null when the node is requested at a bound without wrapping. Click is offered only
     * while the picker is enabled, and the focus actions follow the same rule as the other nodes.
     */
    private AccessibilityNodeInfo createButtonNodeInfo(int virtualViewId, String text, int left,
                                                       int top, int right, int bottom) {
        final AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setClassName(Button.class.getName());
        info.setPackageName(picker.getContext().getPackageName());
        info.setSource(picker, virtualViewId);

        info.setParent(picker);
        info.setText(text);
        info.setClickable(true);
        info.setLongClickable(true);
        info.setEnabled(picker.isEnabled());
        setBounds(info, left, top, right, bottom);

        if (accessibilityFocusedId != virtualViewId) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == virtualViewId) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        if (picker.isEnabled()) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return info;
    }

    /**
     * Reports an event for the value field. Nothing is sent while accessibility is off. The event
     * content is filled from the input field itself, so announcements carry its current text.
     */
    private void sendPickerEvent(int eventType) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) picker.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        final AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        picker.inputText.onInitializeAccessibilityEvent(event);
        picker.inputText.onPopulateAccessibilityEvent(event);
        event.setSource(picker, 2);
        picker.requestSendAccessibilityEvent(picker, event);
    }

    /**
     * Works like sendPickerEvent but builds the event by hand, as a Button whose only text is
     * changedText, sourced from the given virtual id.
     */
    private void sendButtonEvent(int virtualViewId, int eventType, String changedText) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) picker.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        final AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setClassName(Button.class.getName());
        event.setPackageName(picker.getContext().getPackageName());
        event.getText().add(changedText);
        event.setEnabled(picker.isEnabled());
        event.setSource(picker, virtualViewId);
        picker.requestSendAccessibilityEvent(picker, event);
    }

    /**
     * Adds the node for virtualViewId to outNodes when its visible text contains text, which the
     * caller has already lower-cased. The node text is lower-cased too, so matching ignores case.
     * Buttons match on their neighbour label: with minValue 0, maxValue 2, labels a, b, c and
     * value 0, searching B finds the increment node through its text b.
     */
    private void collectMatchingNodes(String text, int virtualViewId, List<AccessibilityNodeInfo> outNodes) {
        switch (virtualViewId) {
            case 1: {
                String nextText = getNextText();
                if (!TextUtils.isEmpty(nextText)
                        && nextText.toString().toLowerCase().contains(text)) {
                    outNodes.add(createAccessibilityNodeInfo(1));
                }
            } break;
            case 3: {
                String previousText = getPreviousText();
                if (!TextUtils.isEmpty(previousText)
                        && previousText.toString().toLowerCase().contains(text)) {
                    outNodes.add(createAccessibilityNodeInfo(3));
                }
            } break;
            case 2:
                CharSequence noSelector = picker.inputText.getText();
                if (!TextUtils.isEmpty(noSelector)
                        && noSelector.toString().toLowerCase().contains(text)) {
                    outNodes.add(createAccessibilityNodeInfo(2));
                } else if (!TextUtils.isEmpty(noSelector = picker.inputText.getText())
                        && noSelector.toString().toLowerCase().contains(text)) {
                    outNodes.add(createAccessibilityNodeInfo(2));
                }
                break;
        }
    }

    /**
     * A decrement is possible when wrapping is on or the value is above the minimum. canIncrement
     * mirrors this for the maximum.
     */
    private boolean canDecrement() {
        return (picker.getWrapSelectorWheel() || picker.getValue() > picker.getMinValue());
    }

    private boolean canIncrement() {
        return (picker.getWrapSelectorWheel() || picker.getValue() < picker.getMaxValue());
    }

    /**
     * Returns the label one step below the current value, or null when that step falls under
     * minValue. With wrapping, the index first goes through getWrappedSelectorIndex. With
     * displayedValues, the label is looked up at value - minValue. For minValue 1, labels a, b, c
     * and current value 2, it returns the label at index 0, a. Without wrapping and with current
     * value 1, it returns null.
     */
    private String getPreviousText() {
        int value = picker.currentValue - 1;
        if (picker.wrapSelectorWheel) {
            value = picker.getWrappedSelectorIndex(value);
        }

        String str = null;
        if (value >= picker.minValue) {
            if (picker.displayedValues == null) {
                str= picker.formatNumber(value);
            }else {
                str = picker.displayedValues[value - picker.minValue];
            }
        }
        return str;
    }
    /**
     * Mirrors getPreviousText for one step up, returning null when the step passes maxValue, for
     * example at current value 9 with maxValue 9 and no wrapping.
     */
    private String getNextText() {
        int value = picker.currentValue + 1;
        if (picker.wrapSelectorWheel) {
            value = picker.getWrappedSelectorIndex(value);
        }
        String str = null;
        if (value <= picker.maxValue) {
            if (picker.displayedValues == null) {
                str= picker.formatNumber(value);
            }else {
                str = picker.displayedValues[value - picker.minValue];
            }
        }
        return str;
    }

    /**
     * Sends an accessibility event for a virtual child. Button events are skipped when that button
     * can't step, so no event names a label outside the range. The value field reports whenever
     * accessibility is on.
     */
    public void performVirtualAction(int virtualViewId, int eventType) {
        switch (virtualViewId) {
            case 1:
                if (canIncrement()) {
                    sendButtonEvent(virtualViewId, eventType, getNextText());
                }
                break;
            case 3:
                if (canDecrement()) {
                    sendButtonEvent(virtualViewId, eventType, getPreviousText());
                }
                break;
            case 2:
                sendPickerEvent(eventType);
                break;
        }
    }

    /**
     * Bounds are in the picker's scroll coordinates. The increment node spans from dividerHeight
     * above bottomDividerBottom to the bottom edge. The decrement node spans from the top edge to
     * dividerHeight past topDividerTop, so each button area includes its divider. Any other id
     * goes to the superclass.
     */
    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfo info;
        switch (virtualViewId) {
            case AccessibilityNodeProvider.HOST_VIEW_ID:
                info = createPickerNodeInfo(picker.getScrollX(), picker.getScrollY(),
                        picker.getScrollX() + (picker.getRight() - picker.getLeft()),
                        picker.getScrollY() + (picker.getBottom() - picker.getTop()));
                break;
            case 1:
                String nextText = getNextText();
                info = createButtonNodeInfo(1,
                        nextText, picker.getScrollX(),
                        picker.bottomDividerBottom - picker.dividerHeight, picker.getScrollX()
                                + (picker.getRight() - picker.getLeft()),
                        picker.getScrollY() + (picker.getBottom() - picker.getTop()));
                break;
            case 2:
                info = createValueNodeInfo();
                break;
            case 3:
                String previousText = getPreviousText();
                info = createButtonNodeInfo(3,
                        previousText, picker.getScrollX(), picker.getScrollY(),
                        picker.getScrollX() + (picker.getRight() - picker.getLeft()),
                        picker.dividerHeight + picker.topDividerTop);
                break;
            default:
                info = super.createAccessibilityNodeInfo(virtualViewId);
                break;
        }
        return info;
    }

    /**
     * An empty query returns an empty list. For the host, all three children are searched in
     * on-screen order, so results list decrement, value, then increment. Unknown ids defer to the
     * superclass with the original query, not the lower-cased one.
     */
    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
        if (TextUtils.isEmpty(searched)) {
            return Collections.emptyList();
        }
        String searchedLowerCase = searched.toLowerCase();
        List<AccessibilityNodeInfo> result = new ArrayList<AccessibilityNodeInfo>();
        switch (virtualViewId) {
            case AccessibilityNodeProvider.HOST_VIEW_ID: {
                collectMatchingNodes(searchedLowerCase,
                        3, result);
                collectMatchingNodes(searchedLowerCase,
                        2, result);
                collectMatchingNodes(searchedLowerCase,
                        1, result);
            } break;
            case 1:
            case 3:
            case 2:
                collectMatchingNodes(searchedLowerCase, virtualViewId, result);
                break;
            default:
                result = super.findAccessibilityNodeInfosByText(searched, virtualViewId);
                break;
        }
        return result;
    }

    /**
     * Dispatches by virtual id, then by action. Focus actions return true only when they change
     * accessibilityFocusedId, which holds Integer.MIN_VALUE while nothing is focused, so repeating
     * a focus request returns false. Host actions not handled below, and ids other than 1 to 3,
     * fall through to the superclass. Unhandled actions on the buttons return false instead.
     */
    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        switch (virtualViewId) {
            case AccessibilityNodeProvider.HOST_VIEW_ID: {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                        // The id is updated before the host's own focus action runs, so any host
                        // node built afterwards offers clear-focus.
                        if (accessibilityFocusedId != virtualViewId) {
                            accessibilityFocusedId = virtualViewId;
                            picker.performAccessibilityAction(
                                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId == virtualViewId) {
                            accessibilityFocusedId = Integer.MIN_VALUE;
                            picker.performAccessibilityAction(
                                    AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                        if (picker.isEnabled()) {
                            if (picker.getWrapSelectorWheel()
                                    || picker.getValue() < picker.getMaxValue()) {
                                // Moves one step up through the picker. Scroll backward below
                                // moves one step down.
                                picker.gotoStepN(true);
                                return true;
                            }
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                        if (picker.isEnabled()) {
                            if (picker.getWrapSelectorWheel()
                                    || picker.getValue() > picker.getMinValue()) {
                                picker.gotoStepN(false);
                                return true;
                            }
                        }
                    } return false;
                }
            } break;
            case 1: {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_CLICK: {
                        if (picker.isEnabled()) {
                            picker.gotoStepN(true);
                            // The step runs first, so performVirtualAction reads the new value.
                            // From 3 the picker steps to 4, and the event text is the label for 5.
                            // If the step reaches maxValue without wrapping, no click event is
                            // sent.
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId != virtualViewId) {
                            accessibilityFocusedId = virtualViewId;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            // Redraws only the increment area below the bottom divider, the same
                            // region PressRepeatRunnable redraws for this button.
                            picker.invalidate(0, picker.bottomDividerBottom,
                                    picker.getRight(), picker.getBottom());
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId == virtualViewId) {
                            accessibilityFocusedId = Integer.MIN_VALUE;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            picker.invalidate(0, picker.bottomDividerBottom,
                                    picker.getRight(), picker.getBottom());
                            return true;
                        }
                    } return false;
                }
            } return false;
            case 3: {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_CLICK: {
                        if (picker.isEnabled()) {
                            // Inside this case virtualViewId is 3, so increment is false and a
                            // click steps the value down.
                            boolean increment = (virtualViewId == 1);
                            picker.gotoStepN(increment);
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId != virtualViewId) {
                            accessibilityFocusedId = virtualViewId;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            // Redraws only the decrement area above the top divider.
                            picker.invalidate(0, 0, picker.getRight(), picker.topDividerTop);
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId == virtualViewId) {
                            accessibilityFocusedId = Integer.MIN_VALUE;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            picker.invalidate(0, 0, picker.getRight(), picker.topDividerTop);
                            return true;
                        }
                    } return false;
                }
            } return false;
            case 2: {
                switch (action) {
                    case AccessibilityNodeInfo.ACTION_FOCUS: {
                        // Input focus is requested only when the picker is enabled and the field
                        // is not already focused. The result of requestFocus is returned
                        // unchanged.
                        if (picker.isEnabled() && !picker.inputText.isFocused()) {
                            return picker.inputText.requestFocus();
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS: {
                        if (picker.isEnabled() && picker.inputText.isFocused()) {
                            picker.inputText.clearFocus();
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLICK: {
                        if (picker.isEnabled()) {
                            // A click on the value field opens the soft keyboard rather than
                            // stepping.
                            picker.showSoftInput();
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId != virtualViewId) {
                            accessibilityFocusedId = virtualViewId;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                            picker.inputText.invalidate();
                            return true;
                        }
                    } return false;
                    case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                        if (accessibilityFocusedId == virtualViewId) {
                            accessibilityFocusedId = Integer.MIN_VALUE;
                            performVirtualAction(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            picker.inputText.invalidate();
                            return true;
                        }
                    } return false;
                }
                // Any other action on the value field is handed to the input view itself, so it
                // never reaches the superclass.
                return picker.inputText.performAccessibilityAction(action, arguments);
            }
        }
        return super.performAction(virtualViewId, action, arguments);
    }
}
