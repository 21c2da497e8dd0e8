/*
 * Maps free-text shift strings to a ShiftType. Off markers are checked first; otherwise an
 * "H:MM-H:MM" range is parsed and classed by whether it wraps past midnight, then its length, then
 * its start hour. Unmatched or invalid text, such as hour 25, yields OTHER.
 */
package com.example.smartworkroster

import java.time.Duration
import java.time.LocalTime

object ShiftClassifier {

    private val shiftPattern =
        Regex("^(\\d{1,2}):(\\d{2})\\s*[-–—]\\s*(\\d{1,2}):(\\d{2})$")

    fun classifyShift(shift: String): ShiftType {

        // Uppercasing lets "off" and "nghỉ" match, and trimming lets the anchored pattern accept
        // padded input.
        val normalized = shift.uppercase().trim()

        if (
            normalized.contains("OFF") ||
            normalized.contains("NGHỈ")
        ) {
            return ShiftType.OFF
        }

        return try {

            val match = shiftPattern.matchEntire(normalized)
                ?: return ShiftType.OTHER

            val (startH, startM, endH, endM) =
                match
                    .destructured
                    .toList()
                    .map { it.toInt() }

            val start = LocalTime.of(startH, startM)
            val end = LocalTime.of(endH, endM)

            // For 22:00-06:00 the end is before the start, so Duration.between gives -960 minutes
            // and adding 1440 gives 480.
            val crossesDay = end.isBefore(start)

            var duration = Duration
                .between(start, end)
                .toMinutes()

            if (crossesDay) {
                duration += 24 * 60
            }

            // Order matters: overnight ranges are NIGHT however short, and ranges of five hours or
            // less, including equal start and end, are SUPPORT, so 08:00-12:00 is SUPPORT, not
            // OFFICE.
            return when {

                crossesDay ->
                    ShiftType.NIGHT

                duration <= 5 * 60 ->
                    ShiftType.SUPPORT

                start.hour in 5..7 ->
                    ShiftType.MORNING

                start.hour in 8..10 ->
                    ShiftType.OFFICE

                start.hour in 11..17 ->
                    ShiftType.AFTERNOON

                else ->
                    ShiftType.OTHER
            }

        } catch (e: Exception) {

            ShiftType.OTHER
        }
    }
}
