// Stand-in for android.graphics.pdf.PdfRenderer (a native host part that does not run under
// Robolectric): Robolectric shadows that count the pages of the PDF file with PDFBox, give each page
// its MediaBox size in points and draw every page blank (white).
package cn.garretro.stub.robolectric

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import kotlin.math.roundToInt
import org.apache.pdfbox.pdmodel.PDDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject private lateinit var real: PdfRenderer
    internal var sizes: List<Pair<Int, Int>> = emptyList()
    private var closed = false

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The stream is left open: closing it would close the descriptor its owner still closes.
        sizes = PDDocument.load(FileInputStream(input.fileDescriptor).readBytes()).use { doc ->
            doc.pages.map { it.mediaBox.width.roundToInt() to it.mediaBox.height.roundToInt() }
        }
    }

    @Implementation
    protected fun getPageCount(): Int = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        check(!closed) { "Already closed" }
        require(index in sizes.indices) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    @Implementation
    protected fun close() {
        closed = true
    }
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private var index = 0
    private var size = 0 to 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.index = index
        size = Shadow.extract<ShadowPdfRenderer>(renderer).sizes[index]
    }

    @Implementation
    protected fun getIndex(): Int = index

    @Implementation
    protected fun getWidth(): Int = size.first

    @Implementation
    protected fun getHeight(): Int = size.second

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        destination.eraseColor(Color.WHITE)
    }

    @Implementation
    protected fun close() {
    }
}
