/*
 * Reminder values from getSettings; defaults match its fallbacks for missing preferences.
 */
package com.example.smartworkroster

import java.time.LocalTime

data class ReminderSettings(
    val employeeName: String = "",
    val reminderTime: LocalTime = LocalTime.of(7, 0),
    val usesCustomTime: Boolean = false
)
