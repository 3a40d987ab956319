/*
 * Registers a broadcast receiver with its intent filter on the given context, passing the flags
 * value 2 to the flags-taking registerReceiver overload.
 */
package com.soltator.views;

import android.content.Context;
import android.content.IntentFilter;

import ga.AppBroadcastReceiver;

public final class ReceiverRegistrar {
    public static void registerReceiver(Context context, AppBroadcastReceiver appBroadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(appBroadcastReceiver, intentFilter, 2);
    }
}
