/*
 * Hosts a three-page ViewPager2 driven only by the bottom navigation, and routes incoming intents:
 * tab deep links and shared Word/PDF files. Startup is gated by privacy consent. Until it is
 * accepted, the root stays invisible and neither the UI nor deep links are set up, and onResume
 * and onNewIntent also stop at that gate. A shared file becomes IncomingDocument.pending, then is
 * uploaded at once if logged in, or after the login screen returns OK; a successful upload opens
 * ServiceSelectActivity with the file id and metadata. The flags incomingLoginShowing and
 * uploadingIncoming, together with beginUpload/endUpload, keep one file from starting two uploads
 * or two login screens.
 */
package cn.garretro.mobileapp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.ActivityMainBinding
import cn.garretro.mobileapp.incoming.IncomingDocument
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.check.CheckFormActivity
import cn.garretro.mobileapp.ui.home.HomeFragment
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.privacy.PrivacyConsentDialog
import cn.garretro.mobileapp.ui.profile.ProfileFragment
import cn.garretro.mobileapp.ui.reports.ReportsFragment
import cn.garretro.mobileapp.ui.service.ServiceSelectActivity
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** 主界面：底部导航 + 共享文件入口 */
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Page index read by handleDeepLink; a missing extra reads as -1, which leaves the current
         * page unchanged.
         */
        const val EXTRA_TAB = "tab_index"
        /**
         * Passed to ReportsFragment.selectSubTab, but only when the requested tab index is 1.
         */
        const val EXTRA_REPORTS_TAB = "reports_tab"

        /** 底部导航内容固定高度（不含系统导航条） */
        private const val BOTTOM_NAV_CONTENT_DP = 56

        /** 图标与文案之间的间距（dp） */
        private const val ICON_LABEL_GAP_DP = 1f
    }

    /**
     * Assigned in onCreate before setupEdgeToEdge, setupMainUi or switchToTab touch it, so every
     * later use relies on that order.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Bottom system-bar inset in px from the latest insets dispatch; it is added to the nav bar
     * height and used as its bottom padding.
     */
    private var navBarInset: Int = 0

    /** 隐私未确认时主 UI 不展示，避免弹窗被透出 */
    private var privacyGatePassed = false

    /** 外部打开 Word/PDF 后的流水线 */
    private var incomingLoginShowing = false
    /**
     * True from the start of uploadPendingIncoming until its finally block, so
     * resumeIncomingDocument returns early instead of starting a second upload.
     */
    private var uploadingIncoming = false

    /**
     * Registered as a field initializer because the launcher must exist before the activity
     * starts. If the result is not OK but a file is still pending, incomingLoginShowing stays
     * true, so onResume does not reopen login for that same file.
     */
    private val loginForIncoming = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && SessionManager.isLoggedIn()) {
            incomingLoginShowing = false
            uploadPendingIncoming()
        } else if (IncomingDocument.pending == null) {
            // 无待处理文件时清除标志
            incomingLoginShowing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 必须在 super.onCreate 之前安装
        installSplashScreen()
        // Runs after installSplashScreen, which must be called before super.onCreate.
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge()

        // Read once here; the dialog callback below flips the field so onResume and onNewIntent
        // start working after acceptance.
        privacyGatePassed = SessionManager.hasAcceptedPrivacyAgreement()
        if (!privacyGatePassed) {
            // INVISIBLE keeps the layout measured but hides the main UI behind the consent dialog.
            binding.root.visibility = View.INVISIBLE
            // Accepting performs the same two setup steps as the normal path below, using the
            // activity's current intent; declining closes every activity in the task via
            // finishAffinity.
            PrivacyConsentDialog.show(
                this,
                onAccept = {
                    SessionManager.setAcceptedPrivacyAgreement(true)
                    privacyGatePassed = true
                    binding.root.visibility = View.VISIBLE
                    setupMainUi()
                    handleDeepLink(intent)
                },
                onDecline = {
                    finishAffinity()
                },
            )
            // Skips all setup; with privacyGatePassed false, onResume and onNewIntent do nothing
            // until consent is given.
            return
        }

        setupMainUi()
        handleDeepLink(intent)
    }

    private fun setupMainUi() {
        binding.viewPager.adapter = MainPagerAdapter(this)
        // Swiping is off, so the page only changes through the nav listener or switchToTab, which
        // keeps page and selected item in step.
        binding.viewPager.isUserInputEnabled = false
        // 取消 Material 3 激活态的胶囊底板，仅由 colorPrimary 渲染图标/文字颜色
        binding.bottomNav.setItemActiveIndicatorEnabled(false)
        // 底部导航项：图标与标签间距收紧为 ICON_LABEL_GAP_DP，并整体垂直居中
        binding.bottomNav.post { layoutBottomNavItems() }
        // The item-to-page mapping 0/1/2 must match MainPagerAdapter and switchToTab; returning
        // false for an unknown id leaves the selection unchanged.
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    binding.viewPager.setCurrentItem(0, false)
                    true
                }
                R.id.nav_reports -> {
                    binding.viewPager.setCurrentItem(1, false)
                    true
                }
                R.id.nav_profile -> {
                    binding.viewPager.setCurrentItem(2, false)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * 把每个底部导航项的图标与标签间距缩小到 [ICON_LABEL_GAP_DP]，
     * 并让"图标+标签组"整体在项内垂直居中。
     */
    private fun layoutBottomNavItems() {
        // Walks the BottomNavigationView's first child as its menu view using Material's internal
        // view ids; it returns, or skips an item, when a view is missing.
        val menuView = binding.bottomNav.getChildAt(0) as? ViewGroup ?: return
        // Example: 1dp at density 2.75 gives 2.75, truncated to 2px.
        val gapPx = (ICON_LABEL_GAP_DP * resources.displayMetrics.density).toInt()
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as? ViewGroup ?: continue
            val iconView = item.findViewById<View>(com.google.android.material.R.id.navigation_bar_item_icon_container) ?: continue
            val labelGroup = item.findViewById<View>(com.google.android.material.R.id.navigation_bar_item_labels_group) ?: continue
            // 清除图标的上下边距
            (iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = 0
                it.bottomMargin = 0
                iconView.layoutParams = it
            }
            // Only the vertical padding is cleared; left and right padding are kept.
            labelGroup.setPadding(labelGroup.paddingLeft, 0, labelGroup.paddingRight, 0)
            // translationY 不影响 measure/layout，安全重置即可
            iconView.translationY = 0f
            // Resetting both translations means each call measures untranslated positions, because
            // top and bottom ignore translation, so repeated calls from setup and from every
            // insets dispatch do not add up.
            labelGroup.translationY = 0f
            // Posted so the measurements come after the layout pass that applies the cleared
            // margins and padding.
            item.post {
                // 第一步：缩小标签与图标间的间距到 gapPx
                val gap = labelGroup.top - iconView.bottom
                // Example: label top 60, icon bottom 52 gives gap 8; with gapPx 3 the shift is -5.
                // A gap already at or below gapPx gives 0, so items are never pushed apart.
                val shift = if (gap > gapPx) -(gap - gapPx).toFloat() else 0f

                // 第二步：让"图标+标签组"整体在项内垂直居中
                val itemTop = iconView.top.toFloat()
                // Uses the shifted label top so the content height already reflects the tightened
                // gap.
                val itemBottom = (labelGroup.top + shift + labelGroup.height).toFloat()
                val contentHeight = itemBottom - itemTop
                val availableHeight = (item.height - item.paddingTop - item.paddingBottom).toFloat()
                // 整体居中后的图标 Y 起点 - 当前图标 Y 起点
                val centerDelta = ((availableHeight - contentHeight) / 2f).coerceAtLeast(0f) -
                    (itemTop - item.paddingTop)
                // Example: available height 168, padding 0, icon top 20, content 100 gives a
                // target top of 34 and a delta of 14. Content taller than the item clamps the
                // target to the top padding. The label gets shift plus delta, so both move
                // together.
                iconView.translationY = centerDelta
                labelGroup.translationY = shift + centerDelta
            }
        }
    }

    private fun setupEdgeToEdge() {
        // Content draws behind the system bars; the listener below applies the bottom inset by
        // hand.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // Dark status-bar and nav-bar icons are requested, to contrast with the transparent status
        // bar and white nav bar.
        insetsController.isAppearanceLightStatusBars = true
        insetsController.isAppearanceLightNavigationBars = true

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            navBarInset = bars.bottom
            // Example: 56dp at density 3 is 168px, plus a 63px inset gives 231px; padding the
            // bottom by the inset keeps the 56dp of content above the system bar.
            val navHeight = (BOTTOM_NAV_CONTENT_DP * resources.displayMetrics.density).toInt() + navBarInset
            binding.bottomNav.layoutParams = binding.bottomNav.layoutParams.apply {
                height = navHeight
            }
            binding.bottomNav.setPadding(
                binding.bottomNav.paddingLeft,
                binding.bottomNav.paddingTop,
                binding.bottomNav.paddingRight,
                navBarInset,
            )
            // Runs on every dispatch: the toolbar is hidden and the pager's top padding is zeroed,
            // so no top inset is applied here.
            binding.toolbar.visibility = View.GONE
            binding.viewPager.setPadding(
                binding.viewPager.paddingLeft,
                0,
                binding.viewPager.paddingRight,
                binding.viewPager.paddingBottom,
            )
            // The nav height may have changed, so item positions are recomputed; the insets are
            // returned unconsumed.
            binding.bottomNav.post { layoutBottomNavItems() }
            insets
        }
        // Requests a dispatch so the listener runs at least once after being set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    override fun onResume() {
        super.onResume()
        if (!privacyGatePassed) return
        resumeIncomingDocument()
    }

    /** 存在待处理文件时：已登录则上传，否则打开登录页 */
    private fun resumeIncomingDocument() {
        // Nothing to do without a pending file, or while an upload is running.
        if (IncomingDocument.pending == null || uploadingIncoming) return
        if (SessionManager.isLoggedIn()) {
            uploadPendingIncoming()
        } else if (!incomingLoginShowing) {
            // incomingLoginShowing 为 true 说明登录页正在显示，
            // 等待 launcher 回调结果统一处理
            incomingLoginShowing = true
            loginForIncoming.launch(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent matters for the consent path, whose onAccept reads intent and so
        // gets the latest one.
        setIntent(intent)
        if (!privacyGatePassed) return
        handleDeepLink(intent)
    }

    private fun handleDeepLink(intent: Intent?) {
        // A null intent or a missing extra gives -1, so negative values never switch tabs.
        val tab = intent?.getIntExtra(EXTRA_TAB, -1) ?: -1
        val reportsTab = intent?.getStringExtra(EXTRA_REPORTS_TAB)
        if (tab >= 0) {
            switchToTab(tab, reportsTab)
        }
        // File handling runs whether or not a tab extra was present.
        handleIncomingDocument(intent)
    }

    private fun handleIncomingDocument(intent: Intent?) {
        if (!IncomingDocument.isFileIntent(intent)) return

        // A thrown exception becomes null with a generic lastError; a null returned by fromIntent
        // keeps whatever lastError it set.
        val local = try {
            IncomingDocument.fromIntent(this, intent)
        } catch (_: Exception) {
            IncomingDocument.lastError = "读取文件失败"
            null
        }

        // Clears the file data from the intent, so handling the same intent again, such as after
        // consent or via the stored intent, does not pick up the file a second time.
        intent?.action = Intent.ACTION_MAIN
        intent?.data = null
        intent?.removeExtra(Intent.EXTRA_STREAM)

        if (local == null) {
            Toast.makeText(
                this,
                IncomingDocument.lastError ?: "仅支持 Word（.doc/.docx）和 PDF 文件",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }

        IncomingDocument.pending = local
        switchToTab(0)
        // Cleared before deciding, so a new file can open login even if an earlier login flow left
        // the flag set.
        incomingLoginShowing = false

        if (SessionManager.isLoggedIn()) {
            uploadPendingIncoming()
        } else {
            incomingLoginShowing = true
            loginForIncoming.launch(Intent(this, LoginActivity::class.java))
        }
    }

    private fun uploadPendingIncoming() {
        // When beginUpload returns null, no upload starts and no flag changes.
        val file = IncomingDocument.beginUpload() ?: return
        uploadingIncoming = true
        Toast.makeText(this, "上传中…", Toast.LENGTH_SHORT).show()

        // Runs in lifecycleScope, so the work is tied to this activity's lifecycle; the finally
        // block still runs if it is cancelled.
        lifecycleScope.launch {
            try {
                // Sends the local file under the multipart field name "file" as
                // application/octet-stream, using the original file name.
                val part = MultipartBody.Part.createFormData(
                    "file",
                    file.name,
                    File(file.path).asRequestBody("application/octet-stream".toMediaTypeOrNull()),
                )
                // The "pdf" kind goes to uploadReportFile with an extra "1" text part; every other
                // kind goes to uploadFile with both optional parts null.
                val resp = if (file.kind == "pdf") {
                    RetrofitClient.service.uploadReportFile(
                        part,
                        "1".toRequestBody("text/plain".toMediaTypeOrNull()),
                    )
                } else {
                    RetrofitClient.service.uploadFile(part, null, null)
                }
                // Success needs response code 1000 and a non-blank fileId; otherwise the server
                // message is shown, or a default.
                if (resp.code == 1000 && !resp.data?.fileId.isNullOrBlank()) {
                    val intent = Intent(this@MainActivity, ServiceSelectActivity::class.java).apply {
                        putExtra(CheckFormActivity.EXTRA_FILE_ID, resp.data?.fileId)
                        putExtra(CheckFormActivity.EXTRA_FILE_NAME, file.name)
                        putExtra(ServiceSelectActivity.EXTRA_FILE_KIND, file.kind)
                        // Title and author extras are added only when non-blank, so the receiving
                        // screen sees them as absent.
                        resp.data?.title?.takeIf { it.isNotBlank() }?.let {
                            putExtra(CheckFormActivity.EXTRA_TITLE, it)
                        }
                        resp.data?.author?.takeIf { it.isNotBlank() }?.let {
                            putExtra(CheckFormActivity.EXTRA_AUTHOR, it)
                        }
                    }
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@MainActivity,
                        resp.msg ?: "上传失败",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            } catch (_: Exception) {
                // Any exception, including network or parsing errors, ends in this single toast.
                Toast.makeText(this@MainActivity, "上传失败，请重试", Toast.LENGTH_SHORT).show()
            } finally {
                // Always runs, so a failed or successful upload never leaves uploadingIncoming set
                // or the IncomingDocument upload open.
                uploadingIncoming = false
                IncomingDocument.endUpload()
            }
        }
    }

    fun switchToTab(index: Int, reportsTab: String? = null) {
        binding.viewPager.setCurrentItem(index, false)
        // Setting selectedItemId also fires the nav listener, which sets the same page again; any
        // index other than 1 or 2 selects home.
        binding.bottomNav.selectedItemId = when (index) {
            1 -> R.id.nav_reports
            2 -> R.id.nav_profile
            else -> R.id.nav_home
        }
        if (index == 1 && !reportsTab.isNullOrEmpty()) {
            // Posted so the pager has had a chance to create ReportsFragment; if none exists yet,
            // the sub-tab request is dropped.
            binding.viewPager.post {
                val reportsFragment = supportFragmentManager.fragments
                    .filterIsInstance<ReportsFragment>()
                    .firstOrNull()
                reportsFragment?.selectSubTab(reportsTab)
            }
        }
    }

    private class MainPagerAdapter(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {
        /**
         * Three pages whose positions match the nav mapping; unknown positions build HomeFragment.
         */
        override fun getItemCount(): Int = 3
        override fun createFragment(position: Int): Fragment = when (position) {
            1 -> ReportsFragment()
            2 -> ProfileFragment()
            else -> HomeFragment()
        }
    }
}
