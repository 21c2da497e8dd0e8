/*
 * Stores one Excel document Uri as a string in a private preferences file so that it can be
 * restored later. All three functions open the same file by name. Saving overwrites any earlier
 * value, clearing removes it, and reading returns null when nothing is stored.
 */
package com.example.smartworkroster

import android.content.Context
import android.net.Uri

object SharedPreferencesManager {

    private const val PREF_NAME = "SWR_PREF"
    private const val KEY_EXCEL_URI = "EXCEL_URI"

    fun saveExcelUri(context: Context, uri: Uri) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putString(KEY_EXCEL_URI, uri.toString())
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, without reporting a result.
            apply()
        }
    }

    fun getExcelUri(context: Context): Uri? {
      val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
       // The stored string is parsed back into a Uri only when it is present.
       return sharedPreferences.getString(KEY_EXCEL_URI, null)?.let { uriString ->
            Uri.parse(uriString)
        }
    }

    fun clearExcelUri(context: Context) {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        with (sharedPreferences.edit()) {
            remove(KEY_EXCEL_URI)
            apply()
        }
    }

}
