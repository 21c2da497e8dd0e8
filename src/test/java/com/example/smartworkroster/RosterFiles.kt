package com.example.smartworkroster

import android.net.Uri
import java.io.File
import java.time.LocalDate
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Writes an .xlsx roster for the tests: the header row, then one row per employee. A header that
 * is a LocalDate becomes a real date cell; any other header is written as text.
 */
fun writeRoster(file: File, headers: List<Any>, rows: List<List<String>>): Uri {
    XSSFWorkbook().use { workbook ->
        val sheet = workbook.createSheet("Lịch")
        val dateStyle = workbook.createCellStyle().apply {
            dataFormat = workbook.creationHelper.createDataFormat().getFormat("dd/mm/yyyy")
        }
        val header = sheet.createRow(0)
        headers.forEachIndexed { index, value ->
            val cell = header.createCell(index)
            if (value is LocalDate) {
                cell.setCellValue(value)
                cell.cellStyle = dateStyle
            } else {
                cell.setCellValue(value.toString())
            }
        }
        rows.forEachIndexed { rowIndex, values ->
            val row = sheet.createRow(rowIndex + 1)
            values.forEachIndexed { index, value -> row.createCell(index).setCellValue(value) }
        }
        file.outputStream().use { workbook.write(it) }
    }
    return Uri.fromFile(file)
}
