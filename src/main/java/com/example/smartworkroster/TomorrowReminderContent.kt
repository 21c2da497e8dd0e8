/*
 * Holds tomorrow's reminder text; both flags default to false.
 */
package com.example.smartworkroster

data class TomorrowReminderContent(
    val title: String,
    val message: String,
    val isOff: Boolean = false,
    val hasScheduleProblem: Boolean = false
)
