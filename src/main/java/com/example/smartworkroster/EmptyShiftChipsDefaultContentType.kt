/*
 * Content-type function that ignores its item and always returns null.
 */
package com.example.smartworkroster

class EmptyShiftChipsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
