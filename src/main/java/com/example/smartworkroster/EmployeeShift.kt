package com.example.smartworkroster

/**
 * One person working on a given date, with the shift text as written in the roster.
 */
data class EmployeeShift(
    val name: String,
    val shiftValue: String
)
