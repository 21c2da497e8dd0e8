/*
 * Runs MainActivity inside Robolectric as a launchable app rather than as a check. It dismisses
 * the start dialog and, if asked, loads a roster through the same picker handshake MainScreenTest
 * uses. It then waits for the UI to go idle, draws the decor view into a bitmap, writes it as a
 * PNG and prints every text node. Native graphics mode lets drawing produce real pixels, and the
 * 411x1800 dp screen is tall enough for the whole page.
 */
package com.example.smartworkroster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README), not a test: launches MainActivity as the launcher would, answers
 * the app's document-picker request with -Droster=PATH as the system picker would, then saves
 * target/swr-screen.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.onNodeWithText("Đã hiểu").performClick()
        // A missing or blank roster property skips loading, so the picture shows the screen
        // without a roster.
        System.getProperty("roster")?.takeIf { it.isNotBlank() }?.let { path ->
            compose.onNodeWithContentDescription("Tải lịch trực").performClick()
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(path))))
            // The wait ends once "Chưa tải lịch trực" is gone. If that text stays for 10_000 ms,
            // waitUntil throws and no picture is saved.
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText("Chưa tải lịch trực").fetchSemanticsNodes().isEmpty()
            }
        }
        compose.waitForIdle()

        val view = compose.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, with four bytes per pixel in ARGB_8888.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory of the JVM running the test.
        val png = File("target/swr-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
        // A node's Text entry can hold several strings, and each one is printed on its own line.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .forEach { node -> node.config[SemanticsProperties.Text].forEach { println(it.text) } }
    }
}
