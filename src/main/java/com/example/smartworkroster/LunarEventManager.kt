/*
 * Keeps user-defined lunar events as one JSON array string under a single key in private
 * SharedPreferences. Each change reads the whole list, edits it in memory and writes the whole
 * array back, so getEvents and saveEvents sit under every other call.
 */
package com.example.smartworkroster

import android.content.Context
import org.json.JSONArray

object LunarEventManager {
    private const val PREF_NAME = "SWR_LUNAR_EVENTS"
    private const val KEY_EVENTS = "CUSTOM_LUNAR_EVENTS"

    fun getEvents(context: Context): List<CustomLunarEvent> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key returns an empty list without any parsing.
        val jsonStr = prefs.getString(KEY_EVENTS, null) ?: return emptyList()
        val list = mutableListOf<CustomLunarEvent>()
        try {
            val array = JSONArray(jsonStr)
            for (i in 0 until array.length()) {
                list.add(CustomLunarEvent.fromJsonObject(array.getJSONObject(i)))
            }
        } catch (e: Exception) { }
        return list
    }

    fun saveEvents(context: Context, events: List<CustomLunarEvent>) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val array = JSONArray()
        events.forEach { array.put(it.toJsonObject()) }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putString(KEY_EVENTS, array.toString()).apply()
    }

    fun addOrUpdateEvent(context: Context, event: CustomLunarEvent) {
        val events = getEvents(context).toMutableList()
        // Matching on id makes this an upsert: a known event is replaced at its old position, a
        // new one is appended.
        val index = events.indexOfFirst { it.id == event.id }
        if (index >= 0) {
            events[index] = event
        } else {
            events.add(event)
        }
        saveEvents(context, events)
    }

    fun deleteEvent(context: Context, eventId: String) {
        // An unknown id leaves the list as it was, but it is still written back.
        val events = getEvents(context).filter { it.id != eventId }
        saveEvents(context, events)
    }

    // Helper to retrieve events for a specific lunar date
    fun getEventsForLunarDate(context: Context, lunarDay: Int, lunarMonth: Int): List<CustomLunarEvent> {
        // Only day and month are compared, so an event matches that lunar date in every year.
        return getEvents(context).filter {
            it.lunarDay == lunarDay && it.lunarMonth == lunarMonth
        }
    }
}
