/*
 * Shows the shift type at the given index as a small-shaped chip on a high surface-container
 * background, with the zero-count label inside.
 */
package com.example.smartworkroster

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.EmptyShiftChipsItem(items: List<ShiftType>, index: Int) {
    val type = items[index]
    Surface(
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        shape = MaterialTheme.shapes.small
    ) {
        EmptyShiftChipsText(type)
    }
}
