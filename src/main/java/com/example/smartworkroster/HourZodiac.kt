/*
 * Describes one hour slot; the starType label comes only from isLucky.
 */
package com.example.smartworkroster

data class HourZodiac(
    val chiIndex: Int,
    val name: String,
    val timeRange: String,
    val canChi: String,
    val starName: String,
    val isLucky: Boolean
) {
    val starType: String
        get() = if (isLucky) "Hoàng Đạo" else "Hắc Đạo"
}
