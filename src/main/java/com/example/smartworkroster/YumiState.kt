package com.example.smartworkroster

/**
 * Internal, so YumiAssistant.kt can pick its image from these states.
 */
internal enum class YumiState {
    MORNING,      // Sáng
    DAY,          // ngày
    EVENING,      // tối
    NO_SCHEDULE,  // chưa có lịch
    OFF,          // nghỉ
    TET,          // tết
    MID_AUTUMN,   // trung thu
    RAM
}
