/*
 * Broadcast receiver that only logs a warning with the current process id for each broadcast and
 * reads nothing from the intent.
 */
package com.almefen.sound.show.ui.floatwindow.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process

import app.analytics.LogUtils

class FloatWindowReceiver : BroadcastReceiver() {
    var tag = "FloatWindowReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.warning(tag, "FloatWindowReceiver onReceive -- pid:" + Process.myPid())
    }
}
