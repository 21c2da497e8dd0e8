/*
 * Bundles a picked file's Uri with the screen's shared state holders into a suspend function that
 * takes a coroutine scope and runs loadExcel when invoked.
 */
package com.example.smartworkroster

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope

class FilePickerLoadJob(
    private val uri: Uri,
    private val isLoading: MutableState<Boolean>,
    private val scheduleStatus: MutableState<String>,
    private val context: Context,
    private val employeeList: MutableState<List<EmployeeSchedule>>,
    private val reminderSettings: MutableState<ReminderSettings>,
    private val markedDates: MutableState<Set<LocalDate>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Hands each state holder from the constructor to loadExcel unchanged, with the picked uri
        // as scheduleUri and showDebugToast set to true.
        loadExcel(
            isLoading = isLoading,
            scheduleStatus = scheduleStatus,
            context = context,
            employeeList = employeeList,
            reminderSettings = reminderSettings,
            markedDates = markedDates,
            scheduleUri = uri,
            showDebugToast = true
        )
    }
}
