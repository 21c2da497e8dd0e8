package com.example.smartworkroster

import java.time.LocalDate

/**
 * One roster row: the employee's name and the shift text for each date that has one.
 */
data class EmployeeSchedule(
    val name: String,
    val shifts: Map<LocalDate, String>
)
