/*
 * Handles every alarm broadcast by creating the channels and starting the ringing service; only
 * the daily alarm schedules its next day, because each alarm fires once.
 */
package com.example.smartworkroster

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ReminderScheduler.createNotificationChannels(context)
        val isDailyAlarm = ReminderScheduler.isDailyAlarm(intent)
        AlarmRingingService.start(context)
        if (isDailyAlarm) {
            runCatching { ReminderScheduler.scheduleAll(context) }
        }
    }
}
