/*
 * Shift categories, each pairing an icon with a display name.
 */
package com.example.smartworkroster

enum class ShiftType(
    val icon: String,
    val displayName: String,
) {

    MORNING("🌞", "Ca sáng"),

    OFFICE("🏢", "Hành chính"),

    AFTERNOON("🌇", "Ca chiều"),

    NIGHT("🌙", "Ca đêm"),

    SUPPORT("⏰", "Ca hỗ trợ"),

    OFF("🏠", "OFF"),

    OTHER("•", "Khác");

    /**
     * For example, NIGHT gives "🌙 Ca đêm".
     */
    val title: String
        get() = "$icon $displayName"

}
