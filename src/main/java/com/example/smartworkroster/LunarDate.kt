/*
 * Holds a lunar date along with the solar day it matches. Each derived getter calls
 * LunarCalendarHelper again on every access, with no caching.
 */
package com.example.smartworkroster

import java.time.LocalDate

data class LunarDate(
    val day: Int,
    val month: Int,
    val year: Int,
    val isLeapMonth: Boolean,
    val solarDate: LocalDate
) {
    /**
     * Day 1 shows the month too, as in "1/8"; any other day shows only the day, as in "15".
     */
    fun shortLunarString(): String {
        return if (day == 1) "$day/$month" else "$day"
    }

    val dayCanChi: String get() = LunarCalendarHelper.getDayCanChi(solarDate)
    val monthCanChi: String get() = LunarCalendarHelper.getMonthCanChi(month, year)
    val yearCanChi: String get() = LunarCalendarHelper.getYearCanChi(year)
    val solarTerm: String get() = LunarCalendarHelper.getSolarTerm(solarDate)
    val holiday: String? get() = LunarCalendarHelper.getHoliday(this, solarDate)
    val luckyHours: List<String> get() = LunarCalendarHelper.getLuckyHours(solarDate)
    val allHoursZodiac: List<HourZodiac> get() = LunarCalendarHelper.getAllHoursZodiac(solarDate)
    val fengShui: FengShuiInfo get() = LunarCalendarHelper.getFengShuiInfo(this, solarDate)

    /**
     * Day 15 of leap month 8 reads "Ngày 15 tháng 8 (Nhuận) năm " followed by yearCanChi.
     */
    fun formattedLunarDate(): String {
        val leapSuffix = if (isLeapMonth) " (Nhuận)" else ""
        return "Ngày $day tháng $month$leapSuffix năm $yearCanChi"
    }
}
