/*
 * Reads the first sheet of an .xlsx file into employee schedules, then regroups them by shift type
 * for a chosen day. readExcel checks the header, maps each non-blank header column to a date
 * through parseDateCell, and reads every later row against those columns. It returns any failure
 * inside the Result instead of throwing it. getEmployeesByDate takes that list and buckets one
 * day's entries using ShiftClassifier.
 */
package com.example.smartworkroster

import android.content.Context
import android.net.Uri
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.DateUtil
import org.apache.poi.xssf.usermodel.XSSFWorkbook

object ExcelReader {

    private const val HEADER_ROW_INDEX = 0
    private const val EMPLOYEE_NAME_COLUMN_INDEX = 0
    private const val FIRST_DATE_COLUMN_INDEX = 1

    /**
     * Text headers are tried against these patterns in order. "5/3/2024" parses as 5 March 2024
     * with the first pattern, and "2024-03-05" parses only with the ISO one.
     */
    private val supportedDateFormats = listOf(
        DateTimeFormatter.ofPattern("d/M/uuuu"),
        DateTimeFormatter.ISO_LOCAL_DATE
    )

    /**
     * Đọc dữ liệu từ file .xlsx theo schema bắt buộc:
     * - Dòng 1: "Họ Tên", mỗi ô từ cột B trở đi là một ngày.
     * - Dòng 2 trở đi: mỗi dòng là một nhân viên.
     */
    fun readExcel(context: Context, uri: Uri): Result<List<EmployeeSchedule>> {
        // runCatching turns every exception below, including the validation errors and the
        // IOException, into Result.failure.
        return runCatching {
            val parsedSchedules = mutableListOf<EmployeeSchedule>()

            // A null stream falls through to the elvis and raises IOException; use closes both the
            // stream and the workbook on exit.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                XSSFWorkbook(inputStream).use { workbook ->
                    if (workbook.numberOfSheets <= 0) {
                        throw IllegalArgumentException("File Excel không có sheet dữ liệu")
                    }

                    val sheet = workbook.getSheetAt(0)
                    val headerRow = sheet.getRow(HEADER_ROW_INDEX)
                        ?: throw IllegalArgumentException("Không tìm thấy hàng tiêu đề")

                    val formatter = DataFormatter(Locale.getDefault())
                    val evaluator = workbook.creationHelper.createFormulaEvaluator()

                    val firstHeader = formatter
                        .formatCellValue(headerRow.getCell(EMPLOYEE_NAME_COLUMN_INDEX), evaluator)
                        .trim()

                    if (!firstHeader.equals("Họ Tên", ignoreCase = true)) {
                        throw IllegalArgumentException("Ô A1 phải có tiêu đề Họ Tên")
                    }

                    // This map keeps columns in sheet order. A header left blank drops its whole
                    // column, so shifts under it are never read.
                    val dateColumns = linkedMapOf<Int, LocalDate>()
                    // lastCellNum is one past the last cell index and -1 for an empty row, which
                    // empties the loop and trips the check below.
                    for (columnIndex in FIRST_DATE_COLUMN_INDEX until headerRow.lastCellNum) {
                        val headerCell = headerRow.getCell(columnIndex)
                        val dateText = formatter.formatCellValue(headerCell, evaluator).trim()
                        if (dateText.isBlank()) continue

                        // The column number in the message is 1-based, so index 2 is reported as
                        // column 3.
                        val parsedDate = parseDateCell(headerCell, dateText)
                            ?: throw IllegalArgumentException(
                                "Ngày '$dateText' tại cột ${columnIndex + 1} không hợp lệ"
                            )
                        dateColumns[columnIndex] = parsedDate
                    }

                    if (dateColumns.isEmpty()) {
                        throw IllegalArgumentException("Không tìm thấy cột ngày nào từ cột B trở đi")
                    }

                    // lastRowNum is 0-based, so a sheet holding only the header gives the empty
                    // range 1..0 and an empty list.
                    for (rowIndex in (HEADER_ROW_INDEX + 1)..sheet.lastRowNum) {
                        val row = sheet.getRow(rowIndex) ?: continue

                        val employeeName = formatter
                            .formatCellValue(row.getCell(EMPLOYEE_NAME_COLUMN_INDEX), evaluator)
                            .trim()

                        if (employeeName.isBlank()) continue

                        val shifts = mutableMapOf<LocalDate, String>()
                        // Two columns with the same date write to one key, so the later column's
                        // non-blank value wins.
                        dateColumns.forEach { (columnIndex, date) ->
                            val shiftText = formatter
                                .formatCellValue(row.getCell(columnIndex), evaluator)
                                .trim()
                            if (shiftText.isNotBlank()) {
                                shifts[date] = shiftText
                            }
                        }

                        parsedSchedules += EmployeeSchedule(
                            name = employeeName,
                            shifts = shifts
                        )
                    }
                }
            } ?: throw IOException("Không thể mở file Excel")

            parsedSchedules.toList()
        }
    }

    /**
     * A numeric cell with a date format yields its date directly, because its displayed text
     * depends on format and locale. Any other cell has its displayed text parsed, and null comes
     * back when no pattern matches.
     */
    private fun parseDateCell(cell: Cell?, displayedValue: String): LocalDate? {
        if (cell != null && cell.cellType == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
            return cell.localDateTimeCellValue.toLocalDate()
        }

        for (formatter in supportedDateFormats) {
            try {
                return LocalDate.parse(displayedValue, formatter)
            } catch (_: DateTimeParseException) {
                // Thử format tiếp theo.
            }
        }

        return null
    }

    /**
     * Lọc danh sách nhân viên theo ngày được chọn.
     * Trả về dạng Map nhóm theo ca làm việc.
     * - So khớp trực tiếp, không so khớp chuỗi.
     * - Nhân viên không có dữ liệu ngày đó sẽ bị bỏ qua.
     */
    fun getEmployeesByDate(
        employeeList: List<EmployeeSchedule>,
        date: LocalDate
    ): Map<ShiftType, List<EmployeeShift>> {
        // Every ShiftType gets a list up front, so the result holds all groups in enum order,
        // empty ones included, and getValue below always finds its key.
        val grouped = linkedMapOf<ShiftType, MutableList<EmployeeShift>>().apply {
            ShiftType.entries.forEach { put(it, mutableListOf()) }
        }

        employeeList.forEach { employee ->
            val shiftValue = employee.shifts[date] ?: return@forEach
            val group = ShiftClassifier.classifyShift(shiftValue)
            grouped.getValue(group).add(
                EmployeeShift(
                    name = employee.name,
                    shiftValue = shiftValue
                )
            )
        }

        return grouped
    }
}
