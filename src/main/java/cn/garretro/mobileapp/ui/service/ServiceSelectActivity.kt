/*
 * Shows a screen of selectable services in titled cards. The fixed check and reduce groups are
 * built locally, and a "brand" group is fetched over the network; tapping a plain service, or a
 * subsystem under an expanded brand, opens CheckFormActivity. State lives in the groups list, the
 * two intent-derived keys and the loading flag. Every change edits that state first and then calls
 * render(), which rebuilds the whole view tree from it. A file kind of "pdf" skips the network and
 * shows only reduce services; a group of "brand" hides the fixed groups and starts brand items
 * expanded.
 */
package cn.garretro.mobileapp.ui.service

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.ServiceType
import cn.garretro.mobileapp.databinding.ActivityServiceSelectBinding
import cn.garretro.mobileapp.databinding.ItemServiceOptionBinding
import cn.garretro.mobileapp.databinding.ItemServiceSubsystemBinding
import cn.garretro.mobileapp.network.CheckSubSystem
import cn.garretro.mobileapp.network.CheckSystem
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.check.CheckFormActivity
import cn.garretro.mobileapp.util.PageChrome

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import kotlinx.coroutines.launch

/**
 * 选择检测 / 降重系统页
 *
 * 带 PDF 文件进入时仅显示降重服务。
 */
class ServiceSelectActivity : AppCompatActivity() {

    private lateinit var binding: ActivityServiceSelectBinding
    /**
     * Groups are drawn top to bottom in this order. A successful brand load replaces the list
     * wholesale, and toggleBrand flips the expanded flags of its items in place.
     */
    private val groups = mutableListOf<SelectGroup>()
    /**
     * The value "brand" omits the fixed groups, starts every brand item expanded and keeps them
     * open when another is toggled.
     */
    private var groupKey: String = ""
    /**
     * The value "pdf" limits the page to reduce services and makes openForm swap reduce keys for
     * report-reduce keys.
     */
    private var fileKind: String = ""
    /**
     * Controls the spinner appended after the cards in render().
     */
    private var brandLoading = true

    companion object {
        const val EXTRA_GROUP = "group"
        const val EXTRA_FILE_KIND = "file_kind"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityServiceSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "选择系统"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        // Missing extras become empty strings, so the checks below fall through to the default
        // path.
        groupKey = intent.getStringExtra(EXTRA_GROUP).orEmpty()
        fileKind = intent.getStringExtra(EXTRA_FILE_KIND).orEmpty()

        // The PDF path never calls loadBrandSystems, so the loading flag must be cleared here or
        // the spinner would stay forever.
        if (fileKind == "pdf") {
            groups += fixedGroups().filter { it.key == "reduce" }
            brandLoading = false
            render()
            return
        }

        if (groupKey != "brand") {
            groups += fixedGroups()
        }
        // The first pass shows the fixed groups, or nothing when group is "brand", with the
        // spinner under them while the request runs.
        render()
        loadBrandSystems()
    }

    /**
     * Returns new groups and new mutable item lists on each call, so a rebuilt list shares no
     * objects with the previous one.
     */
    private fun fixedGroups(): List<SelectGroup> = listOf(
        SelectGroup(
            "check",
            "查重检测",
            mutableListOf(
                SelectItem("check-paper", "service", "普通查重", "检测论文抄袭重复率", "https://cdn.vendor.example/static/platform/images/icons/app.png"),
                SelectItem("aigc-paper", "service", "AIGC查重", "检测论文疑似AI生成率", "https://cdn.vendor.example/static/platform/images/icons/app.png")
            )
        ),
        SelectGroup(
            "reduce",
            "快速降重",
            mutableListOf(
                SelectItem("check-reduce", "service", "智能降重", "降低论文重复率", "https://cdn.vendor.example/static/platform/images/icons/app.png"),
                SelectItem("aigc-reduce", "service", "AIGC降重", "降低论文AI生成率", "https://cdn.vendor.example/static/platform/images/icons/app.png")
            )
        )
    )

    private fun loadBrandSystems() {
        brandLoading = true
        render()
        // The coroutine is tied to the activity lifecycle, so it is cancelled with it.
        lifecycleScope.launch {
            // Any exception from the request or mapping is swallowed; the current groups then stay
            // as they are.
            runCatching {
                val resp = RetrofitClient.service.getCheckSystemsList()
                // Only code 1000 counts as success; any other code leaves the groups unchanged.
                if (resp.code == 1000) {
                    // Null or empty data yields no brand group. Each item is keyed "brand-" plus
                    // the system code, and its title falls back from full name to short name to
                    // code to an empty string.
                    val brandGroup = resp.data
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { systems ->
                            SelectGroup(
                                "brand",
                                "权威查重",
                                systems.map { system ->
                                    SelectItem(
                                        key = "brand-${system.code ?: ""}",
                                        type = "brand",
                                        title = system.fullName ?: system.shortName ?: system.code ?: "",
                                        subtitle = system.tags.orEmpty(),
                                        iconUrl = system.logo.orEmpty(),
                                        expanded = groupKey == "brand",
                                        system = system
                                    )
                                }.toMutableList()
                            )
                        }
                    // The list is rebuilt rather than appended to, so a repeated load cannot add a
                    // second brand group.
                    if (brandGroup != null) {
                        groups.clear()
                        if (groupKey != "brand") groups += fixedGroups()
                        groups += brandGroup
                    }
                }
            }
            // Runs whether the request succeeded, failed or threw, so the spinner is always
            // removed afterwards.
            brandLoading = false
            render()
        }
    }

    /**
     * Clears the container and recreates every view, so any state kept only in views is lost. Each
     * group gets a bold heading followed by a rounded card.
     */
    private fun render() {
        binding.content.removeAllViews()
        groups.forEachIndexed { groupIndex, group ->
            binding.content.addView(TextView(this).apply {
                text = group.title
                setTextColor(0xFF121319.toInt())
                textSize = 14f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(dp(4), 0, dp(4), dp(8))
            })
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                background = ContextCompat.getDrawable(this@ServiceSelectActivity, R.drawable.bg_service_group_card)
                clipToOutline = true
            }
            group.items.forEachIndexed { idx, item ->
                card.addView(buildOption(item))
                // Subsystem rows sit directly under their brand row inside the same card.
                if (item.type == "brand" && item.expanded) {
                    val subs = item.system?.subSystems.orEmpty()
                    subs.forEachIndexed { subIdx, sub ->
                        card.addView(buildSubsystem(item, sub, subIdx < subs.lastIndex))
                    }
                }
                // Dividers go only between items; for an expanded brand item the divider follows
                // its last subsystem row.
                if (idx < group.items.lastIndex) {
                    card.addView(divider(0))
                }
            }
            binding.content.addView(card, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The last card gets no bottom margin; the others are spaced 16dp apart.
                bottomMargin = if (groupIndex == groups.lastIndex) 0 else dp(16)
            })
        }
        if (brandLoading) {
            binding.content.addView(ProgressBar(this).apply {
                isIndeterminate = true
                layoutParams = LinearLayout.LayoutParams(dp(36), dp(36)).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The spinner sits lower when it is the only thing on the page.
                    topMargin = dp(if (groups.isEmpty()) 80 else 24)
                }
            })
        }
    }

    private fun buildOption(item: SelectItem): View {
        // Inflated with the container as the layout-params parent but not attached; render() adds
        // the row to the card.
        val row = ItemServiceOptionBinding.inflate(layoutInflater, binding.content, false)
        row.optionTitle.text = item.title
        row.optionSubtitle.apply {
            visibility = if (item.subtitle.isBlank()) View.GONE else View.VISIBLE
            text = item.subtitle
        }
        if (item.iconUrl.isBlank()) {
            row.optionIcon.visibility = View.GONE
        } else {
            row.optionIcon.visibility = View.VISIBLE
            Glide.with(this)
                .load(item.iconUrl)
                .transform(RoundedCorners(dp(6)))
                .into(row.optionIcon)
        }
        // A 90-degree arrow marks an expanded brand row; every other row shows 0 degrees.
        row.optionArrow.rotation = if (item.type == "brand" && item.expanded) 90f else 0f
        row.root.setOnClickListener { onItemTap(item) }
        return row.root
    }

    private fun buildSubsystem(item: SelectItem, sub: CheckSubSystem, showDivider: Boolean): View {
        // The wrapper lets an inset divider follow the row. render() passes showDivider as false
        // only for the last subsystem, because it checks subIdx < lastIndex.
        val wrap = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val row = ItemServiceSubsystemBinding.inflate(layoutInflater, wrap, false)
        row.subName.text = sub.name.orEmpty()
        val price = priceText(sub)
        row.subPrice.apply {
            visibility = if (price.isBlank()) View.GONE else View.VISIBLE
            text = price
        }
        val desc = sub.description.orEmpty()
        row.subDesc.apply {
            visibility = if (desc.isBlank()) View.GONE else View.VISIBLE
            text = desc
        }
        row.root.setOnClickListener { onSubsystemTap(item, sub) }
        wrap.addView(row.root)
        if (showDivider) wrap.addView(divider(horizontalInset = dp(10)))
        return wrap
    }

    /**
     * The height is half a dp, rounded down but at least 1px. At density 1.5 that gives 0.75,
     * truncated to 0 and raised to 1px; at density 3 it gives 1.5, which becomes 1px.
     */
    private fun divider(horizontalInset: Int): View {
        return View(this).apply {
            setBackgroundColor(0xFFF0F2F5.toInt())
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (0.5f * resources.displayMetrics.density).toInt().coerceAtLeast(1)
            ).apply {
                marginStart = horizontalInset
                marginEnd = horizontalInset
            }
        }
    }

    /**
     * Brand rows only expand or collapse; every other row opens the form with its own key.
     */
    private fun onItemTap(item: SelectItem) {
        if (item.type == "brand") {
            toggleBrand(item.key)
            return
        }
        openForm(item.key)
    }

    private fun toggleBrand(key: String) {
        val brand = groups.firstOrNull { it.key == "brand" } ?: return
        val item = brand.items.firstOrNull { it.key == key } ?: return
        val subs = item.system?.subSystems.orEmpty()
        // A brand with no subsystems shows a toast and keeps its current state.
        if (subs.isEmpty()) {
            Toast.makeText(this, "暂无可用子系统", Toast.LENGTH_SHORT).show()
            return
        }
        // The tapped item flips its state. Any other item collapses unless groupKey is "brand",
        // where it keeps its state. For example, with no group key, A expanded and a tap on B, B
        // opens and A closes.
        brand.items.forEach { it.expanded = if (it.key == key) !it.expanded else groupKey == "brand" && it.expanded }
        render()
    }

    private fun onSubsystemTap(item: SelectItem, sub: CheckSubSystem) {
        // A null subsystem id gives a null subSid, so that extra is left out by openForm.
        openForm(
            serviceKey = item.key,
            brandName = item.title,
            subSid = sub.id?.toString(),
            subSystemName = sub.name
        )
    }

    private fun openForm(
        serviceKey: String,
        brandName: String? = null,
        subSid: String? = null,
        subSystemName: String? = null
    ) {
        // PDF 报告入口：降重服务改用报告降重对应的服务键
        val finalKey = if (fileKind == "pdf" && ServiceType.isReduce(serviceKey))
            ServiceType.reportReduceKey(serviceKey) else serviceKey
        val intent = Intent(this, CheckFormActivity::class.java).apply {
            putExtra(CheckFormActivity.EXTRA_SERVICE_KEY, finalKey)
            // File id, name, title and author are copied from this activity's intent; any that are
            // absent are forwarded as null.
            putExtra(CheckFormActivity.EXTRA_FILE_ID, getIntent().getStringExtra(CheckFormActivity.EXTRA_FILE_ID))
            putExtra(CheckFormActivity.EXTRA_FILE_NAME, getIntent().getStringExtra(CheckFormActivity.EXTRA_FILE_NAME))
            putExtra(CheckFormActivity.EXTRA_TITLE, getIntent().getStringExtra(CheckFormActivity.EXTRA_TITLE))
            putExtra(CheckFormActivity.EXTRA_AUTHOR, getIntent().getStringExtra(CheckFormActivity.EXTRA_AUTHOR))
            // Brand and subsystem extras are added only for subsystem taps, because openForm
            // receives them as non-null only from onSubsystemTap.
            if (brandName != null) putExtra(CheckFormActivity.EXTRA_BRAND_NAME, brandName)
            if (subSid != null) putExtra(CheckFormActivity.EXTRA_SUB_SID, subSid)
            if (subSystemName != null) putExtra(CheckFormActivity.EXTRA_SUB_SYSTEM_NAME, subSystemName)
        }
        startActivity(intent)
    }

    /**
     * A null or blank price gives an empty string, which buildSubsystem hides. A numeric value
     * gets two decimals and the unit text appended, so 12.5 with unit "X" becomes "12.50X";
     * non-numeric text is kept as it is.
     */
    private fun priceText(sub: CheckSubSystem): String {
        val priceValue = sub.price ?: return ""
        val str = priceValue.toString()
        if (str.isBlank()) return ""
        val num = str.toDoubleOrNull()
        val price = if (num != null) "%.2f".format(num) else str
        return "$price${sub.priceUnitDesc.orEmpty()}"
    }

    /**
     * Scales by screen density and truncates; 16 at density 2.75 gives 44px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * The key is "check", "reduce" or "brand"; the PDF filter and toggleBrand look groups up by
     * it.
     */
    private data class SelectGroup(
        val key: String,
        val title: String,
        val items: MutableList<SelectItem>
    )

    /**
     * The type is "service" or "brand". Only brand items use expanded, which is a var so
     * toggleBrand can change it without rebuilding the list, and system, which supplies the
     * subsystems.
     */
    private data class SelectItem(
        val key: String,
        val type: String,
        val title: String,
        val subtitle: String,
        val iconUrl: String,
        var expanded: Boolean = false,
        val system: CheckSystem? = null
    )
}
