package cn.garretro.mobileapp.ui.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.databinding.ActivityDocumentPickerBinding
import cn.garretro.mobileapp.databinding.ItemDocumentFileBinding
import cn.garretro.mobileapp.util.PageChrome
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 文档选择页：按来源分页签列出本机的 doc/docx（或 pdf）文件。
 * 确认后把所选文件作为结果的 data uri（以及 "uri" 字符串 extra）返回给调用方。
 */
class DocumentPickerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDocumentPickerBinding
    private lateinit var mode: DocumentFilterMode
    private val tabs = DocumentPickerTab.visibleTabs()
    private val items = mutableListOf<PickedDocument>()
    private var selected: PickedDocument? = null
    private var scanJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Anything other than "pdf" lists Word documents.
        mode = if (intent.getStringExtra(EXTRA_FILTER_MODE) == "pdf") DocumentFilterMode.PDF else DocumentFilterMode.DOC
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "选择文档（${mode.titleHint()}）"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        binding.fileList.layoutManager = LinearLayoutManager(this)
        binding.fileList.adapter = Adapter()

        tabs.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it.title)) }
        binding.tabLayout.isVisible = tabs.size > 1
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = load(tabs[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        binding.confirmBtn.setOnClickListener { confirm() }
        updateSelection()
        load(tabs.first())
    }

    private fun load(tab: DocumentPickerTab) {
        scanJob?.cancel()
        items.clear()
        binding.fileList.adapter?.notifyDataSetChanged()
        binding.loading.isVisible = true
        binding.emptyText.isVisible = false
        scanJob = lifecycleScope.launch {
            val found = runCatching { DocumentScanner.scan(this@DocumentPickerActivity, tab, mode) }.getOrDefault(emptyList())
            items.addAll(found)
            binding.fileList.adapter?.notifyDataSetChanged()
            binding.loading.isVisible = false
            binding.emptyText.text = "未找到 ${mode.titleHint()} 文件"
            binding.emptyText.isVisible = items.isEmpty()
        }
    }

    private fun updateSelection() {
        val doc = selected
        binding.selectedFileName.text = doc?.name ?: "未选择文件"
        binding.confirmBtn.isEnabled = doc != null
        binding.confirmBtn.alpha = if (doc != null) 1f else 0.5f
    }

    private fun confirm() {
        val doc = selected ?: return
        // A content uri, so the callers can read the file's display name from it.
        val uri = runCatching { FileProvider.getUriForFile(this, "$packageName.fileprovider", File(doc.path)) }
            .getOrElse { Uri.fromFile(File(doc.path)) }
        setResult(RESULT_OK, Intent().setData(uri).putExtra("uri", uri.toString()))
        finish()
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        inner class VH(val item: ItemDocumentFileBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(ItemDocumentFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val doc = items[position]
            val isPdf = doc.name.substringAfterLast('.', "").lowercase() == "pdf"
            holder.item.fileIcon.setImageResource(if (isPdf) R.drawable.ic_upload_pdf else R.drawable.ic_upload_word)
            holder.item.fileName.text = doc.name
            holder.item.fileMeta.text = listOf(
                doc.sourceLabel,
                Formatter.formatShortFileSize(this@DocumentPickerActivity, doc.sizeBytes),
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(doc.modifiedMs)),
            ).joinToString("  ")
            holder.item.checkIcon.setImageResource(
                if (doc.path == selected?.path) R.drawable.ic_doc_selected else R.drawable.ic_doc_unselected,
            )
            holder.item.root.setOnClickListener {
                selected = doc
                notifyDataSetChanged()
                updateSelection()
            }
        }
    }

    companion object {
        const val EXTRA_FILTER_MODE = "filter_mode"
    }
}
