/*
 * Builds the Compose UI for a daily duty reminder: a summary card and a settings dialog. The card
 * only reads a ReminderSettings value and reports taps through onConfigure. The caller shows or
 * hides the dialog with the visible flag. The dialog keeps its own draft state, seeded from
 * initialSettings: an employee name, whether a custom time is used, and that time. It passes the
 * result out only through onSave, while closing and sending a test notification are left to the
 * onDismiss and onTestAlarm callbacks.
 */
package com.example.smartworkroster

import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Formats times as 24-hour hours and minutes, so 7:05 in the evening is shown as "19:05"; both the
 * card and the dialog use it.
 */
private val reminderTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

@Composable
fun SmartReminderCard(
    settings: ReminderSettings,
    onConfigure: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weights 0.15, 0.55 and 0.30 add up to 1, so the icon, text and button split
            // whatever width is left after the 12dp gaps.
            Icon(Icons.Default.NotificationsActive, contentDescription = null, modifier = Modifier.weight(0.15f))
            Column(modifier = Modifier.weight(0.55f)) {
                Text("Nhắc lịch trực", fontWeight = FontWeight.Bold)
                // A name that is empty or only whitespace counts as unset and shows a placeholder
                // instead.
                Text(if (settings.employeeName.isBlank()) "Chưa chọn nhân viên" else settings.employeeName, style = MaterialTheme.typography.bodyMedium)
                // The time line appears only once an employee is set; in fixed mode it always
                // shows the 07:00 text, whatever settings.reminderTime holds.
                if (settings.employeeName.isNotBlank()) {
                    Text(
                        if (settings.usesCustomTime) "Tùy chỉnh · ${settings.reminderTime.format(reminderTimeFormatter)}" else "07:00 hằng ngày",
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            FilledTonalButton(onClick = onConfigure, modifier = Modifier.weight(0.30f)) {
                Text("Cấu hình")
            }
        }
    }
}

@Composable
fun ReminderSettingsDialog(
    visible: Boolean,
    employees: List<EmployeeSchedule>,
    initialSettings: ReminderSettings,
    onSave: (EmployeeSchedule, LocalTime, Boolean) -> Unit,
    onTestAlarm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before any remember call drops the draft state from the composition while the
    // dialog is hidden, so each opening starts again from initialSettings.
    if (!visible) return

    val context = LocalContext.current
    // Keying on the initial name means that if the caller's settings change while the dialog is
    // open, any employee picked but not yet saved is replaced.
    var selectedEmployeeName by remember(initialSettings.employeeName, visible) { mutableStateOf(initialSettings.employeeName) }
    var usesCustomTime by remember(initialSettings.usesCustomTime, visible) { mutableStateOf(initialSettings.usesCustomTime) }
    var customTime by remember(initialSettings.reminderTime, visible) {
        // In fixed mode the stored time is ignored, so the custom picker starts at 07:00 rather
        // than at an earlier custom value.
        mutableStateOf(if (initialSettings.usesCustomTime) initialSettings.reminderTime else LocalTime.of(7, 0))
    }
    var employeeMenuExpanded by remember { mutableStateOf(false) }
    // Looked up by name on every recomposition. The result is null when the name is blank or not
    // in the current list, for example while the list is empty; with duplicate names, the first
    // match in list order wins.
    val selectedEmployee = employees.firstOrNull { it.name == selectedEmployeeName }

    // Save is enabled only when the draft name matches an employee. It sends 07:00 together with
    // false in fixed mode, or the picked time with true in custom mode.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    selectedEmployee?.let { employee ->
                        onSave(employee, if (usesCustomTime) customTime else LocalTime.of(7, 0), usesCustomTime)
                    }
                },
                enabled = selectedEmployee != null,
            ) { Text("Lưu") }
        },
        dismissButton = {
            OutlinedButton(onClick = onDismiss) { Text("Đóng") }
        },
        title = { Text("Nhắc lịch trực hằng ngày") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text("Chọn người cần theo dõi")
                Box {
                    OutlinedButton(
                        onClick = { employeeMenuExpanded = true },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            if (selectedEmployeeName.isBlank()) {
                                // An empty list with no selection prompts the user to load the
                                // Excel file first, instead of offering an empty menu.
                                if (employees.isEmpty()) "Hãy tải file Excel trước" else "Chọn nhân viên"
                            } else {
                                selectedEmployeeName
                            },
                        )
                    }
                    DropdownMenu(
                        expanded = employeeMenuExpanded,
                        onDismissRequest = { employeeMenuExpanded = false },
                    ) {
                        employees.sortedBy { it.name }.forEach { employee ->
                            DropdownMenuItem(
                                text = { Text(employee.name) },
                                onClick = {
                                    selectedEmployeeName = employee.name
                                    employeeMenuExpanded = false
                                },
                            )
                        }
                    }
                }

                Text("Giờ thông báo")
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The two radio buttons share the single usesCustomTime flag, so exactly one
                    // of them is selected at any time.
                    RadioButton(
                        selected = !usesCustomTime,
                        onClick = { usesCustomTime = false },
                    )
                    Text("07:00 hằng ngày", modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = usesCustomTime,
                        onClick = { usesCustomTime = true },
                    )
                    Text("Tùy chỉnh giờ nhắc", modifier = Modifier.weight(1f))
                    // Switching back to fixed mode hides this button but keeps customTime, so
                    // choosing custom again shows the earlier pick.
                    if (usesCustomTime) {
                        // A new platform picker is built on every tap. It opens at the current
                        // draft time in 24-hour mode; setting a time replaces customTime, and
                        // cancelling leaves it unchanged.
                        OutlinedButton(
                            onClick = {
                                TimePickerDialog(
                                    context,
                                    { _, hour, minute ->
                                        customTime = LocalTime.of(hour, minute)
                                    },
                                    customTime.hour,
                                    customTime.minute,
                                    true,
                                ).show()
                            },
                        ) {
                            Text(customTime.format(reminderTimeFormatter))
                        }
                    }
                }

                Text(
                    "Đến giờ, SWR sẽ bật màn hình khóa và đổ chuông cho tới khi bạn tắt hoặc báo lại.",
                    style = MaterialTheme.typography.bodySmall,
                )

                // Warns when a name is set but not found: an empty list is read as still loading,
                // and a non-empty list means the person is missing from the loaded schedule.
                if (selectedEmployeeName.isNotBlank() && selectedEmployee == null) {
                    Text(
                        if (employees.isEmpty()) "Đang tải danh sách nhân viên…" else "Không tìm thấy nhân viên đã chọn trong lịch hiện tại.",
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Enabled from the saved initialSettings, not from the draft choice, so an
                // employee picked but not yet saved does not enable the test.
                OutlinedButton(
                    onClick = onTestAlarm,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = initialSettings.employeeName.isNotBlank(),
                ) {
                    Text("Gửi thông báo thử ngay")
                }
            }
        },
    )
}
