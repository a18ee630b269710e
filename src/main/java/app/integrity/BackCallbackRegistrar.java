/*
 * Registers a back-navigation callback with the platform dispatcher at overlay priority, which
 * puts it ahead of callbacks registered at default priority.
 */
package app.integrity;

import android.window.OnBackInvokedDispatcher;

public final class BackCallbackRegistrar {

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.activity.u_2 onBackPressedCallback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                onBackPressedCallback
        );
    }

}
