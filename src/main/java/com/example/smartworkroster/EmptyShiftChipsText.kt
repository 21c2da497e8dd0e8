/*
 * Draws a chip label of the shift type's icon and display name followed by a fixed count of zero,
 * padded 12dp across and 8dp down, in the labelLarge style.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun EmptyShiftChipsText(type: ShiftType) {
    Text(
        "${type.icon} ${type.displayName} · 0",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        style = MaterialTheme.typography.labelLarge
    )
}
