/*
 * Plain holder for the seven text values LunarCalendarHelper.getFengShuiInfo returns.
 */
package com.example.smartworkroster

data class FengShuiInfo(
    val dayNapAm: String,
    val yearNapAm: String,
    val trucName: String,
    val trucDesc: String,
    val xungTuoi: String,
    val hyThan: String,
    val taiThan: String
)
