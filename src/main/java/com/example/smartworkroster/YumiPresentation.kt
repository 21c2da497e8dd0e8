package com.example.smartworkroster

/**
 * Internal, so YumiAssistant.kt can build and read it.
 */
internal data class YumiPresentation(
    val greeting: String,
    val notice: String,
    val imageRes: Int
)
