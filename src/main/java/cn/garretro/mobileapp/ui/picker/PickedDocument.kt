/*
 * Holds one found document: its absolute path, display name, size in bytes, modification time in
 * epoch milliseconds and source label.
 */
package cn.garretro.mobileapp.ui.picker

data class PickedDocument(
    val path: String,
    val name: String,
    val sizeBytes: Long,
    val modifiedMs: Long,
    val sourceLabel: String,
)
