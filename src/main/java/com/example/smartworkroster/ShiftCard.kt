/*
 * Renders one shift group as a full-width card: a bold header with the type's title and head
 * count, then each employee's name and shift value. When the list is empty, a placeholder text
 * replaces the entries.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ShiftCard(
    type: ShiftType,
    employees: List<EmployeeShift>
) {
    Card(
        modifier = Modifier.fillMaxWidth()
    ) {

        Column(
            modifier = Modifier.padding(20.dp)
        ) {

            // The header reads, for example, "🌞 Ca sáng · 3 người" for MORNING with three
            // employees, using ShiftType.title.
            Text(
                text = "${type.title} · ${employees.size} người",
                fontWeight = FontWeight.Bold
            )

            Spacer(Modifier.height(15.dp))

            if (employees.isNotEmpty()) {

                employees.forEachIndexed { index, item ->

                    Text(
                        text = item.name,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(Modifier.height(4.dp))

                    Text("🕒 ${item.shiftValue}")

                    // Dividers go only between entries: with three employees, indices 0 and 1 get
                    // one, and index 2 (lastIndex) gets none.
                    if (index < employees.lastIndex) {
                        Spacer(Modifier.height(10.dp))
                        HorizontalDivider()
                        Spacer(Modifier.height(10.dp))
                    }
                }

            } else {

                Text("Không có nhân viên")
            }
        }
    }
}
