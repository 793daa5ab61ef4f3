/*
 * Finds documents on shared storage whose extension matches a filter mode, working off the main
 * thread. scan picks a strategy by tab: the ALL tab merges a MediaStore query with a walk of a few
 * fixed top-level folders, while every other tab walks that tab's roots from DocumentPickerPaths.
 * Both strategies deduplicate by absolute path, sort newest first and cap the result at MAX_FILES.
 * walkFiles and matchExt are the shared building blocks, and no state is kept between calls.
 */
package cn.garretro.mobileapp.ui.picker

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object DocumentScanner {
    suspend fun scan(
        context: Context,
        tab: DocumentPickerTab,
        mode: DocumentFilterMode,
    ): List<PickedDocument> = withContext(Dispatchers.IO) {
        val exts = mode.extensions()
        when (tab) {
            DocumentPickerTab.ALL -> scanAll(context, exts)
            else -> scanDirs(
                DocumentPickerPaths.rootsFor(tab),
                exts,
                DocumentPickerPaths.sourceLabel(tab),
            )
        }
    }

    private fun scanAll(context: Context, exts: Set<String>): List<PickedDocument> {
        // This is an insertion-ordered map keyed by path. MediaStore rows go in first by plain
        // assignment, so a path repeated in the query keeps its first position but takes the later
        // row's values.
        val results = LinkedHashMap<String, PickedDocument>()
        queryMediaStore(context, exts).forEach { doc -> results[doc.path] = doc }
        // The folder walk adds only paths MediaStore did not report, so for files found by both
        // sources the MediaStore name, size and time win. Each source is already capped, so up to
        // 1,600 entries can be merged before the final cap.
        scanDirs(
            listOf(
                File(DocumentPickerPaths.rootsFor(DocumentPickerTab.ALL).first(), "Download"),
                File(DocumentPickerPaths.rootsFor(DocumentPickerTab.ALL).first(), "Downloads"),
                File(DocumentPickerPaths.rootsFor(DocumentPickerTab.ALL).first(), "Documents"),
                File(DocumentPickerPaths.rootsFor(DocumentPickerTab.ALL).first(), "Doc"),
                File(DocumentPickerPaths.rootsFor(DocumentPickerTab.ALL).first(), "docs"),
            ),
            exts,
            DocumentPickerPaths.sourceLabel(DocumentPickerTab.ALL),
        ).forEach { doc -> results.putIfAbsent(doc.path, doc) }
        // Sorts by modifiedMs with the newest first, then keeps 800. For example, 900 merged
        // entries lose their 100 oldest.
        return results.values.sortedByDescending { it.modifiedMs }.take(MAX_FILES)
    }

    private fun scanDirs(
        roots: List<File>,
        exts: Set<String>,
        source: String,
    ): List<PickedDocument> {
        // The first root to yield a path wins, so overlapping roots produce no duplicates. Each
        // root is walked independently down to maxDepth 12 and then trimmed by the sort and take
        // below.
        val results = LinkedHashMap<String, PickedDocument>()
        roots.forEach { root ->
            walkFiles(root, exts, source, depth = 0, maxDepth = 12).forEach { doc ->
                results.putIfAbsent(doc.path, doc)
            }
        }
        return results.values.sortedByDescending { it.modifiedMs }.take(MAX_FILES)
    }

    private fun queryMediaStore(
        context: Context,
        exts: Set<String>,
    ): List<PickedDocument> {
        val list = mutableListOf<PickedDocument>()
        // Q and later use the VOLUME_EXTERNAL constant, and older versions pass the literal
        // "external" volume name.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
        )
        // Builds one LIKE clause per extension joined with OR, each paired with an argument such
        // as %.pdf. In DOC mode this gives two clauses, with %.doc and %.docx.
        val selection = exts.joinToString(" OR ") { "${MediaStore.Files.FileColumns.DISPLAY_NAME} LIKE ?" }
        val args = exts.map { "%.$it" }.toTypedArray()
        // runCatching swallows any exception from the query or cursor. A failure therefore yields
        // an empty or partial list instead of propagating.
        runCatching {
            context.contentResolver.query(
                uri,
                projection,
                selection,
                args,
                "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC",
            )?.use { cursor ->
                val dataIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val nameIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val sizeIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val dateIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                // Rows arrive newest first. Reading stops once 800 documents are accepted, and
                // skipped rows do not count toward that limit.
                while (cursor.moveToNext() && list.size < MAX_FILES) {
                    // A missing DATA column gives index -1, and a null value becomes empty. In
                    // both cases the path is empty and the row is dropped.
                    val path = if (dataIdx >= 0) cursor.getString(dataIdx).orEmpty() else ""
                    if (path.isBlank()) continue
                    val displayName = if (nameIdx >= 0) {
                        cursor.getString(nameIdx).orEmpty()
                    } else {
                        File(path).name
                    }
                    // The extension is re-checked in code against the display name, or against the
                    // file name when that column is absent.
                    if (!matchExt(displayName, exts)) continue
                    val file = File(path)
                    // Rows whose path no longer points to a regular file on disk are skipped.
                    if (!file.isFile) continue
                    list.add(
                        PickedDocument(
                            path = path,
                            name = displayName.ifBlank { file.name },
                            sizeBytes = if (sizeIdx >= 0) cursor.getLong(sizeIdx) else file.length(),
                            // date_modified is stored in seconds
                            modifiedMs = if (dateIdx >= 0) cursor.getLong(dateIdx) * 1000 else file.lastModified(),
                            sourceLabel = DocumentPickerPaths.sourceLabel(DocumentPickerTab.ALL),
                        ),
                    )
                }
            }
        }
        return list
    }

    private fun walkFiles(
        dir: File,
        exts: Set<String>,
        source: String,
        depth: Int,
        maxDepth: Int,
    ): List<PickedDocument> {
        // depth is 0 for the root, so with maxDepth 12 folders down to 12 levels below the root
        // are listed. A missing, non-directory or unreadable path, or a null listFiles, gives an
        // empty list.
        if (depth > maxDepth || !dir.exists() || !dir.isDirectory || !dir.canRead()) return emptyList()
        val results = mutableListOf<PickedDocument>()
        val children = dir.listFiles() ?: return emptyList()
        for (child in children) {
            // The cap is checked before each child, but a whole subtree's results are appended at
            // once, so the list can exceed 800. Callers trim it with take.
            if (results.size >= MAX_FILES) break
            if (child.isDirectory) {
                val name = child.name.lowercase(Locale.US)
                // Directories whose names start with a dot, or are named cache or thumbnails in
                // any letter case, are not descended. Files are not filtered this way.
                if (name.startsWith(".") || name == "cache" || name == "thumbnails") continue
                results += walkFiles(child, exts, source, depth + 1, maxDepth)
            } else if (child.isFile && matchExt(child.name, exts)) {
                results += PickedDocument(
                    path = child.absolutePath,
                    name = child.name,
                    sizeBytes = child.length(),
                    modifiedMs = child.lastModified(),
                    sourceLabel = source,
                )
            }
        }
        return results
    }

    private fun matchExt(name: String, exts: Set<String>): Boolean {
        // For example, "Report.DOCX" lowercases to "report.docx" and the text after the last dot
        // is "docx", which matches DOC mode. "notes" has no dot and fails, and "a." yields an
        // empty extension that matches nothing.
        val lower = name.lowercase(Locale.US)
        val dot = lower.lastIndexOf('.')
        if (dot < 0) return false
        val ext = lower.substring(dot + 1)
        return exts.contains(ext)
    }

    /**
     * This limit applies to each MediaStore query, each directory scan and each merged result.
     */
    private const val MAX_FILES = 800
}
