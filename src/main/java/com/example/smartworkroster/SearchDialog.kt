/*
 * Shows a search dialog for the employee roster: the user types part of a name, and pressing the
 * search button finds the first matching employee and shows their shift for currentDate. The query
 * and result text are remembered state owned by this composable, and both the close button and
 * dismissing the dialog go through onDismiss.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate

@Composable
fun SearchDialog(
    showDialog: Boolean,
    employeeList: List<EmployeeSchedule>,
    currentDate: LocalDate,
    onDismiss: () -> Unit
) {
    // Returning before the remember calls takes the state out of composition while the dialog is
    // hidden, so reopening starts with an empty query and result.
    if (!showDialog) return

    var searchQuery by remember { mutableStateOf("") }
    var searchResult by remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(onClick = {
                val query = searchQuery.trim()

                if (query.isBlank()) {
                    searchResult = "Vui lòng nhập tên nhân viên"
                    // This label exits only the click handler, so the prompt stays shown and no
                    // list search runs.
                    return@Button
                }

                val found = employeeList.firstOrNull {
                    // The match is a case-insensitive substring test and the first employee in
                    // list order wins, so the query "an" matches both "Lan" and "Anh" but only the
                    // earlier one is shown.
                    it.name.contains(query, ignoreCase = true)
                }

                searchResult =
                    if (found == null) {
                        "❌ Không tìm thấy nhân viên"
                    } else {
                        // When the employee has no entry for this date, the fallback text is shown
                        // and is also passed to the classifier.
                        val shiftText = found.shifts[currentDate] ?: "Không có lịch"
                        val shiftType = ShiftClassifier.classifyShift(shiftText)
                        """
                        ${found.name}
                        
                        📅 ${formatVietnameseDate(currentDate)}

                        ${shiftType.title}

                        🕒 $shiftText
                        """.trimIndent()
                    }
                }
            ) { Text("Tìm") }
        },
        dismissButton = {
            Button(onClick = { onDismiss() }) { Text("Đóng") }
        },
        title = { Text("Tìm kiếm nhân viên") },
        text = {
            Column {
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Tên nhân viên") }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Stays empty until the first search is pressed.
                Text(text = searchResult)
            }
        }
    )
}
