/*
 * Adapts a per-item content-type lambda into a lookup by index over the shift type list.
 */
package com.example.smartworkroster

class EmptyShiftChipsContentType(
    private val contentType: (item: ShiftType) -> Any?,
    private val items: List<ShiftType>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
