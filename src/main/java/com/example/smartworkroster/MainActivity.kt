/*
 * Creates the reminder notification channels and schedules all reminders when the activity is
 * created, then hosts the Compose screen inside the app theme.
 */
package com.example.smartworkroster

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.example.smartworkroster.ui.theme.SmartWorkRosterTheme

class MainActivity : ComponentActivity() {
    /**
     * Observable counter passed to SWRScreen. Each onStart increments it, so the screen reads a
     * new token on the first start and on every return to the foreground.
     */
    private var appStartToken by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReminderScheduler.createNotificationChannels(this)
        ReminderScheduler.scheduleAll(this)

        setContent {
            SmartWorkRosterTheme {
                SWRScreen(startupToken = appStartToken)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        appStartToken++
    }
}
