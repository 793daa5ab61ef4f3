/*
 * Defines the two document filters, the lowercase extensions each one matches, and a short hint
 * that names them.
 */
package cn.garretro.mobileapp.ui.picker

enum class DocumentFilterMode {
    DOC,
    PDF,
    ;

    fun extensions(): Set<String> = when (this) {
        DOC -> setOf("doc", "docx")
        PDF -> setOf("pdf")
    }

    fun titleHint(): String = when (this) {
        DOC -> "doc/docx"
        PDF -> "pdf"
    }
}
