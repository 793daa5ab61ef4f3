/*
 * Builds the home screen from the values in HomeConfig and turns taps on its cards into screen
 * launches. onViewCreated fills the banner, quick-upload card, service grid, featured cards and
 * news banner in turn. Each tap goes through ensureLogin first. The quick-upload path runs from
 * onQuickUpload to the document picker, then pickDoc's result callback, then
 * uploadThenSelectSystem. That method copies the chosen document into the cache directory, uploads
 * it as multipart, and opens ServiceSelectActivity with the returned file id. The binding is only
 * usable between onCreateView and onDestroyView, and the uploading flag blocks a second picker
 * while an upload is running.
 */
package cn.garretro.mobileapp.ui.home

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.garretro.mobileapp.config.HomeConfig
import cn.garretro.mobileapp.config.ServiceType
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.FragmentHomeBinding
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.check.CheckFormActivity
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.picker.DocumentPickerActivity
import cn.garretro.mobileapp.ui.service.ServiceSelectActivity
import cn.garretro.mobileapp.ui.web.WebViewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream

/**
 * 首页 — Banner 轮播 + 快速查重入口 + 服务入口 + Featured 区
 * 运营配置（图片/文案）见 [HomeConfig]。
 */
class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Non-null view of _binding; the !! throws if it is read before onCreateView or after
     * onDestroyView has cleared it.
     */
    private val binding get() = _binding!!
    /**
     * Set at the start of uploadThenSelectSystem and cleared in its finally block; onQuickUpload
     * checks it so only one upload runs at a time.
     */
    private var uploading = false

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * the Activity Result API requires.
     */
    private val pickDoc = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != android.app.Activity.RESULT_OK) return@registerForActivityResult
        // The picker may return the document either as the result Intent's data or as a "uri"
        // string extra; the data field is tried first, and if neither is present nothing is
        // uploaded.
        val uri = result.data?.data ?: result.data?.getStringExtra("uri")?.let { Uri.parse(it) } ?: return@registerForActivityResult
        uploadThenSelectSystem(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each setup call writes straight into the freshly inflated binding, so they must run
        // after onCreateView has set _binding.
        setupBanner()
        setupQuickCard()
        setupServiceCard()
        setupFeatured()
        setupNews()
    }

    private fun setupBanner() {
        // Slides without an image URL are dropped, but if that leaves none, the full configured
        // list is shown instead of an empty pager.
        val slides = HomeConfig.bannerSlides.filter { it.imageUrl.isNotBlank() }.ifEmpty {
            HomeConfig.bannerSlides
        }
        binding.bannerPager.adapter = BannerAdapter(slides)

        // Cleared first so that recreating the view does not append a second row of dots.
        binding.bannerDots.removeAllViews()
        // A single slide gets no indicator dots at all.
        if (slides.size > 1) {
            slides.forEachIndexed { i, _ ->
                val dot = View(requireContext()).apply {
                    // Dots are 6dp squares drawn as ovals; for example, at density 2.0 each is
                    // 12px wide, with a 12px end margin.
                    val size = (6f * resources.displayMetrics.density).toInt()
                    layoutParams = LinearLayout.LayoutParams(size, size).apply {
                        marginEnd = (6f * resources.displayMetrics.density).toInt()
                    }
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        // The first dot starts out opaque white and the rest use a fainter white,
                        // which marks slide 0 as the current one.
                        setColor(if (i == 0) 0xFFFFFFFF.toInt() else 0x73FFFFFF)
                    }
                }
                binding.bannerDots.addView(dot)
            }
        }
    }

    private fun setupQuickCard() {
        val quick = HomeConfig.quickAction
        binding.quickTitle.text = quick.title
        binding.quickSubtitle.text = quick.subtitle
        binding.quickBtn.text = quick.buttonText
        Glide.with(this).load(quick.iconUrl).into(binding.quickIcon)

        binding.quickBtn.setOnClickListener { onQuickUpload() }
        binding.quickCard.setOnClickListener { onQuickUpload() }
    }

    private fun setupServiceCard() {
        // getValue throws if HomeConfig has no "check" or "aigc" group, so both keys must be
        // configured.
        val checkGroup = HomeConfig.serviceGroups.getValue("check")
        val aigcGroup = HomeConfig.serviceGroups.getValue("aigc")

        binding.groupCheckTitle.text = checkGroup.title
        binding.groupCheckSub.text = checkGroup.subtitle
        binding.groupAigcTitle.text = aigcGroup.title
        binding.groupAigcSub.text = aigcGroup.subtitle

        binding.groupCheck.setOnClickListener { openService(checkGroup.serviceKey) }
        binding.groupAigc.setOnClickListener { openService(aigcGroup.serviceKey) }

        // The grid is emptied before the cells are added again, so a recreated view shows each
        // service only once.
        binding.serviceGrid.removeAllViews()
        HomeConfig.serviceItems.forEach { item ->
            val cell = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // Zero width with weight 1 splits the grid row equally among all service items;
                // with four items, each gets a quarter.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                setPadding(0, 0, 0, 0)
                setOnClickListener { openService(item.key) }
            }
            val iconView = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(dp(28), dp(28))
                // The ImageView is bound to the fragment's Glide lifecycle, not the view's own, so
                // loads are tied to this fragment.
                Glide.with(this@HomeFragment).load(item.iconUrl).into(this)
            }
            val titleView = android.widget.TextView(requireContext()).apply {
                text = item.title
                setTextColor(0xFF121319.toInt())
                textSize = 11f
                gravity = Gravity.CENTER
                setPadding(0, dp(4), 0, 0)
            }
            val subView = android.widget.TextView(requireContext()).apply {
                text = item.subtitle
                setTextColor(0xFF666A78.toInt())
                textSize = 9f
                gravity = Gravity.CENTER
            }
            cell.addView(iconView)
            cell.addView(titleView)
            cell.addView(subView)
            binding.serviceGrid.addView(cell)
        }
    }

    private fun setupFeatured() {
        val brand = HomeConfig.featuredBrand
        // The title is stored as two parts that are shown joined; no separate styling is applied
        // to the accent part here.
        binding.featuredBrandTitle.text = brand.titleMain + brand.titleAccent
        binding.featuredBrandSub.text = brand.subtitle
        binding.featuredBrandBtn.text = "${brand.buttonText} ›"

        fun layoutFeaturedBrandBg() {
            // 原图 1104×608，宽撑满时高度为 width×608/1104
            val widthPx = binding.featuredBrand.width
            // Keeps the background's 1104:608 aspect ratio at full card width; for example, a
            // width of 552px gives a height of 304px. The floor of 1 covers a zero width.
            val h = (widthPx * 608f / 1104f).toInt().coerceAtLeast(1)
            binding.featuredBrandBg.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM)
            binding.featuredBrandBg.scaleType = ImageView.ScaleType.FIT_XY
        }
        // The card's width is only known after layout, so the sizing runs now if layout is
        // complete and otherwise waits for the next layout pass.
        if (ViewCompat.isLaidOut(binding.featuredBrand) && !binding.featuredBrand.isLayoutRequested) {
            layoutFeaturedBrandBg()
        } else {
            binding.featuredBrand.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself so the background is sized once, not again on
                    // every later layout.
                    v.removeOnLayoutChangeListener(this)
                    layoutFeaturedBrandBg()
                }
            })
        }
        Glide.with(this).load(brand.bgImageUrl).into(binding.featuredBrandBg)

        binding.featuredBrand.setOnClickListener {
            // When not logged in, ensureLogin has already opened the login screen, so the tap does
            // nothing more.
            if (!ensureLogin()) return@setOnClickListener
            startActivity(Intent(requireContext(), ServiceSelectActivity::class.java).apply {
                putExtra(ServiceSelectActivity.EXTRA_GROUP, "brand")
            })
        }

        // Shared by the two small featured cards: it sizes each card's image to a square half the
        // card's height, anchored to the right and centred vertically.
        val smallSize = { small: View, smallBg: ImageView ->
            // 卡片已完成布局时立即设置，否则等首次布局后再设置
            fun layoutSmallBg() {
                val sideH = small.height
                // For example, a 200px-tall card gives a 100x100px image. Integer division plus
                // the floor of 1 keeps a 0 or 1px height from producing an empty size.
                val dim = (sideH / 2).coerceAtLeast(1)
                smallBg.layoutParams = FrameLayout.LayoutParams(
                    dim, dim, Gravity.END or Gravity.CENTER_VERTICAL
                )
                smallBg.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            if (ViewCompat.isLaidOut(small) && !small.isLayoutRequested) {
                layoutSmallBg()
            } else {
                small.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, l: Int, t: Int, r: Int, b: Int,
                        ol: Int, ot: Int, or: Int, ob: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        layoutSmallBg()
                    }
                })
            }
        }

        val reportReduce = HomeConfig.featuredReportReduce
        binding.featuredReportReduceTitle.text = reportReduce.titleMain + reportReduce.titleAccent
        binding.featuredReportReduceSub.text = reportReduce.subtitle
        Glide.with(this).load(reportReduce.bgImageUrl).into(binding.featuredReportReduceBg)
        // Called after the image load is queued; the layout params set later only change the
        // ImageView's size, not the request.
        smallSize(binding.featuredReportReduce, binding.featuredReportReduceBg)
        binding.featuredReportReduce.setOnClickListener { openService(reportReduce.serviceKey) }

        val aigcReduce = HomeConfig.featuredAigcReduce
        binding.featuredAigcReduceTitle.text = aigcReduce.titleMain + aigcReduce.titleAccent
        binding.featuredAigcReduceSub.text = aigcReduce.subtitle
        Glide.with(this).load(aigcReduce.bgImageUrl).into(binding.featuredAigcReduceBg)
        smallSize(binding.featuredAigcReduce, binding.featuredAigcReduceBg)
        binding.featuredAigcReduce.setOnClickListener { openService(aigcReduce.serviceKey) }
    }

    private fun setupNews() {
        binding.newsSectionTitle.text = HomeConfig.news.sectionTitle
        // Corner radius of 12dp in pixels; at density 3.0 that is 36px. Centre crop is applied
        // before rounding so the corners are cut from the cropped image.
        val r = (12f * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(this)
            .load(HomeConfig.news.imageUrl)
            .transform(CenterCrop(), RoundedCorners(r))
            .into(binding.newsBanner)

        binding.newsBanner.setOnClickListener {
            startActivity(Intent(requireContext(), WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.EXTRA_URL, HomeConfig.news.url)
                putExtra(WebViewActivity.EXTRA_TITLE, HomeConfig.news.title)
            })
        }
    }

    private fun onQuickUpload() {
        if (!ensureLogin()) return
        // Stops a second picker from opening while an earlier upload is still running.
        if (uploading) return
        pickDoc.launch(Intent(requireContext(), DocumentPickerActivity::class.java).apply {
            // The "doc" filter mode is passed through to DocumentPickerActivity, which decides
            // what it allows.
            putExtra(DocumentPickerActivity.EXTRA_FILTER_MODE, "doc")
        })
    }

    private fun uploadThenSelectSystem(uri: Uri) {
        // Set before the coroutine launches so that taps arriving during the launch are already
        // blocked.
        uploading = true
        Toast.makeText(requireContext(), "上传中…", Toast.LENGTH_SHORT).show()
        // The coroutine uses the view lifecycle scope, so it is cancelled when the view is
        // destroyed; that cancellation reaches the CancellationException branch below.
        viewLifecycleOwner.lifecycleScope.launch {
            val context = requireContext()
            var tempFile: File? = null
            try {
                // Used when the provider gives no display name. The IO block updates this outer
                // variable, and the updated name is also what the server receives as the upload
                // filename.
                var fileName = "document.docx"
                // The provider query and the copy run off the main thread, so a large file does
                // not freeze the screen.
                tempFile = withContext(Dispatchers.IO) {
                    val cursor = context.contentResolver.query(uri, null, null, null, null)
                    cursor?.use {
                        if (it.moveToFirst()) {
                            val idx = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (idx >= 0) fileName = it.getString(idx) ?: fileName
                        }
                    }
                    // File(...).name keeps only the last path segment of the display name, so the
                    // copy is created directly under cacheDir; names that are blank, "." or ".."
                    // fall back to the default.
                    val localName = File(fileName).name.takeUnless { it.isBlank() || it == "." || it == ".." }
                        ?: "document.docx"
                    File(context.cacheDir, localName).also { copy ->
                        context.contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(copy).use { output -> input.copyTo(output) }
                        }
                    }
                }

                val requestFile = tempFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                // The multipart field is named "file" and carries the provider's display name
                // rather than the local cache name.
                val filePart = MultipartBody.Part.createFormData("file", fileName, requestFile)

                val resp = RetrofitClient.service.uploadFile(filePart, null, null)
                // A response counts as success only when its code is 1000 and it returns a
                // non-blank fileId; anything else shows the server's message or a generic failure
                // text.
                if (resp.code == 1000 && !resp.data?.fileId.isNullOrBlank()) {
                    // The extras are stored under CheckFormActivity's keys, and title and author
                    // are added only when the server returned non-blank values.
                    val intent = Intent(requireContext(), ServiceSelectActivity::class.java).apply {
                        putExtra(CheckFormActivity.EXTRA_FILE_ID, resp.data?.fileId)
                        putExtra(CheckFormActivity.EXTRA_FILE_NAME, fileName)
                        if (!resp.data?.title.isNullOrBlank()) putExtra(CheckFormActivity.EXTRA_TITLE, resp.data?.title)
                        if (!resp.data?.author.isNullOrBlank()) putExtra(CheckFormActivity.EXTRA_AUTHOR, resp.data?.author)
                    }
                    startActivity(intent)
                } else {
                    Toast.makeText(requireContext(), resp.msg ?: "上传失败", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // The view went away mid-upload: nothing to report, and no context to report it in.
                throw e
            } catch (e: Exception) {
                // Any other failure, such as a query, copy or network error, ends in the same
                // generic retry message.
                Toast.makeText(requireContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure and cancellation, so the flag never stays set and
                // blocks future uploads.
                uploading = false
                // The copy is only needed for the request.
                tempFile?.delete()
            }
        }
    }

    private fun openService(key: String) {
        if (!ensureLogin()) return
        // Brand keys open the selection screen filtered to the "brand" group; every other key goes
        // straight to the check form with that key.
        if (ServiceType.isBrand(key)) {
            startActivity(Intent(requireContext(), ServiceSelectActivity::class.java).apply {
                putExtra(ServiceSelectActivity.EXTRA_GROUP, "brand")
            })
        } else {
            startActivity(Intent(requireContext(), CheckFormActivity::class.java).apply {
                putExtra(CheckFormActivity.EXTRA_SERVICE_KEY, key)
            })
        }
    }

    private fun ensureLogin(): Boolean {
        // When logged out, this opens the login screen and returns false; the caller stops, and
        // the user has to tap again after logging in.
        if (SessionManager.isLoggedIn()) return true
        startActivity(Intent(requireContext(), LoginActivity::class.java))
        return false
    }

    /**
     * Converts dp to pixels and truncates the fraction; for example, 28dp at density 2.75 gives
     * 77px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment can outlive its view; after this point the
        // binding getter throws.
        _binding = null
    }
}
