/*
 * Shows the About screen: a toolbar, a list of entries from AboutConfig.items, and a logout
 * button. Each row click is routed by the item's type: webview items open WebViewActivity with the
 * item's URL and title, and other items open account deletion, sending logged-out users to login
 * first. The private Adapter only draws labels and dividers and hands clicks back to the lambda
 * set up in onCreate. Logout calls the server, clears SessionManager and closes the screen.
 */
package cn.garretro.mobileapp.ui.about

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.AboutConfig
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.ActivityAboutBinding
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.web.WebViewActivity
import cn.garretro.mobileapp.util.PageChrome
import kotlinx.coroutines.launch

/** 关于我们：菜单列表（网页入口、注销账号入口）与退出登录 */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "关于我们"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        binding.menuList.layoutManager = LinearLayoutManager(this)
        // Any item type other than "webview" is treated as the account-deletion entry.
        binding.menuList.adapter =
            Adapter(AboutConfig.items) { item ->
                if (item.type == "webview") {
                    val i = Intent(this, WebViewActivity::class.java)
                    i.putExtra(WebViewActivity.EXTRA_URL, item.url)
                    // ifBlank falls back to the label when the configured title is empty or only
                    // whitespace.
                    i.putExtra(WebViewActivity.EXTRA_TITLE, item.title.ifBlank { item.label })
                    startActivity(i)
                } else {
                    if (!SessionManager.isLoggedIn()) {
                        startActivity(Intent(this, LoginActivity::class.java))
                        // Returns from the click lambda only, so a logged-out user lands on login
                        // and never reaches DeleteAccountActivity.
                        return@Adapter
                    }
                    startActivity(Intent(this, DeleteAccountActivity::class.java))
                }
            }

        // 仅登录后展示退出登录
        binding.logoutBtn.isVisible = SessionManager.isLoggedIn()
        binding.logoutBtn.setOnClickListener {
            // lifecycleScope cancels this coroutine if the activity is destroyed before the
            // request finishes.
            lifecycleScope.launch {
                // runCatching swallows any network or server failure, so the session is still
                // cleared and the screen closed when the logout request fails.
                runCatching { RetrofitClient.service.logout() }
                SessionManager.clear()
                finish()
            }
        }
    }

    private class Adapter(
        private val items: List<AboutConfig.Item>,
        private val onClick: (AboutConfig.Item) -> Unit,
    ) : RecyclerView.Adapter<Adapter.VH>() {
        class VH(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.rowTitle)
            val divider: View = view.findViewById(R.id.rowDivider)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_about_row, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.title.text = item.label
            // The last row has no divider under it; with 3 items, positions 0 and 1 show one and
            // position 2 does not.
            holder.divider.isVisible = position != items.lastIndex
            // The listener is set on every bind, so a recycled row reports the item now shown at
            // its position.
            holder.itemView.setOnClickListener { onClick(item) }
        }

        override fun getItemCount(): Int = items.size
    }
}
