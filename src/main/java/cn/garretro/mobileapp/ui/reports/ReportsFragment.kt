/*
 * Shows three report lists in a ViewPager2 under a TabLayout whose custom tab views carry a title,
 * a count badge and an underline. onViewCreated wires insets, the pager adapter, the mediator and
 * a selection listener, then redraws tab styles and applies any sub-tab requested before the view
 * existed. onResume fetches the backend summary into tabCounts, and refreshTabStyles re-renders
 * every tab from tabCounts and the selected position. The binding exists only between onCreateView
 * and onDestroyView, so code that can run outside that window checks _binding first.
 */
package cn.garretro.mobileapp.ui.reports

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.FragmentReportsBinding
import cn.garretro.mobileapp.network.RetrofitClient
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

class ReportsFragment : Fragment() {

    private var _binding: FragmentReportsBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /** 在 onViewCreated 之前传入的目标子 tab，绑定完成后切过去 */
    private var pendingSubTab: String? = null

    /**
     * Order fixes tab positions, pager pages and tabCounts indices; second is the key given to
     * ReportTabAdapter and matched by selectSubTab.
     */
    private val tabs = listOf(
        "查重报告" to "report",
        "降重文档" to "reduce",
        "权威品牌报告" to "brand"
    )

    /** 每个 tab 的 badge 计数，对应 tabs 下标 */
    private val tabCounts = IntArray(3)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReportsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 顶部留出状态栏空间，用 requestApplyInsets 主动触发一次 inset 分发
        ViewCompat.setOnApplyWindowInsetsListener(binding.tabLayout) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only top padding changes, to the status bar height (a 24px inset gives top padding
            // 24); other sides keep their current padding.
            v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
            // Insets are returned unconsumed so other views still receive them.
            insets
        }
        ViewCompat.requestApplyInsets(binding.tabLayout)

        binding.reportPager.adapter =
            ReportTabAdapter(this, tabs.map { it.second })

        // Runs as each tab is created; bindTab's default selected state may see no selection yet,
        // so the call at refreshTabStyles below corrects it.
        TabLayoutMediator(binding.tabLayout, binding.reportPager) { tab, position ->
            // 自定义 Tab 视图：标题 + 计数角标 + 选中下划线
            tab.customView =
                layoutInflater.inflate(R.layout.view_report_tab, binding.tabLayout, false)
            bindTab(tab, position)
        }.attach()

        // 切换 tab 时立刻把文字/徽章/下划线刷到对应状态
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { refreshTabStyles() }
            override fun onTabUnselected(tab: TabLayout.Tab) { refreshTabStyles() }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Counts are still zero here, so every badge starts hidden.
        refreshTabStyles() // 绑定文字/外观，计数稍后由 loadSummary 补

        // 处理 onViewCreated 之前就到达的 pendingSubTab
        pendingSubTab?.let {
            pendingSubTab = null
            // Cleared first; the binding now exists, so selectSubTab moves the pager instead of
            // caching again.
            selectSubTab(it)
        }
    }

    /**
     * 切到指定子 tab：key 对应 tabs 中的 second（report / reduce / brand）；找不到 key 时静默忽略。
     * 视图未创建时缓存到 [pendingSubTab]，onViewCreated 收尾时补切过去
     */
    fun selectSubTab(key: String) {
        val index = tabs.indexOfFirst { it.second == key }
        // An unknown key gives -1 and is dropped, not cached.
        if (index < 0) return
        if (_binding == null) {
            pendingSubTab = key
            return
        }
        // false = 不要滚动动画，直接定位
        binding.reportPager.setCurrentItem(index, false)
    }

    override fun onResume() {
        super.onResume()
        // 用后端 summary 补每 tab 的计数
        if (_binding != null) loadSummary()
    }

    /** 拉取报告 summary 填入 tabCounts 并刷新角标；未登录则清零 */
    private fun loadSummary() {
        if (!SessionManager.isLoggedIn()) {
            tabCounts.fill(0)
            refreshTabStyles()
            return
        }
        // Scoped to the view lifecycle, so the coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Failures are swallowed; on an exception or any code other than 1000, tabCounts keeps
            // its previous values and styles are still redrawn.
            runCatching {
                val resp = RetrofitClient.service.getReportSummary()
                val data = resp.data
                if (resp.code == 1000 && data != null) {
                    tabCounts[0] = data.countOf(data.checkReport)
                    tabCounts[1] = data.countOf(data.reduceReport)
                    tabCounts[2] = data.countOf(data.brandReport)
                }
            }
            // 视图已销毁则丢弃回调，避免往已释放的 binding 刷 UI
            if (_binding == null) return@launch
            refreshTabStyles()
        }
    }

    /** 按当前选中 tab 重绘所有 tab 的样式（个别 tab 还没建则跳过） */
    private fun refreshTabStyles() {
        // selectedTabPosition is -1 when nothing is selected; coercing to 0 renders the first tab
        // as selected.
        val selected = binding.tabLayout.selectedTabPosition.coerceAtLeast(0)
        for (i in tabs.indices) {
            binding.tabLayout.getTabAt(i)?.let { bindTab(it, i, i == selected) }
        }
    }

    /**
     * 刷新某个 tab 的样式：标题、选中态文字色/粗体、计数角标（>0 才显示）、下划线。
     *
     * @param selected 是否按"选中"渲染；默认跟随 TabLayout 当前选中位置
     */
    private fun bindTab(
        tab: TabLayout.Tab,
        index: Int,
        selected: Boolean = index == binding.tabLayout.selectedTabPosition
    ) {
        // Tabs without a custom view are left untouched.
        val view = tab.customView ?: return
        val title = view.findViewById<TextView>(R.id.tabTitle)
        val badge = view.findViewById<TextView>(R.id.tabBadge)
        val line = view.findViewById<View>(R.id.tabLine)

        title.text = tabs[index].first
        title.setTextColor(if (selected) 0xFF121319.toInt() else 0xFF666A78.toInt())
        title.typeface = if (selected) semibold() else Typeface.DEFAULT

        // 角标显隐由数字驱动（>0 才显示），背景随选中态切换
        val count = tabCounts.getOrElse(index) { 0 }
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Text is set even when hidden, so a count of 3 shows "3" once visible.
        badge.text = count.toString()
        badge.alpha = 0.9f
        badge.setBackgroundResource(
            if (selected) R.drawable.bg_report_badge_on else R.drawable.bg_report_badge
        )

        // INVISIBLE keeps the underline's layout space, so tab height stays the same whether
        // selected or not.
        line.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /** 加粗字体：API 28+ 用 Typeface.create 指定字重；低版本回退 DEFAULT_BOLD */
    private fun semibold(): Typeface =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            Typeface.create(Typeface.DEFAULT, 600, false) // 600 = SEMI_BOLD
        else Typeface.DEFAULT_BOLD

    override fun onDestroyView() {
        super.onDestroyView()
        // Later async callbacks see null here and skip UI updates.
        _binding = null
    }
}
