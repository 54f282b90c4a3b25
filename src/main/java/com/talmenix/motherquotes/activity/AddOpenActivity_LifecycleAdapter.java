/*
 * Routes lifecycle events to the AddOpenActivity it wraps. On ON_START it calls that activity's
 * onMoveToForeground; every other event, and the catch-all pass flagged by onAny, is ignored.
 */
package com.talmenix.motherquotes.activity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AddOpenActivity_LifecycleAdapter implements GeneratedAdapter {

    final AddOpenActivity mReceiver;

    AddOpenActivity_LifecycleAdapter(AddOpenActivity receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always runs; with one, it runs only if approveCall returns
            // true.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }
    }
}
