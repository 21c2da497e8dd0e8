package com.example.smartworkroster

/**
 * Private at top level, so these states can be referenced only from this file.
 */
private enum class YumiState {
    MORNING,      // Sáng
    DAY,          // ngày
    EVENING,      // tối
    NO_SCHEDULE,  // chưa có lịch
    OFF,          // nghỉ
    TET,          // tết
    MID_AUTUMN,   // trung thu
    RAM
}
