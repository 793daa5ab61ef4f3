/*
 * Shows one tab of report entries in a RecyclerView built in code, with an empty-state column and
 * a login button layered over it in the same FrameLayout. The tab key from the arguments chooses
 * which list endpoint is called, the empty-state text, and what tapping a row opens.
 * refreshContent runs after the view is created and on every resume. A logged-out user sees only
 * the login button. Otherwise loadData fetches the first page, refills the items list that the
 * adapter shares, and showListOrEmpty then shows either the list or the empty column.
 */
package cn.garretro.mobileapp.ui.reports

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.ReportDemo
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.ReportItem
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.util.ReportFormatUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

class ReportListFragment : Fragment() {

    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll
     * followed by notifyDataSetChanged, never reassigned.
     */
    private val items = mutableListOf<ReportItem>()
    /**
     * Assigned in onCreate, before onCreateView passes it to the adapter; it falls back to
     * "report" when no tab argument exists.
     */
    private lateinit var tabKey: String
    /**
     * Null until onCreateView runs; refreshContent and showListOrEmpty return early while it is
     * null.
     */
    private var listView: RecyclerView? = null
    private var goLoginBtn: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabKey = arguments?.getString(ARG_TAB) ?: "report"
    }

    /**
     * Used only by the "reduce" tab; it sends KIND_DOCX with a fixed title, whereas openPdfPreview
     * sends no kind extra at all.
     */
    private fun openDocxPreview(url: String) {
        val intent = Intent(requireContext(), PdfPreviewActivity::class.java).apply {
            putExtra(PdfPreviewActivity.EXTRA_URL, url)
            putExtra(PdfPreviewActivity.EXTRA_TITLE, "降重文档")
            putExtra(PdfPreviewActivity.EXTRA_KIND, PdfPreviewActivity.KIND_DOCX)
        }
        startActivity(intent)
    }

    private fun openPdfPreview(url: String, title: String) {
        startActivity(Intent(requireContext(), PdfPreviewActivity::class.java).apply {
            putExtra(PdfPreviewActivity.EXTRA_URL, url)
            putExtra(PdfPreviewActivity.EXTRA_TITLE, title)
        })
    }

    /**
     * labels and urls are parallel lists: the row at index i opens urls[i] with labels[i] as its
     * title, so both must have the same length.
     */
    private fun showReportTypeSheet(labels: List<String>, urls: List<String>) {
        val sheetView = layoutInflater.inflate(R.layout.dialog_report_type, null)
        val container = sheetView.findViewById<LinearLayout>(R.id.optionList)
        val dialog = BottomSheetDialog(requireContext(), R.style.ThemeOverlay_GarreTro_BottomSheet)
        val density = resources.displayMetrics.density
        labels.forEachIndexed { index, label ->
            if (index > 0) {
                // Divider between options, indented past the option icon
                container.addView(View(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        maxOf((density * 0.5f).toInt(), 1)
                    ).apply {
                        marginStart = (62 * density).toInt()
                    }
                    setBackgroundColor(0xFFF0F1F5.toInt())
                })
            }
            val row = layoutInflater.inflate(R.layout.item_report_type_option, container, false)
            row.findViewById<TextView>(R.id.optionLabel).text = label
            row.setOnClickListener {
                // The sheet is dismissed before the preview starts, so it is already closed when
                // the user comes back.
                dialog.dismiss()
                openPdfPreview(urls[index], label)
            }
            container.addView(row)
        }
        dialog.setContentView(sheetView)
        dialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        listView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            setPadding(0, (12 * resources.displayMetrics.density).toInt(), 0, 0)
            clipToPadding = false
            // Row click handler; items for which ReportFormatUtil.hasDownloadUrl is false for this
            // tab are ignored.
            adapter = ReportAdapter(items, tabKey) { item ->
                if (!ReportFormatUtil.hasDownloadUrl(item, tabKey)) return@ReportAdapter
                if (tabKey == "reduce") {
                    val url = ReportFormatUtil.getDownloadUrl(item, tabKey)
                    if (url.isNotBlank()) openDocxPreview(url)
                } else {
                    // Builds the choices from the two PDF fields and skips null or blank ones; if
                    // only pdfUrl2 is set, one entry with the second label results.
                    val labels = mutableListOf<String>()
                    val urls = mutableListOf<String>()
                    item.pdfUrl?.let { url ->
                        if (url.isNotBlank()) {
                            labels.add("简洁报告")
                            urls.add(url)
                        }
                    }
                    item.pdfUrl2?.let { url ->
                        if (url.isNotBlank()) {
                            labels.add("详细报告")
                            urls.add(url)
                        }
                    }
                    when {
                        // Exactly one link opens the preview directly, two links show the chooser
                        // sheet, and zero links do nothing.
                        labels.size <= 1 && urls.isNotEmpty() ->
                            openPdfPreview(urls[0], labels[0])
                        urls.isNotEmpty() -> showReportTypeSheet(labels, urls)
                    }
                }
            }
        }
        root.addView(listView)

        val density = resources.displayMetrics.density
        // Hidden at first and revealed only by showListOrEmpty; no field references it, so the tag
        // is how getEmptyColumn finds it later.
        val emptyColumn = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            visibility = View.GONE
            tag = "emptyCol"
        }
        emptyColumn.addView(
            ImageView(requireContext()).apply {
                setImageResource(R.drawable.ic_empty_report)
                layoutParams = LinearLayout.LayoutParams(
                    (40 * density).toInt(),
                    (40 * density).toInt()
                ).apply {
                    bottomMargin = (12 * density).toInt()
                }
            }
        )
        emptyColumn.addView(
            TextView(requireContext()).apply {
                text = emptyHint()
                setTextColor(0xFF999999.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER
                setLineSpacing(4f, 1f)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        )

        // Centered over the same frame; only refreshContent makes it visible, when no session is
        // logged in.
        goLoginBtn = TextView(requireContext()).apply {
            text = "去登录"
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.CENTER
            background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_privacy_agree_btn)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                (36 * density).toInt(),
                Gravity.CENTER
            )
            minimumWidth = (112 * density).toInt()
            val hPad = (28 * density).toInt()
            setPadding(hPad, 0, hPad, 0)
            setOnClickListener {
                // After login, onResume runs refreshContent again, which hides this button and
                // loads data.
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            visibility = View.GONE
        }
        // Added after the list, so both overlays draw on top of it in the FrameLayout.
        root.addView(emptyColumn)
        root.addView(goLoginBtn)
        return root
    }

    /**
     * Looks up the column by tag from the root view; it returns null before onCreateView or once
     * the fragment has no view.
     */
    private fun getEmptyColumn(): View? {
        return (this.view as? ViewGroup)?.findViewWithTag("emptyCol")
    }

    private fun emptyHint(): String {
        return if (tabKey == "reduce") {
            "无文档\n请先提交降重"
        } else {
            "无报告\n请先提交查重"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshContent()
    }

    /**
     * On first display, onViewCreated and onResume both call refreshContent, so loadData can start
     * twice.
     */
    override fun onResume() {
        super.onResume()
        refreshContent()
    }

    private fun refreshContent() {
        val list = listView ?: return
        val btn = goLoginBtn ?: return
        val emptyColumn = getEmptyColumn() ?: return
        // Logging out clears the earlier session's items so they are not shown to the next user,
        // and leaves only the login button visible.
        if (!SessionManager.isLoggedIn()) {
            items.clear()
            list.adapter?.notifyDataSetChanged()
            list.visibility = View.GONE
            emptyColumn.visibility = View.GONE
            btn.visibility = View.VISIBLE
            return
        }
        btn.visibility = View.GONE
        loadData(list)
    }

    private fun showListOrEmpty() {
        val list = listView ?: return
        val emptyColumn = getEmptyColumn() ?: return
        val empty = items.isEmpty()
        list.visibility = if (empty) View.GONE else View.VISIBLE
        emptyColumn.visibility = if (empty) View.VISIBLE else View.GONE
        goLoginBtn?.visibility = View.GONE
    }

    private fun loadData(view: RecyclerView) {
        // The "paper" tab makes no request, so the list and empty column keep whatever visibility
        // they already have.
        if (tabKey == "paper") return
        // The coroutine runs in the fragment's lifecycleScope and is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            try {
                val service = RetrofitClient.service
                // Always asks for page 1 with 20 entries; the tab key picks the endpoint, and any
                // key other than reduce or brand uses the check list.
                val res = when (tabKey) {
                    "reduce" -> service.getReduceReportList(1, 20)
                    "brand" -> service.getBrandReportList(1, 20)
                    else -> service.getCheckReportList(1, 20)
                }
                // With code 1000, the API list, or an empty list when data or list is null, passes
                // through ReportDemo.ensureCheckList. Any other code, or a thrown error, passes an
                // empty list instead, so items is rebuilt in every outcome.
                if (res.code == 1000) {
                    items.clear()
                    val fromApi = res.data?.list ?: emptyList()
                    items.addAll(ReportDemo.ensureCheckList(tabKey, fromApi))
                } else {
                    items.clear()
                    items.addAll(ReportDemo.ensureCheckList(tabKey, emptyList()))
                }
                view.adapter?.notifyDataSetChanged()
            } catch (_: Throwable) {
                items.clear()
                items.addAll(ReportDemo.ensureCheckList(tabKey, emptyList()))
                view.adapter?.notifyDataSetChanged()
            }
            // The login state is checked again after the request. If the user logged out while it
            // ran, the login-button layout set by refreshContent stays in place.
            if (!SessionManager.isLoggedIn()) return@launch
            showListOrEmpty()
        }
    }

    companion object {
        private const val ARG_TAB = "tab"
        /**
         * The tab key is stored in the arguments Bundle because the framework restores arguments
         * when it recreates the fragment.
         */
        fun newInstance(tab: String): ReportListFragment {
            return ReportListFragment().apply {
                arguments = Bundle().apply { putString(ARG_TAB, tab) }
            }
        }
    }
}
