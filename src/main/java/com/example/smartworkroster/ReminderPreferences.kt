/*
 * Persists one chosen employee's reminder settings and shift schedule in private
 * SharedPreferences, and answers date queries from that stored schedule. save writes the name, the
 * time, the custom-time flag and a JSON object that maps each date's yyyy-MM-dd string to its
 * shift, and getSettings reads the first three back. refreshSchedule reuses the stored settings to
 * rewrite the schedule from a fresh employee list. getShift, selectedWorkDates and
 * latestScheduleDate parse the stored JSON on every call, so they find nothing until save has run
 * at least once.
 */
package com.example.smartworkroster

import android.content.Context
import java.time.LocalDate
import java.time.LocalTime
import org.json.JSONObject

object ReminderPreferences {
    private const val PREF_NAME = "SWR_REMINDERS"
    private const val KEY_EMPLOYEE = "EMPLOYEE"
    private const val KEY_TIMES = "TIMES"
    private const val KEY_CUSTOM_TIME = "CUSTOM_TIME"
    private const val KEY_SCHEDULE = "SCHEDULE"

    fun getSettings(context: Context): ReminderSettings {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        val employeeName = prefs.getString(KEY_EMPLOYEE, "").orEmpty()

        // Splits on commas and keeps the first entry that parses, so a missing or unparseable
        // value falls back to 07:00; save stores one time such as "06:30", which reads back as
        // 06:30.
        val times = prefs.getString(KEY_TIMES, null)
            ?.split(",")
            ?.mapNotNull { runCatching { LocalTime.parse(it) }.getOrNull() }
            ?.firstOrNull()
            ?: LocalTime.of(7, 0)

        val customTime = prefs.getBoolean(KEY_CUSTOM_TIME, false)

        return ReminderSettings(
            employeeName = employeeName,
            reminderTime = times,
            usesCustomTime = customTime
        )
    }

    fun save(
        context: Context,
        employee: EmployeeSchedule,
        reminderTime: LocalTime,
        usesCustomTime: Boolean
    ) {
        val shifts = JSONObject()
        // Keys use LocalDate.toString, the ISO form that LocalDate.parse accepts in the readers
        // below.
        employee.shifts.forEach { (date, shift) ->
            shifts.put(date.toString(), shift)
        }

        // All four keys go into one editor, so they are written together; apply returns before the
        // write reaches disk.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_EMPLOYEE, employee.name)
            .putString(KEY_TIMES, reminderTime.toString())
            .putBoolean(KEY_CUSTOM_TIME, usesCustomTime)
            .putString(KEY_SCHEDULE, shifts.toString())
            .apply()
    }

    fun refreshSchedule(context: Context, employees: List<EmployeeSchedule>) {
        val settings = getSettings(context)
        // With no stored employee, or no employee in the new list whose name matches exactly, the
        // stored data is left untouched.
        if (settings.employeeName.isBlank()) return
        val employee = employees.firstOrNull { it.name == settings.employeeName } ?: return

        save(
            context = context,
            employee = employee,
            reminderTime = settings.reminderTime,
            usesCustomTime = settings.usesCustomTime
        )
    }

    fun getShift(context: Context, date: LocalDate): String? {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_SCHEDULE, null) ?: return null
        return runCatching {
            // optString returns an empty string for a missing date, so absent or blank shifts come
            // back as null, as does unparseable JSON.
            JSONObject(json).optString(date.toString()).takeIf { it.isNotBlank() }
        }.getOrNull()
    }

    fun selectedWorkDates(context: Context): Set<LocalDate> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_SCHEDULE, null) ?: return emptySet()

        return runCatching {
            val shifts = JSONObject(json)
            shifts.keys().asSequence()
                .mapNotNull { key ->
                    val shift = shifts.optString(key)
                    // Days classified OFF are dropped before their key is parsed; keys that are
                    // not ISO dates are skipped, and broken JSON empties the whole result.
                    if (ShiftClassifier.classifyShift(shift) == ShiftType.OFF) {
                        null
                    } else {
                        runCatching { LocalDate.parse(key) }.getOrNull()
                    }
                }
                .toSet()
        }.getOrDefault(emptySet())
    }

    /**
     * Unlike selectedWorkDates this includes OFF days; it returns null when no schedule is stored.
     */
    fun latestScheduleDate(context: Context): LocalDate? = allScheduleDates(context).maxOrNull()

    private fun allScheduleDates(context: Context): Set<LocalDate> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getString(KEY_SCHEDULE, null) ?: return emptySet()

        return runCatching {
            val shifts = JSONObject(json)
            shifts.keys().asSequence()
                .mapNotNull { runCatching { LocalDate.parse(it) }.getOrNull() }
                .toSet()
        }.getOrDefault(emptySet())
    }
}
