/*
 * Collects a document for a check or reduce service, uploads it to get a fileId, shows a fee
 * estimate and creates an order. After that it opens the payment sheet, or goes straight to the
 * success page. Intent extras set the service key, sub-system id, toolbar title and tip. Reduce
 * services get document/report top tabs that switch serviceKey and orderType. Other services get
 * upload/paste folder tabs, each with its own saved draft. fileId, pickedFileName, serviceKey,
 * orderType and isPasteMode are shared by every step. Uploads, fee lookups and submits run on
 * lifecycleScope, and the submit button is disabled while an upload or submit runs.
 */
package cn.garretro.mobileapp.ui.check

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.PlatformConfig
import cn.garretro.mobileapp.config.ServiceType
import cn.garretro.mobileapp.databinding.ActivityCheckFormBinding
import cn.garretro.mobileapp.network.ApiResponse
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.network.UploadFileData
import cn.garretro.mobileapp.ui.payment.PaySheet
import cn.garretro.mobileapp.ui.payment.PaySuccessActivity
import cn.garretro.mobileapp.ui.picker.DocumentPickerActivity
import cn.garretro.mobileapp.util.PageChrome
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class CheckFormActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCheckFormBinding

    /** false=上传文档, true=粘贴文本 */
    private var isPasteMode = false

    /** 上传文档 / 粘贴文本 草稿（切换 tab 时保留输入） */
    private class TabDraft(
        var fileId: String? = null,
        var fileName: String? = null,
        var title: String = "",
        var author: String = ""
    ) {
        /**
         * Called only when a reduce tab switch resets the form, so neither tab keeps a file or
         * text from the other service key.
         */
        fun clear() {
            fileId = null
            fileName = null
            title = ""
            author = ""
        }
    }

    /**
     * currentDraft picks one of these by isPasteMode; the other holds what its tab showed when the
     * user last left it.
     */
    private val uploadDraft = TabDraft()
    private val pasteDraft = TabDraft()

    /**
     * Server id of the uploaded content; null means nothing is uploaded yet. It is sent along with
     * later uploads, and submitOrder needs it.
     */
    private var fileId: String? = null
    private var pickedFileName: String? = null
    private var serviceKey = ServiceType.CHECK_PAPER
    /**
     * The document-reduce key, kept so switching back to tab 0 can restore serviceKey after the
     * report tab replaced it.
     */
    private var baseServiceKey = ServiceType.CHECK_PAPER
    /**
     * Derived from serviceKey through ServiceType.orderType and sent in fee and order requests, so
     * it is recomputed every time serviceKey changes.
     */
    private var orderType = 1
    /**
     * Added to the fee and order request bodies only when it is not blank.
     */
    private var subSid: String? = null

    /** 提示栏固定文案：品牌 | 子系统名 */
    private var lockedTipPrefix: String? = null

    /**
     * 0 is the document tab and 1 is the report tab; it starts at 0 before onCreate picks the
     * initial tab.
     */
    private var reduceTabIndex = 0

    private val pickFile =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // Takes the URI from the result data first, then from a "uri" string extra. A
            // cancelled pick or a result with neither does nothing.
            val uri = result.data?.data
                ?: result.data?.getStringExtra("uri")?.let { Uri.parse(it) }
                ?: return@registerForActivityResult
            uploadFileAsync(uri)
        }

    /**
     * Intent extra keys that onCreate reads; the file extras let another screen open the form with
     * a file already uploaded.
     */
    companion object {
        const val EXTRA_SERVICE_KEY = "service_key"
        const val EXTRA_SUB_SID = "sub_sid"
        const val EXTRA_BRAND_NAME = "brand_name"
        const val EXTRA_SUB_SYSTEM_NAME = "sub_system_name"
        const val EXTRA_FILE_ID = "file_id"
        const val EXTRA_FILE_NAME = "file_name"
        const val EXTRA_TITLE = "title"
        const val EXTRA_AUTHOR = "author"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)

        // A missing key falls back to CHECK_PAPER, so every later ServiceType lookup has a key.
        serviceKey = intent.getStringExtra(EXTRA_SERVICE_KEY) ?: ServiceType.CHECK_PAPER
        // baseReduceKey maps a reduce key, which may already be the report key, back to its
        // document key; non-reduce keys are used as they are.
        baseServiceKey = if (ServiceType.isReduce(serviceKey)) {
            ServiceType.baseReduceKey(serviceKey)
        } else serviceKey
        orderType = ServiceType.orderType(serviceKey)
        subSid = intent.getStringExtra(EXTRA_SUB_SID)
        val brandName = intent.getStringExtra(EXTRA_BRAND_NAME)?.takeIf { it.isNotBlank() }
            ?: ServiceType.title(serviceKey)
        binding.toolbarInclude.pageToolbar.title = brandName
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }
        val subName = intent.getStringExtra(EXTRA_SUB_SYSTEM_NAME)?.takeIf { it.isNotBlank() }
        // Set only when a sub-system name is given; while non-null, applyReduceTab leaves the tip
        // text alone on tab switches.
        lockedTipPrefix = subName?.let { "$brandName | $subName" }
        binding.serviceTip.text = lockedTipPrefix ?: ServiceType.formTip(serviceKey)
        binding.pickFileBtn.text = "选择文档（${ServiceType.uploadFileHint(serviceKey)}）"
        binding.submitBtn.text = ServiceType.submitButtonText(serviceKey)
        if (ServiceType.isReduce(serviceKey)) {
            binding.reduceTabsRow.visibility = View.VISIBLE
            binding.tabDocReduce.setOnClickListener { applyReduceTab(0, resetForm = true) }
            binding.tabReportReduce.setOnClickListener { applyReduceTab(1, resetForm = true) }
            // resetForm=false makes applyReduceTab run fully even though reduceTabIndex may
            // already match. A report key opens on tab 1 without wiping prefilled inputs.
            applyReduceTab(if (ServiceType.isReportReduce(serviceKey)) 1 else 0, resetForm = false)
        } else {
            binding.reduceTabsRow.visibility = View.GONE
            binding.tabUpload.setOnClickListener { selectMode(paste = false) }
            binding.tabPaste.setOnClickListener { selectMode(paste = true) }
            applyFolderTabUi()
        }

        // A file uploaded elsewhere is adopted as if just uploaded: name shown, title and author
        // filled, fee fetched. It is not saved to a draft until the user switches tabs.
        val fromFileId = intent.getStringExtra(EXTRA_FILE_ID)
        if (!fromFileId.isNullOrBlank()) {
            fileId = fromFileId
            pickedFileName = intent.getStringExtra(EXTRA_FILE_NAME)
            updateFileUi()
            intent.getStringExtra(EXTRA_TITLE)?.let { binding.titleInput.setText(it) }
            intent.getStringExtra(EXTRA_AUTHOR)?.let { binding.authorInput.setText(it) }
            fetchCharge()
        }

        binding.uploadPanel.setOnClickListener { openPicker() }
        binding.submitBtn.setOnClickListener { submitOrder() }

        // The brand card is visible only on the report tab; each tap tells which report variant
        // from that brand to upload.
        binding.brandZhiwang.setOnClickListener {
            toastBrand("请上传知网-全文(标明引文)报告单")
        }
        binding.brandWeipu.setOnClickListener {
            toastBrand("请上传维普-原文对照报告")
        }
        binding.brandWanfang.setOnClickListener {
            toastBrand("请上传万方-原文标注报告")
        }
        binding.brandDaya.setOnClickListener {
            toastBrand("请上传大雅-全文检测报告")
        }

        // The fee request includes title and author, so leaving either field re-queries the fee.
        // fetchChargeSync does nothing without a fileId.
        binding.titleInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) fetchCharge()
        }
        binding.authorInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) fetchCharge()
        }

        // The watcher only updates the counter. At 50000 characters or more the count turns the
        // danger color; it does not trim the text.
        binding.pasteInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val n = s?.length ?: 0
                binding.pasteCounter.text = "$n/50000"
                binding.pasteCounter.setTextColor(
                    ContextCompat.getColor(
                        this@CheckFormActivity,
                        if (n >= 50000) R.color.danger else R.color.text_muted
                    )
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Clicks pass resetForm=true, and a click on the already active tab returns at the next check.
     * The initial call passes false and always applies the styling.
     */
    private fun applyReduceTab(tabIndex: Int, resetForm: Boolean) {
        val tabChanged = tabIndex != reduceTabIndex
        if (resetForm && !tabChanged) return
        reduceTabIndex = tabIndex
        // Tab 1 derives the report key from the base key, for example via reportReduceKey, and tab
        // 0 goes back to baseServiceKey itself.
        serviceKey = if (tabIndex == 1) {
            ServiceType.reportReduceKey(baseServiceKey)
        } else baseServiceKey
        orderType = ServiceType.orderType(serviceKey)
        val isReportTab = ServiceType.isReportReduce(serviceKey)

        binding.tabDocReduceLabel.setTextColor(
            Color.parseColor(if (isReportTab) "#999999" else "#333333")
        )
        binding.tabReportReduceLabel.setTextColor(
            Color.parseColor(if (isReportTab) "#333333" else "#999999")
        )
        binding.tabDocReduceLine.visibility = if (isReportTab) View.INVISIBLE else View.VISIBLE
        binding.tabReportReduceLine.visibility = if (isReportTab) View.VISIBLE else View.INVISIBLE

        // A locked brand/sub-system tip stays fixed; otherwise the tip follows the current service
        // key.
        if (lockedTipPrefix == null) {
            binding.serviceTip.text = ServiceType.formTip(serviceKey)
        }
        binding.submitBtn.text = ServiceType.submitButtonText(serviceKey)
        binding.pickFileBtn.text = if (isReportTab) {
            "选择报告（${ServiceType.uploadFileHint(serviceKey)}）"
        } else {
            "选择文档（${ServiceType.uploadFileHint(serviceKey)}）"
        }

        // The first child of the folder tab container is hidden on the report tab; the safe call
        // handles a container with no children.
        val folderTabsWrap = binding.folderTabsWrap.getChildAt(0)
        // The report tab shows only the upload panel and forces upload mode, so the paste panel
        // cannot stay visible from the document tab.
        if (isReportTab) {
            binding.brandCard.visibility = View.VISIBLE
            folderTabsWrap?.visibility = View.GONE
            binding.folderPanel.setBackgroundResource(R.drawable.bg_fee_card)
            isPasteMode = false
            binding.uploadPanel.visibility = View.VISIBLE
            binding.pastePanel.visibility = View.GONE
        } else {
            binding.brandCard.visibility = View.GONE
            folderTabsWrap?.visibility = View.VISIBLE
            binding.folderPanel.setBackgroundResource(R.drawable.bg_folder_panel)
            // The reduce branch of onCreate does not register the folder tab listeners, so the
            // document tab registers them here.
            binding.tabUpload.setOnClickListener { selectMode(paste = false) }
            binding.tabPaste.setOnClickListener { selectMode(paste = true) }
            applyFolderTabUi()
            binding.uploadPanel.visibility = if (isPasteMode) View.GONE else View.VISIBLE
            binding.pastePanel.visibility = if (isPasteMode) View.VISIBLE else View.GONE
        }
        // Both drafts, all inputs, fileId and the fee card are cleared, and upload mode is
        // restored. A fileId uploaded under one tab's key never carries over to the other.
        if (resetForm) {
            uploadDraft.clear()
            pasteDraft.clear()
            binding.pasteInput.setText("")
            binding.titleInput.setText("")
            binding.authorInput.setText("")
            resetUploadState()
            isPasteMode = false
            if (!isReportTab) {
                applyFolderTabUi()
                binding.uploadPanel.visibility = View.VISIBLE
                binding.pastePanel.visibility = View.GONE
            }
        }
    }

    private fun toastBrand(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Selecting the active mode is a no-op. The snapshot must come before isPasteMode flips, or
     * the inputs would be saved into the draft being switched to.
     */
    private fun selectMode(paste: Boolean) {
        if (isPasteMode == paste) return
        snapshotCurrentDraft()
        isPasteMode = paste
        applyFolderTabUi()
        binding.uploadPanel.visibility = if (paste) View.GONE else View.VISIBLE
        binding.pastePanel.visibility = if (paste) View.VISIBLE else View.GONE
        restoreCurrentDraft()
    }

    private fun currentDraft(): TabDraft = if (isPasteMode) pasteDraft else uploadDraft

    /**
     * Copies the shared fields and inputs into the draft of the mode being left.
     */
    private fun snapshotCurrentDraft() {
        currentDraft().apply {
            fileId = this@CheckFormActivity.fileId
            fileName = pickedFileName
            title = binding.titleInput.text?.toString().orEmpty()
            author = binding.authorInput.text?.toString().orEmpty()
        }
    }

    /**
     * Loads the new mode's draft into the shared fields. A draft with a fileId re-queries the fee;
     * an empty one, such as a first visit to paste, resets the fee display to "-" and hides it.
     */
    private fun restoreCurrentDraft() {
        currentDraft().let { draft ->
            fileId = draft.fileId
            pickedFileName = draft.fileName
            updateFileUi()
            binding.titleInput.setText(draft.title)
            binding.authorInput.setText(draft.author)
            if (!fileId.isNullOrBlank()) {
                fetchCharge()
            } else {
                binding.estimateCostText.text = "-"
                binding.pricingUnitText.text = "-"
                binding.feeCard.visibility = View.GONE
            }
        }
    }

    /** Folder tab style: #202124, 15sp, underline under the active label */
    private fun applyFolderTabUi() {
        val textColor = Color.parseColor("#202124")
        // The tab background image, not the label styling, marks the active tab; both labels get
        // identical text styling below.
        binding.folderTabBg.setImageResource(
            if (!isPasteMode) R.drawable.input_tab_upload else R.drawable.input_tab_paste
        )
        binding.tabUploadLabel.setTextColor(textColor)
        binding.tabPasteLabel.setTextColor(textColor)
        binding.tabUploadLabel.textSize = 15f
        binding.tabPasteLabel.textSize = 15f
        binding.tabUploadLabel.typeface = Typeface.DEFAULT
        binding.tabPasteLabel.typeface = Typeface.DEFAULT
        binding.tabUploadLabel.paint.isFakeBoldText = false
        binding.tabPasteLabel.paint.isFakeBoldText = false
        // The underline is the other visual cue: visible only under the active label, INVISIBLE
        // elsewhere so the layout keeps its space.
        binding.tabUploadLine.visibility = if (!isPasteMode) View.VISIBLE else View.INVISIBLE
        binding.tabPasteLine.visibility = if (!isPasteMode) View.INVISIBLE else View.VISIBLE
        binding.tabUploadLabel.invalidate()
        binding.tabPasteLabel.invalidate()
    }

    private fun openPicker() {
        // Report reduce asks the picker for PDFs; every other service asks for documents.
        val filterMode = if (ServiceType.isReportReduce(serviceKey)) "pdf" else "doc"
        val intent = Intent(this, DocumentPickerActivity::class.java)
        intent.putExtra(DocumentPickerActivity.EXTRA_FILTER_MODE, filterMode)
        pickFile.launch(intent)
    }

    /**
     * A blank or null name counts as no file and restores the empty upload placeholder.
     */
    private fun updateFileUi() {
        val name = pickedFileName
        if (!name.isNullOrBlank()) {
            binding.uploadPlus.visibility = View.GONE
            binding.pickFileBtn.visibility = View.GONE
            binding.fileTypeIcon.visibility = View.VISIBLE
            binding.fileTypeIcon.setImageResource(fileTypeIcon(name))
            binding.fileNameText.visibility = View.VISIBLE
            binding.fileNameText.text = name
            binding.reuploadHint.visibility = View.VISIBLE
        } else {
            binding.uploadPlus.visibility = View.VISIBLE
            binding.pickFileBtn.visibility = View.VISIBLE
            binding.fileTypeIcon.visibility = View.GONE
            binding.fileNameText.visibility = View.GONE
            binding.reuploadHint.visibility = View.GONE
        }
    }

    /**
     * Uses the text after the last dot, lowercased, so "a.PDF" gets the PDF icon. A name without a
     * dot gives "" and gets the Word icon, like any other extension.
     */
    private fun fileTypeIcon(name: String): Int {
        return when (name.substringAfterLast('.', "").lowercase()) {
            "pdf" -> R.drawable.ic_upload_pdf
            else -> R.drawable.ic_upload_word
        }
    }

    /**
     * Clears the file and the fee display together, so no fee shows for a file that is gone.
     */
    private fun resetUploadState() {
        fileId = null
        pickedFileName = null
        updateFileUi()
        binding.estimateCostText.text = "-"
        binding.pricingUnitText.text = "-"
        binding.feeCard.visibility = View.GONE
    }

    /**
     * In paste mode the text is uploaded again on every submit, so edits made after an earlier
     * upload reach the order. Blank or whitespace-only text, or a failed upload of it, stops the
     * submit. Otherwise the result depends only on fileId being non-null afterwards.
     */
    private suspend fun ensureUploaded(): Boolean {
        // Pasted text is trimmed first, so whitespace-only content counts as empty.
        if (isPasteMode) {
            val text = binding.pasteInput.text?.toString()?.trim().orEmpty()
            if (text.isEmpty()) {
                Toast.makeText(this, "请粘贴论文内容", Toast.LENGTH_SHORT).show()
                return false
            }
            if (!uploadFile(text = text)) return false
        } else if (fileId == null) {
            Toast.makeText(this, "请先上传文档", Toast.LENGTH_SHORT).show()
            return false
        }
        return fileId != null
    }

    /** Returns whether the upload succeeded and set fileId. */
    private suspend fun uploadFile(pickedUri: Uri? = null, text: String? = null): Boolean {
        try {
            val response: ApiResponse<UploadFileData?> = when {
                pickedUri == null -> {
                    // Text that is blank after trimming sends no content part at all.
                    val contentRb = text?.trim()?.takeIf { it.isNotEmpty() }
                        ?.toRequestBody("text/plain".toMediaTypeOrNull())
                    // The current fileId, if any, is sent as the third part; it is omitted when
                    // nothing was uploaded yet.
                    val retainRb = fileId?.toRequestBody("text/plain".toMediaTypeOrNull())
                    RetrofitClient.service.uploadFile(null, contentRb, retainRb)
                }
                else -> {
                    // Reads the display name from the content provider. A null cursor, an empty
                    // cursor or a null name falls back to "已选文件".
                    val displayName = contentResolver.query(
                        pickedUri, null, null, null, null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            cursor.getString(index)
                        } else null
                    } ?: "已选文件"
                    // The name is shown before the upload finishes, while fileId still holds its
                    // earlier value until success.
                    pickedFileName = displayName
                    updateFileUi()
                    // Keep only the last path segment so the copy stays inside the cache directory
                    val tempFile = File(cacheDir, File(pickedFileName ?: "upload.tmp").name)
                    // The copy runs off the main thread, so a large file does not freeze the form.
                    withContext(Dispatchers.IO) {
                        contentResolver.openInputStream(pickedUri)?.use { input ->
                            tempFile.outputStream().use { output -> input.copyTo(output) }
                        }
                    }
                    // The multipart field is named "file" and carries the display name, or "file"
                    // if none.
                    val part = MultipartBody.Part.createFormData(
                        "file",
                        pickedFileName ?: "file",
                        tempFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                    )
                    // Report uploads go to a separate endpoint and do not send the current fileId.
                    // The copy is only needed for the request.
                    try {
                        if (!ServiceType.isReportReduce(serviceKey)) {
                            val retainRb = fileId?.toRequestBody("text/plain".toMediaTypeOrNull())
                            RetrofitClient.service.uploadFile(part, null, retainRb)
                        } else {
                            RetrofitClient.service.uploadReportFile(
                                part,
                                "1".toRequestBody("text/plain".toMediaTypeOrNull())
                            )
                        }
                    } finally {
                        // The cached copy is deleted whether the request returns or throws.
                        tempFile.delete()
                    }
                }
            }
            // Success needs both code 1000 and a non-null fileId; any other response shows the
            // server message, or a fallback, and returns false.
            if (response.code == 1000 && response.data?.fileId != null) {
                val data = response.data
                fileId = data.fileId
                // Title and author from the server replace the inputs only when non-blank, so
                // typed values survive an empty reply.
                data.title?.takeIf { it.isNotBlank() }?.let { binding.titleInput.setText(it) }
                data.author?.takeIf { it.isNotBlank() }?.let { binding.authorInput.setText(it) }
                // The fee is fetched inline, so the fee card is current before the caller
                // continues.
                fetchChargeSync()
                // 报告降重：重复率低于 20% 时提示无需降重
                val ratio = data.resultRatio?.toString()?.toDoubleOrNull()
                if (ServiceType.isReportReduce(serviceKey) && ratio != null && ratio < 0.2) {
                    Toast.makeText(this, "重复率结果低于20%，建议不用降重", Toast.LENGTH_LONG).show()
                }
                return true
            } else {
                Toast.makeText(this, response.msg ?: "上传失败", Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
            Toast.makeText(this, "上传失败，请重试", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    /**
     * Submit stays disabled while a picked file uploads, so an order cannot be created during the
     * upload. finally re-enables it even if the coroutine is cancelled.
     */
    private fun uploadFileAsync(uri: Uri) {
        lifecycleScope.launch {
            binding.submitBtn.isEnabled = false
            try {
                uploadFile(pickedUri = uri)
            } finally {
                binding.submitBtn.isEnabled = true
            }
        }
    }

    /**
     * Does nothing without a fileId. All body values are strings, so orderType is sent as text
     * here but as a number in the order request.
     */
    private suspend fun fetchChargeSync() {
        val id = fileId ?: return
        val title = binding.titleInput.text?.toString()?.trim().orEmpty()
        val author = binding.authorInput.text?.toString()?.trim().orEmpty()
        val body = mutableMapOf(
            "fileId" to id,
            "author" to author,
            "title" to title,
            "type" to orderType.toString()
        )
        // subSid is a mutable property, so the non-null assertion repeats the blank check's result
        // instead of relying on a smart cast.
        if (!subSid.isNullOrBlank()) body["subSid"] = subSid!!
        // A non-1000 reply or any exception leaves the fee card unchanged.
        try {
            val response = RetrofitClient.service.calculateFee(body)
            if (response.code == 1000 && response.data != null) {
                val charge = response.data
                // A cost of 12.5 shows as "¥ 12.5"; a null cost shows "-".
                binding.estimateCostText.text = charge.cost?.let { "¥ $it" } ?: "-"
                binding.pricingUnitText.text = charge.pricingUnit ?: "-"
                binding.feeCard.visibility = View.VISIBLE
            }
        } catch (_: Throwable) {
            // A failed fee lookup leaves the fee card as it is
        }
    }

    /**
     * Fire-and-forget form used by focus changes, draft restore and prefilled files.
     */
    private fun fetchCharge() {
        lifecycleScope.launch { fetchChargeSync() }
    }

    private fun submitOrder() {
        // The title is checked before any coroutine starts, so a missing title never triggers an
        // upload.
        val title = binding.titleInput.text?.toString()?.trim().orEmpty()
        if (title.isEmpty()) {
            Toast.makeText(this, "请填写论文标题", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            binding.submitBtn.isEnabled = false
            try {
                // ensureUploaded returns true only with a non-null fileId, which the body below
                // relies on.
                if (!ensureUploaded()) return@launch
                // The fee is refreshed before ordering so the fee card matches the current title,
                // author and upload.
                fetchChargeSync()
                val body = mutableMapOf<String, Any>(
                    "fileId" to fileId!!,
                    "type" to orderType,
                    "payScene" to PlatformConfig.PAY_SCENE
                )
                if (!subSid.isNullOrBlank()) body["subSid"] = subSid!!
                val response = RetrofitClient.service.createCheckOrder(body)
                if (response.code == 1000 && response.data != null) {
                    val data = response.data
                    // Only payStatus 2 together with payType 3 skips the payment sheet; any other
                    // combination opens it with the current key, fileId, orderType and subSid.
                    if (data.payStatus == 2 && data.payType == 3) {
                        // A null orderId is passed on as an empty string.
                        goPaySuccess(data.orderId ?: "")
                    } else {
                        PaySheet.showCheck(this@CheckFormActivity, data, serviceKey, fileId, orderType, subSid)
                    }
                } else {
                    Toast.makeText(
                        this@CheckFormActivity,
                        response.msg ?: "创建订单失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (_: Exception) {
                // Any exception while uploading or ordering ends in a generic retry toast; the
                // finally block re-enables submit.
                Toast.makeText(this@CheckFormActivity, "提交失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                binding.submitBtn.isEnabled = true
            }
        }
    }

    /**
     * CLEAR_TOP plus finish removes this form, so going back from the success page does not return
     * to it.
     */
    private fun goPaySuccess(orderId: String) {
        val intent = Intent(this, PaySuccessActivity::class.java)
        intent.putExtra(PaySuccessActivity.EXTRA_ORDER_ID, orderId)
        intent.putExtra(PaySuccessActivity.EXTRA_SERVICE_KEY, serviceKey)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
