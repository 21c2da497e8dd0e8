/*
 * Turns a per-item key lambda into a key lookup by index over the list.
 */
package com.example.smartworkroster

class EmptyShiftChipsKey(
    private val key: (item: ShiftType) -> Any,
    private val items: List<ShiftType>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
