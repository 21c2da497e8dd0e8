/*
 * Shows a full-screen alarm page with the current time, a message from ReminderContent and two
 * buttons, over a dark vertical gradient. AlarmActivity only hosts the Compose UI and supplies the
 * two actions. AlarmLockScreen renders the layout and calls back into the activity. Both actions
 * call AlarmRingingService.stop and then finish the activity. Snooze first calls
 * ReminderScheduler.scheduleSnooze.
 */
package com.example.smartworkroster

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.smartworkroster.ui.theme.SmartWorkRosterTheme
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Opened by the alarm's full-screen notification; the manifest lets it show over the lock screen
 * and turn the screen on.
 */
class AlarmActivity : ComponentActivity() {
    /**
     * Each callback passes the activity itself as the Context. finish() comes last in both, so the
     * service and scheduler calls are made before the activity closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SmartWorkRosterTheme {
                // Snooze schedules the next reminder before stopping the ringing. If
                // scheduleSnooze throws, the service is not stopped and the activity stays open.
                AlarmLockScreen(
                    onStop = {
                        AlarmRingingService.stop(this)
                        finish()
                    },
                    onSnooze = {
                        ReminderScheduler.scheduleSnooze(this)
                        AlarmRingingService.stop(this)
                        finish()
                    }
                )
            }
        }
    }
}

/**
 * Holds no state of its own. Every value is read from the context or the clock during composition,
 * and the two lambdas are the only way it reports back to the activity.
 */
@Composable
private fun AlarmLockScreen(
    onStop: () -> Unit,
    onSnooze: () -> Unit
) {
    // An enabled handler with an empty body consumes the back press. The system's default back
    // handling never runs, so the screen can only be left through the two buttons.
    BackHandler(enabled = true) {
        // Khóa nút Back trên màn hình báo thức.
    }

    val context = LocalContext.current
    // The message is computed again on every recomposition, so any change in what forTomorrow
    // returns shows up the next time this function recomposes.
    val content = ReminderContent.forTomorrow(context)
    // Captures the clock only when this function composes. The shown time does not tick on its own
    // and changes only if the screen recomposes.
    val timeText = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF111827),
                        Color(0xFF273A63)
                    )
                )
            )
            .padding(horizontal = 10.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth comes before widthIn(max = 720.dp), so the row is as wide as the space
        // allows but no wider than 720dp. The Box's center alignment then centers it. For example,
        // on a 1000dp-wide window the row is capped at 720dp, splitting into roughly 317dp for the
        // image and 403dp for the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 720.dp),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            // The drawable id comes from yumiImageForAlarm, given the current context.
            // ContentScale.Fit keeps the whole picture visible within its 44% share and the 620dp
            // height cap.
            Image(
                painter = painterResource(id = yumiImageForAlarm(context)),
                contentDescription = "Yumi báo thức lịch trực",
                modifier = Modifier
                    .weight(0.44f)
                    .heightIn(max = 620.dp),
                contentScale = ContentScale.Fit
            )

            // The bottom padding lifts the card 12dp above the row's bottom edge, because the row
            // aligns its children to the bottom.
            Card(
                modifier = Modifier
                    .weight(0.56f)
                    .padding(bottom = 12.dp),
                shape = RoundedCornerShape(26.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
            ) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = timeText,
                        color = Color(0xFF1D2747),
                        fontSize = 34.sp,
                        fontWeight = FontWeight.Black
                    )
                    Text(
                        text = "YUMI NHẮC LỊCH",
                        color = Color(0xFF2998EE),
                        fontWeight = FontWeight.Black,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        text = content.message,
                        color = Color(0xFF1D2747),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The stop action passed in from AlarmActivity: it stops the service and
                    // closes the screen without scheduling anything.
                    Button(
                        onClick = onStop,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD94040)),
                        content = { Text("Tắt chuông") }
                    )
                    // The snooze action passed in from AlarmActivity: it schedules the next
                    // reminder, then stops the service and closes the screen.
                    OutlinedButton(
                        onClick = onSnooze,
                        modifier = Modifier.fillMaxWidth(),
                        content = { Text("Báo lại sau") }
                    )
                }
            }
        }
    }
}
