/*
 * Wraps a PickerAccessibilityProvider for an ESNumberPick so callers can forward virtual-view
 * actions without checking the platform level. The provider is only created on API 16 and later.
 * Below that, both methods do nothing and performAction reports false.
 */
package com.daltanix.app.common;

import android.os.Build;
import android.os.Bundle;

class AccessibilityHelper {
    final ESNumberPick picker;
    PickerAccessibilityProvider accessibilityProvider;

    AccessibilityHelper(ESNumberPick host) {
        this.picker = host;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            accessibilityProvider = new PickerAccessibilityProvider(host);
        }
    }

    public void performVirtualAction(int viewId, int actionViewBounds) {
        if (accessibilityProvider != null) {
            accessibilityProvider.performVirtualAction(viewId, actionViewBounds);
        }
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        if (accessibilityProvider != null) {
            return accessibilityProvider.performAction(virtualViewId, action, arguments);
        }

        return false;
    }
}
