package com.example.smartworkroster

/**
 * Private at top level, so this class is visible only within this file.
 */
private data class YumiPresentation(
    val greeting: String,
    val notice: String,
    val imageRes: Int
)
