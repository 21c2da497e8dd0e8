package com.example.smartworkroster

import org.json.JSONObject

/**
 * A user's own event that recurs every lunar year on the same lunar day and month.
 */
data class CustomLunarEvent(
    val id: String,
    val title: String,
    val lunarDay: Int,
    val lunarMonth: Int,
    val note: String = "",
    val category: String = CATEGORY_DEATH_ANNIVERSARY
) {
    val categoryIcon: String
        get() = when (category) {
            CATEGORY_BIRTHDAY -> "🎂"
            CATEGORY_OFFERING -> "🙏"
            else -> "🕯️"
        }

    fun toJsonObject(): JSONObject = JSONObject()
        .put("id", id)
        .put("title", title)
        .put("lunarDay", lunarDay)
        .put("lunarMonth", lunarMonth)
        .put("note", note)
        .put("category", category)

    companion object {
        const val CATEGORY_DEATH_ANNIVERSARY = "Giỗ"
        const val CATEGORY_BIRTHDAY = "Sinh nhật"
        const val CATEGORY_OFFERING = "Cúng lễ"
        val CATEGORIES = listOf(CATEGORY_DEATH_ANNIVERSARY, CATEGORY_BIRTHDAY, CATEGORY_OFFERING)

        fun fromJsonObject(json: JSONObject): CustomLunarEvent = CustomLunarEvent(
            id = json.getString("id"),
            title = json.getString("title"),
            lunarDay = json.getInt("lunarDay"),
            lunarMonth = json.getInt("lunarMonth"),
            note = json.optString("note"),
            category = json.optString("category", CATEGORY_DEATH_ANNIVERSARY)
        )
    }
}
