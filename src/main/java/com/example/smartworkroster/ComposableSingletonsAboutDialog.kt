/*
 * Holds one composable lambda that draws the back button's text in bold, padded 4 dp on each side.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * As an object property, the lambda is built once and reused by every caller.
 */
object ComposableSingletonsAboutDialogKt {
    // Label of the back button
    internal val backButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Quay lại",
            modifier = Modifier.padding(all = 4.dp),
            fontWeight = FontWeight.Bold
        )
    }
}
