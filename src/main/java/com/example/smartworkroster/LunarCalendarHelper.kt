/*
 * Converts Gregorian dates to a lunisolar calendar and derives the traditional labels for a day:
 * stem-branch names, solar term, hourly stars, Trực, Nạp âm, directions and holidays. Every
 * calculation starts from the integer day number from jdFromDate. getNewMoonDay and
 * getSunLongitude evaluate series at a fixed zone offset, and getLunarMonth11 and
 * getLeapMonthOffset build on them to anchor each lunar year. getLunarDate combines these into a
 * LunarDate, which getFengShuiInfo and getHoliday take and convertLunarToSolar searches over. The
 * object holds only immutable lookup lists, so calls can be made in any order.
 */
package com.example.smartworkroster

import java.time.LocalDate
import kotlin.math.floor
import kotlin.math.sin

object LunarCalendarHelper {
    /**
     * Offset in hours; the astronomical helpers add it as TIME_ZONE / 24 days, so it shifts which
     * local day a new moon or term boundary falls on.
     */
    private const val TIME_ZONE = 7.0

    /**
     * Ten stems and twelve branches; every index into them is taken modulo 10 or 12 from a day
     * number, year or month.
     */
    private val CAN = listOf("Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý")
    private val CHI = listOf("Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi")

    /**
     * Twelve two-hour slots in branch order, so index 0 (Tý) is the slot spanning midnight;
     * getLuckyHours slices these strings at fixed offsets, so the "HHh00 - HHh00" layout must be
     * kept.
     */
    private val TIME_RANGES = listOf(
        "23h00 - 01h00", "01h00 - 03h00", "03h00 - 05h00", "05h00 - 07h00",
        "07h00 - 09h00", "09h00 - 11h00", "11h00 - 13h00", "13h00 - 15h00",
        "15h00 - 17h00", "17h00 - 19h00", "19h00 - 21h00", "21h00 - 23h00"
    )

    /**
     * Indexed by a star's offset from the hour where star 0 begins; getAllHoursZodiac marks
     * offsets 0, 1, 4, 5, 7 and 10 as lucky.
     */
    private val STARS = listOf(
        "Thanh Long", "Minh Đường", "Thiên Hình", "Chu Tước", "Kim Quỹ", "Bảo Quang",
        "Bạch Hổ", "Ngọc Đường", "Thiên Lao", "Huyền Vũ", "Tư Mệnh", "Câu Trận"
    )

    /**
     * Indexed by sun longitude in 15-degree steps, so index 0 must stay the term that starts at
     * longitude 0.
     */
    private val SOLAR_TERMS = listOf(
        "Xuân phân", "Thanh minh", "Cốc vũ", "Lập hạ", "Tiểu mãn", "Mang chủng",
        "Hạ chí", "Tiểu thử", "Đại thử", "Lập thu", "Xử thử", "Bạch lộ",
        "Thu phân", "Hàn lộ", "Sương giáng", "Lập đông", "Tiểu tuyết", "Đại tuyết",
        "Đông chí", "Tiểu hàn", "Đại hàn", "Lập xuân", "Vũ thủy", "Kinh trập"
    )

    /**
     * Parallel to TRUC_DESCS: the name and description at one index belong together, and both need
     * twelve entries.
     */
    private val TRUC_NAMES = listOf("Kiến", "Trừ", "Mãn", "Bình", "Định", "Chấp", "Phá", "Nguy", "Thành", "Thâu", "Khai", "Bế")
    private val TRUC_DESCS = listOf(
        "Tốt cho xuất hành, đính hôn, nhậm chức; kỵ động thổ",
        "Tốt cho tắm gội, chữa bệnh, tẩy trần, dọn dẹp nhà cửa",
        "Tốt cho cầu tài, xuất kho, mở cửa hàng, yến tiệc",
        "Tốt cho sửa chữa, xây đắp, cầu tự, việc bình hòa",
        "Tốt cho đính hôn, cưới hỏi, làm nhà, nhập học",
        "Tốt cho gieo trồng, xây đắp; kỵ xuất tiền của",
        "Tốt cho dỡ bỏ nhà cũ, chữa bệnh; kỵ việc cưới hỏi, khai trương",
        "Tốt cho tế tự, cầu an; kỵ đi thuyền, leo trèo cao",
        "Tốt cho nhập trạch, khai trương, cưới hỏi, mưu sự đại thành",
        "Tốt cho thu nợ, thu hoạch, cấy gặt, mua bán",
        "Tốt cho khai trương, mở hàng, xuất hành, nhập học",
        "Tốt cho đắp đập, xây vá; kỵ mở cửa, khởi công, xuất kho"
    )

    /**
     * Chuyển dương lịch sang âm lịch
     */
    fun getLunarDate(date: LocalDate): LunarDate {
        val day = date.dayOfMonth
        val month = date.monthValue
        val year = date.year

        val dayNumber = jdFromDate(day, month, year)
        // k counts months from the fixed epoch in this formula; floor can land one month late,
        // which the fallback below corrects.
        val k = floor((dayNumber - 2415021.0769986) / 29.530588853).toInt()
        // Takes new moon k+1 and falls back to k if it lies after the date, leaving the start of
        // the lunar month that contains the date.
        var monthStart = getNewMoonDay(k + 1, TIME_ZONE)
        if (monthStart > dayNumber) {
            monthStart = getNewMoonDay(k, TIME_ZONE)
        }

        // After the branch below, a11 is a month-11 start before monthStart and b11 the next one
        // on or after it; which Gregorian years are fetched depends on where monthStart lies.
        var a11 = getLunarMonth11(year, TIME_ZONE)
        val b11: Int
        var thisYear = year

        if (a11 >= monthStart) {
            // Nằm giữa tháng 11 năm trước và tháng 11 năm nay
            b11 = a11
            a11 = getLunarMonth11(year - 1, TIME_ZONE)
            thisYear = year
        } else {
            // Nằm sau tháng 11 năm nay
            thisYear = year + 1
            b11 = getLunarMonth11(thisYear, TIME_ZONE)
        }

        // The new-moon day itself is day 1, so a date 29 days after monthStart is day 30.
        val lunarDay = dayNumber - monthStart + 1
        // Integer division by 29 counts whole months since a11; with 29- or 30-day months, 59 days
        // gives 2, so month 11 + 2 = 13, folded to 1 below.
        val diff = ((monthStart - a11) / 29).toInt() // Tính số tháng cách tháng 11 gần nhất
        var lunarMonth = diff + 11
        var isLeapMonth = false

        // Kiểm tra có tháng nhuận không
        if (b11 - a11 > 365) {
            // More than 365 days between the two month-11 starts means a thirteen-month year; from
            // the leap offset on, months are numbered one lower. Example: with offset 4, diff 3
            // gives month 14 → 2, and diff 4 gives 14 → 2 again, flagged leap.
            val leapMonthDiff = getLeapMonthOffset(a11, TIME_ZONE)
            if (diff >= leapMonthDiff) {
                lunarMonth = diff + 10
                if (diff == leapMonthDiff) {
                    isLeapMonth = true
                }
            }
        }

        // Folds values above 12 back by one cycle, e.g. 13 to 1.
        if (lunarMonth > 12) {
            lunarMonth -= 12
        }

        // The year is decided from the month number: months 11 and 12 starting before this
        // Gregorian year's month-11 anchor belong to the previous lunar year; all others take the
        // Gregorian year.
        if (lunarMonth >= 11 && monthStart < getLunarMonth11(year, TIME_ZONE)) {
            // Tháng 11, 12 trước tháng 11 năm nay -> thuộc năm âm lịch trước
            thisYear = year - 1
        } else {
            // Các tháng còn lại -> năm âm lịch là năm dương lịch
            thisYear = year
        }

        return LunarDate(lunarDay, lunarMonth, thisYear, isLeapMonth, date)
    }

    /**
     * Stem repeats every 10 years and branch every 12, so labels cycle every 60. Example: 2024
     * gives 2030 % 10 = 0 (Giáp) and 2032 % 12 = 4 (Thìn), "Giáp Thìn". Both indices share parity,
     * so the result is always one of the names getNapAm matches.
     */
    fun getYearCanChi(lunarYear: Int): String {
        val canIndex = (lunarYear + 6) % 10
        val chiIndex = (lunarYear + 8) % 12
        return "${CAN[canIndex]} ${CHI[chiIndex]}"
    }

    /**
     * Branch follows the month number (month 1 → index 2, Dần) and the stem advances one per month
     * across years. Example: month 1 of 2024 gives (24288 + 1 + 3) % 10 = 2, "Bính Dần".
     */
    fun getMonthCanChi(lunarMonth: Int, lunarYear: Int): String {
        val canIndex = (lunarYear * 12 + lunarMonth + 3) % 10
        val chiIndex = (lunarMonth + 1) % 12
        return "${CAN[canIndex]} ${CHI[chiIndex]}"
    }

    /**
     * Both indices advance by one per day. Example: 1 January 2000 has day number 2451545, giving
     * stem 4 (Mậu) and branch 6 (Ngọ).
     */
    fun getDayCanChi(date: LocalDate): String {
        val dayNumber = jdFromDate(date.dayOfMonth, date.monthValue, date.year)
        val canIndex = (dayNumber + 9) % 10
        val chiIndex = (dayNumber + 1) % 12
        return "${CAN[canIndex]} ${CHI[chiIndex]}"
    }

    /**
     * getSunLongitude returns a value in [0, 2π), so each π/12 step moves one term. Example:
     * longitude π/2 gives index 6, "Hạ chí".
     */
    fun getSolarTerm(date: LocalDate): String {
        val dayNumber = jdFromDate(date.dayOfMonth, date.monthValue, date.year)
        val sl = getSunLongitude(dayNumber.toDouble(), TIME_ZONE)
        // Mỗi 15 độ là 1 tiết khí (tổng 24 tiết trong 1 năm, tính mốc 15 độ = pi/12 radians)
        val termIndex = floor(sl / (Math.PI / 12)).toInt() % 24
        return SOLAR_TERMS[(termIndex + 24) % 24]
    }

    /**
     * Builds one entry per two-hour slot, Tý through Hợi; the day's branch sets the hour where
     * star 0 begins, and the day's stem sets the stem of the Tý hour.
     */
    fun getAllHoursZodiac(date: LocalDate): List<HourZodiac> {
        val dayNumber = jdFromDate(date.dayOfMonth, date.monthValue, date.year)
        val dayChiIndex = (dayNumber + 1) % 12
        val dayCanIndex = (dayNumber + 9) % 10

        // 1. Giờ khởi sao Thanh Long theo Chi của ngày
        val sao0IndexOnTy = when (dayChiIndex) {
            // Values are hour indices; branches six apart share a starting hour, so each case
            // covers one opposite pair.
            2, 8 -> 0  // Dần, Thân -> giờ Tý
            3, 9 -> 2  // Mão, Dậu -> giờ Dần
            4, 10 -> 4 // Thìn, Tuất -> giờ Thìn
            5, 11 -> 6 // Tỵ, Hợi -> giờ Ngọ
            0, 6 -> 8  // Tý, Ngọ -> giờ Thân
            else -> 10 // Sửu, Mùi -> giờ Tuất
        }

        // 2. Tính Thiên Can của Giờ Tý (Chi 0)
        val canGioTyBase = (dayCanIndex % 5) * 2
        // The Tý-hour stem repeats every five day stems: Giáp (0) and Kỷ (5) both start at 0, Ất
        // (1) starts at 2 (Bính), and later hours count up from it modulo 10.
        val canGioTyIndex = (canGioTyBase + 0) % 10

        val result = mutableListOf<HourZodiac>()

        for (hourIndex in 0..11) {
            // +12 keeps the offset non-negative. Example: a Tý day starts at hour 8, so hour 8
            // gets star 0 (Thanh Long) and hour 0 gets (0 - 8 + 12) % 12 = 4, Kim Quỹ, which is
            // lucky.
            val sao = (hourIndex - sao0IndexOnTy + 12) % 12
            // 6 sao hoàng đạo: Thanh Long (0), Minh Đường (1), Kim Quỹ (4), Bảo Quang (5), Ngọc Đường (7), Tư Mệnh (10)
            val isLucky = sao in listOf(0, 1, 4, 5, 7, 10)

            // Tính Thiên Can cho giờ hiện tại
            val canGioIndex = (canGioTyIndex + hourIndex) % 10

            val chiName = CHI[hourIndex]
            val canChiStr = "${CAN[canGioIndex]} $chiName"

            result.add(
                HourZodiac(
                    hourIndex,
                    chiName,
                    TIME_RANGES[hourIndex],
                    canChiStr,
                    STARS[sao],
                    isLucky
                )
            )
        }

        return result
    }

    /**
     * Characters 0–2 and 8–10 of "07h00 - 09h00" are "07h" and "09h", so a lucky Thìn hour reads
     * "Thìn (07h-09h) · " followed by its star.
     */
    fun getLuckyHours(date: LocalDate): List<String> {
        return getAllHoursZodiac(date).filter { it.isLucky }.map {
            val targetChi = it.name
            val rangeStart = it.timeRange.substring(0, 3) // e.g. "07h"
            val rangeEnd = it.timeRange.substring(8, 11)   // e.g. "09h"
            "$targetChi ($rangeStart-$rangeEnd) · ${it.starName}"
        }
    }

    /**
     * Exact match on the "Stem Branch" text built by the CanChi functions, two consecutive cycle
     * names per element; any other string, including one with extra spaces, returns the empty
     * string.
     */
    fun getNapAm(canChi: String): String {
        return when (canChi) {
            "Giáp Tý", "Ất Sửu" -> "Hải Trung Kim (Vàng trong biển)"
            "Bính Dần", "Đinh Mão" -> "Lư Trung Hỏa (Lửa trong lò)"
            "Mậu Thìn", "Kỷ Tỵ" -> "Đại Lâm Mộc (Gỗ rừng già)"
            "Canh Ngọ", "Tân Mùi" -> "Lộ Bàng Thổ (Đất ven đường)"
            "Nhâm Thân", "Quý Dậu" -> "Kiếm Phong Kim (Vàng mũi kiếm)"
            "Giáp Tuất", "Ất Hợi" -> "Sơn Đầu Hỏa (Lửa trên núi)"
            "Bính Tý", "Đinh Sửu" -> "Giản Hạ Thủy (Nước dưới khe)"
            "Mậu Dần", "Kỷ Mão" -> "Thành Đầu Thổ (Đất trên thành)"
            "Canh Thìn", "Tân Tỵ" -> "Bạch Lạp Kim (Vàng sáp ong)"
            "Nhâm Ngọ", "Quý Mùi" -> "Dương Liễu Mộc (Gỗ cây dương liễu)"
            "Giáp Thân", "Ất Dậu" -> "Tuyền Trung Thủy (Nước trong suối)"
            "Bính Tuất", "Đinh Hợi" -> "Ốc Thượng Thổ (Đất nóc nhà)"
            "Mậu Tý", "Kỷ Sửu" -> "Tích Lịch Hỏa (Lửa sấm sét)"
            "Canh Dần", "Tân Mão" -> "Tùng Bách Mộc (Gỗ tùng bách)"
            "Nhâm Thìn", "Quý Tỵ" -> "Trường Lưu Thủy (Nước sông dài)"
            "Giáp Ngọ", "Ất Mùi" -> "Sa Trung Kim (Vàng trong cát)"
            "Bính Thân", "Đinh Dậu" -> "Sơn Hạ Hỏa (Lửa dưới chân núi)"
            "Mậu Tuất", "Kỷ Hợi" -> "Bình Địa Mộc (Gỗ đồng bằng)"
            "Canh Tý", "Tân Sửu" -> "Bích Thượng Thổ (Đất trên vách)"
            "Nhâm Dần", "Quý Mão" -> "Kim Bạch Kim (Vàng mạ bạc)"
            "Giáp Thìn", "Ất Tỵ" -> "Phú Đăng Hỏa (Lửa đèn dầu)"
            "Bính Ngọ", "Đinh Mùi" -> "Thiên Hà Thủy (Nước trên trời)"
            "Mậu Thân", "Kỷ Dậu" -> "Đại Trạch Thổ (Đất cồn bãi)"
            "Canh Tuất", "Tân Hợi" -> "Thoa Xuyến Kim (Vàng trang sức)"
            "Nhâm Tý", "Quý Sửu" -> "Tang Đố Mộc (Gỗ cây dâu)"
            "Giáp Dần", "Ất Mão" -> "Đại Khê Thủy (Nước khe lớn)"
            "Bính Thìn", "Đinh Tỵ" -> "Sa Trung Thổ (Đất pha cát)"
            "Mậu Ngọ", "Kỷ Mùi" -> "Thiên Thượng Hỏa (Lửa trên trời)"
            "Canh Thân", "Tân Dậu" -> "Thạch Lựu Mộc (Gỗ cây lựu đá)"
            "Nhâm Tuất", "Quý Hợi" -> "Đại Hải Thủy (Nước biển lớn)"
            else -> ""
        }
    }

    /**
     * Day-level values come from solarDate's day number and month and year values from lunarDate;
     * nothing checks that lunarDate is the conversion of solarDate.
     */
    fun getFengShuiInfo(lunarDate: LunarDate, solarDate: LocalDate): FengShuiInfo {
        val jd = jdFromDate(solarDate.dayOfMonth, solarDate.monthValue, solarDate.year)
        val chiIndex = (jd + 1) % 12
        val canIndex = (jd + 9) % 10

        // 1. Trực (12 trực)
        val trucLunarMonth = lunarDate.month
        // Tháng 1 trực Dần (chi 2), Tháng 2 trực Mão (chi 3), ..., Tháng 11 trực Tý (chi 0), Tháng 12 trực Sửu (chi 1)
        val baseChiOfTruc = (trucLunarMonth + 1) % 12
        // Trực counts the day's branch from the month's starting branch. Example: month 1 starts
        // at branch 2 (Dần), so a Dần day gives 0 (Kiến) and a Mão day 1 (Trừ). Leap months use
        // the same month number.
        val trucIndex = (chiIndex - baseChiOfTruc + 12) % 12

        // 2. Nạp âm của ngày hiện tại
        val dailyCanChi = getDayCanChi(solarDate)
        val dailyNapAm = getNapAm(dailyCanChi)

        // 3. Nạp âm của năm âm lịch
        val yearCanChi = getYearCanChi(lunarDate.year)
        val yearNapAm = getNapAm(yearCanChi)

        // 4. Hỉ thần và Tài thần dựa vào Thiên Can của ngày
        val canInCycle = canIndex % 5
        // Stems five apart share directions, hence canIndex % 5.
        val (hyThan, taiThan) = when (canInCycle) {
            0 -> Pair("Đông Bắc", "Chính Nam") // Giáp Kỷ
            1 -> Pair("Tây Bắc", "Đông Nam")   // Ất Canh
            2 -> Pair("Tây Nam", "Chính Đông") // Bính Tân
            3 -> Pair("Chính Nam", "Chính Đông")// Đinh Nhâm
            else -> Pair("Đông Nam", "Chính Bắc") // Mậu Quý
        }

        // 5. Tuổi xung khắc với ngày: Chi đối xung (cách 6) đi cùng hai Can
        val xungChiIndex = (chiIndex + 6) % 12
        val xungChi = CHI[xungChiIndex]
        // Pairs the opposite branch with the stems 4 and 6 ahead. Example: a Mậu Ngọ day (stem 4,
        // branch 6) gives "Nhâm Tý, Giáp Tý".
        val xungCan1 = CAN[(canIndex + 4) % 10]
        val xungCan2 = CAN[(canIndex + 6) % 10]
        val xungTuoi = "$xungCan1 $xungChi, $xungCan2 $xungChi"

        return FengShuiInfo(
            dailyNapAm,
            yearNapAm,
            TRUC_NAMES[trucIndex],
            TRUC_DESCS[trucIndex],
            xungTuoi,
            hyThan,
            taiThan
        )
    }

    /**
     * Cases run top to bottom and the first match wins, so lunar festivals precede Gregorian ones
     * and the generic first-day and full-moon labels come last: lunar 1/1 returns the Tết name.
     * Only day and month are compared; isLeapMonth is not consulted. The eve case converts the
     * next day only after its day and month checks pass, so the extra conversion runs only on days
     * 29 and 30 of month 12.
     */
    fun getHoliday(lunarDate: LunarDate, solarDate: LocalDate): String? {
        return when {
            lunarDate.day == 1 && lunarDate.month == 1 -> "Mùng 1 Tết Nguyên Đán"
            lunarDate.day == 2 && lunarDate.month == 1 -> "Mùng 2 Tết Nguyên Đán"
            lunarDate.day == 3 && lunarDate.month == 1 -> "Mùng 3 Tết Nguyên Đán"
            lunarDate.day == 15 && lunarDate.month == 1 -> "Tết Nguyên Tiêu (Rằm tháng Giêng)"
            lunarDate.day == 10 && lunarDate.month == 3 -> "Giỗ Tổ Hùng Vương"
            lunarDate.day == 15 && lunarDate.month == 4 -> "Lễ Phật Đản"
            lunarDate.day == 5 && lunarDate.month == 5 -> "Tết Đoan Ngọ"
            lunarDate.day == 15 && lunarDate.month == 7 -> "Lễ Vu Lan (Rằm tháng Bảy)"
            lunarDate.day == 15 && lunarDate.month == 8 -> "Tết Trung Thu"
            lunarDate.day == 23 && lunarDate.month == 12 -> "Ông Táo Chầu Trời"
            // Nếu mai là mùng 1 tháng Giêng thì hôm nay là Giao thừa
            lunarDate.day >= 29 && lunarDate.month == 12 &&
                getLunarDate(solarDate.plusDays(1)).let { it.day == 1 && it.month == 1 } -> "Giao Thừa Tết Nguyên Đán"
            solarDate.dayOfMonth == 1 && solarDate.monthValue == 1 -> "Tết Dương Lịch"
            solarDate.dayOfMonth == 14 && solarDate.monthValue == 2 -> "Lễ Tình Nhân (Valentine)"
            solarDate.dayOfMonth == 8 && solarDate.monthValue == 3 -> "Quốc Tế Phụ Nữ"
            solarDate.dayOfMonth == 30 && solarDate.monthValue == 4 -> "Giải Phóng Miền Nam"
            solarDate.dayOfMonth == 1 && solarDate.monthValue == 5 -> "Quốc Tế Lao Động"
            solarDate.dayOfMonth == 1 && solarDate.monthValue == 6 -> "Quốc Tế Thiếu Nhi"
            solarDate.dayOfMonth == 2 && solarDate.monthValue == 9 -> "Quốc Khánh Việt Nam"
            solarDate.dayOfMonth == 20 && solarDate.monthValue == 10 -> "Ngày Phụ Nữ Việt Nam"
            solarDate.dayOfMonth == 20 && solarDate.monthValue == 11 -> "Ngày Nhà Giáo Việt Nam"
            solarDate.dayOfMonth == 25 && solarDate.monthValue == 12 -> "Lễ Giáng Sinh (Noel)"
            lunarDate.day == 1 -> "Mùng Một Âm Lịch"
            lunarDate.day == 15 -> "Ngày Rằm (Hôm Rằm)"
            else -> null
        }
    }

    /**
     * Chuyển Âm lịch sang Dương lịch
     */
    fun convertLunarToSolar(lunarDay: Int, lunarMonth: Int, lunarYear: Int, isLeap: Boolean): LocalDate? {
        // Tìm kiếm trong khoảng ngày của năm âm lịch đó
        val startDate = LocalDate.of(lunarYear, 1, 1).minusMonths(2)
        // Scans from 1 November of the previous Gregorian year up to, not including, 1 April of
        // the next, returning the first day whose conversion matches all four values. Null means
        // nothing matched, e.g. day 30 of a 29-day month or isLeap = true without such a leap
        // month. Each step runs a full getLunarDate, so one call may make about 500 conversions.
        val endDate = LocalDate.of(lunarYear + 1, 4, 1)

        var currentDate = startDate
        while (currentDate.isBefore(endDate)) {
            val lunar = getLunarDate(currentDate)
            if (lunar.day == lunarDay && lunar.month == lunarMonth && lunar.year == lunarYear && lunar.isLeapMonth == isLeap) {
                return currentDate
            }
            currentDate = currentDate.plusDays(1)
        }
        return null
    }

    // --- Hàm thuật toán lõi thiên văn ---
    private fun jdFromDate(dd: Int, mm: Int, yy: Int): Int {
        // January and February get a = 1 and count as months 10 and 11 of a year starting in
        // March, putting the leap day last so (153 * m + 2) / 5 gives the days before each month.
        // All divisions are integer. Example: 1 January 2000 gives y = 6799, m = 10 and 2451545.
        val a = (14 - mm) / 12
        val y = yy + 4800 - a
        val m = mm + 12 * a - 3
        return dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
    }

    /**
     * The series yields a fractional day value; adding 0.5 plus the zone offset in days before
     * floor turns it into the integer local day on which that new moon falls.
     */
    private fun getNewMoonDay(k: Int, timeZone: Double): Int {
        val T = k.toDouble() / 1236.85
        val T2 = T * T
        val T3 = T2 * T
        val dr = Math.PI / 180
        val Jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * T2 - 0.000000155 * T3 + 0.00033 * sin((166.56 + 132.87 * T - 0.009173 * T2) * dr)
        val M = 359.2242 + 29.10535608 * k - 0.0000333 * T2 - 0.00000347 * T3
        val Mpr = 306.0253 + 385.81691806 * k + 0.0107306 * T2 + 0.00001236 * T3
        val F = 21.2964 + 390.67050646 * k - 0.0016528 * T2 - 0.00000239 * T3
        var C1 = (0.1734 - 0.000393 * T) * sin(M * dr) + 0.0021 * sin(2 * M * dr) - 0.4068 * sin(Mpr * dr) + 0.0161 * sin(2 * Mpr * dr) - 0.0004 * sin(3 * Mpr * dr)
        C1 += 0.0104 * sin(2 * F * dr) - 0.0051 * sin((M + Mpr) * dr) - 0.0074 * sin((M - Mpr) * dr) + 0.0004 * sin((2 * F + M) * dr) - 0.0004 * sin((2 * F - M) * dr)
        C1 += -0.0006 * sin((2 * F + Mpr) * dr) + 0.001 * sin((2 * F - Mpr) * dr) + 0.0005 * sin((2 * Mpr + M) * dr)
        // T is k divided by 1236.85; one of two polynomials is chosen depending on whether it is
        // below -0.4.
        val delta = if (T < -0.4) {
            -0.00002 + 0.000297 * T + 0.000264 * T2
        } else {
            -0.000041 + 0.000143 * T + 0.000138 * T2
        }
        val deltaT = if (T < -0.4) 0.000014 * T3 else 0.000007 * T3
        val deltat = delta - deltaT
        return floor(Jd1 + C1 - deltat + 0.5 + timeZone / 24).toInt()
    }

    /**
     * Returns radians normalized into [0, 2π); getSolarTerm splits this into 24 parts,
     * getLeapMonthOffset into 12, and getLunarMonth11 compares it with 3π/2.
     */
    private fun getSunLongitude(dayNumber: Double, timeZone: Double): Double {
        val T = (dayNumber - 2451545.5 - timeZone / 24) / 36525
        val T2 = T * T
        val dr = Math.PI / 180
        val M = 357.52910 + 35999.05030 * T - 0.0001559 * T2 - 0.00000048 * T * T2
        val L0 = 280.46645 + 36000.76983 * T + 0.0003032 * T2
        val DL = (1.914600 - 0.004817 * T - 0.000014 * T2) * sin(M * dr) + (0.019993 - 0.000101 * T) * sin(2 * M * dr) + 0.000290 * sin(3 * M * dr)
        var L = L0 + DL
        L *= dr
        // Removes whole turns; floor also brings negative angles into range, e.g. -0.5 becomes 2π
        // - 0.5.
        L = L - 2 * Math.PI * (floor(L / (2 * Math.PI)))
        return L
    }

    /**
     * Takes new moon k derived from 31 December of yy and, if the sun longitude on that day is
     * already at or past 3π/2, steps back to new moon k-1; getLunarDate treats the result as the
     * start of month 11.
     */
    private fun getLunarMonth11(yy: Int, timeZone: Double): Int {
        val k = floor((jdFromDate(31, 12, yy) - 2415021) / 29.530588853).toInt()
        val off = getNewMoonDay(k, timeZone)
        val sunLong = getSunLongitude(off.toDouble(), timeZone)
        if (sunLong >= 3 * Math.PI / 2) {
            return getNewMoonDay(k - 1, timeZone)
        }
        return off
    }

    /**
     * From the month after month 11, records the 30-degree sector (longitude / (π/6)) at each
     * month start and stops when two consecutive starts share a sector, returning the earlier
     * month's offset. Example: starts in sectors 9, 10, 10 for k+1..k+3 return 2. If no pair
     * matches, i stops at 14 and 13 is returned.
     */
    private fun getLeapMonthOffset(lunarMonth11: Int, timeZone: Double): Int {
        // +0.5 rounds to the nearest index, so new moon k is the month-11 start itself.
        val k = floor((lunarMonth11 - 2415021.0769986) / 29.530588853 + 0.5).toInt()
        var last = 0
        var i = 1
        var arc = getSunLongitude(getNewMoonDay(k + i, timeZone).toDouble(), timeZone)
        do {
            last = floor(arc / (Math.PI / 6)).toInt()
            i++
            arc = getSunLongitude(getNewMoonDay(k + i, timeZone).toDouble(), timeZone)
        } while (floor(arc / (Math.PI / 6)).toInt() != last && i < 14)
        return i - 1
    }
}
