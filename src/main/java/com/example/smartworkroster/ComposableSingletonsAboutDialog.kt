@file:OptIn(ComposeCompilerApi::class)
@file:Suppress("UNCHECKED_CAST")

package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One shared instance of the constant button body, so every composition reuses the same object
 * instead of allocating a new lambda.
 */
object ComposableSingletonsAboutDialogKt {
    // Label of the back button
    private val backButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Quay lại",
            modifier = Modifier.padding(all = 4.dp),
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The body is already a composable lambda; a second composableLambdaInstance around it fails
     * at run time (see composableLambdaAs).
     */
    internal val `lambda$-1080375778`: Function3<RowScope, Composer, Int, Unit> = composableLambdaAs(backButtonContent)
}
