/*
 * Builds the profile screen: status-bar padding, avatar and version text, a row of service tiles
 * generated from ProfileConfig.services, and views that depend on login state. refreshUI sets
 * visibility from SessionManager when the view is created and on every resume, and onResume also
 * fetches the balance through RetrofitClient in lifecycleScope. Actions that need an account
 * (recharge, orders, exchange) go through ensureLogin, which opens LoginActivity and returns false
 * when no session exists. The binding exists only between onCreateView and onDestroyView, so every
 * binding access must fall inside that window.
 */
package cn.garretro.mobileapp.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.auth.QQAuthHelper
import cn.garretro.mobileapp.config.PlatformConfig
import cn.garretro.mobileapp.config.ProfileConfig
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.FragmentProfileBinding
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.about.AboutActivity
import cn.garretro.mobileapp.ui.exchange.ExchangeActivity
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.order.OrderRecordsActivity
import cn.garretro.mobileapp.ui.recharge.RechargeActivity

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before inflation or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep content below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only the top padding is replaced by the status-bar inset; the other sides keep their
            // layout values.
            v.setPadding(v.paddingLeft, topInset, v.paddingRight, v.paddingBottom)
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // Forces a dispatch so the listener runs even if insets were already delivered before it
        // was set.
        ViewCompat.requestApplyInsets(binding.root)

        Glide.with(this)
            .load(ProfileConfig.avatarUrl)
            .into(binding.avatar)

        Glide.with(this)
            .load(ProfileConfig.copyIconUrl)
            .into(binding.copyIcon)

        binding.versionText.text = "版本号：${PlatformConfig.VERSION}"

        setupServices()

        binding.goLoginBtn.setOnClickListener { openLogin() }

        // Shared by both balance views, so tapping either one opens recharge only with a session
        // and otherwise redirects to login.
        val goRecharge: (View?) -> Unit = {
            if (ensureLogin()) {
                startActivity(Intent(requireContext(), RechargeActivity::class.java))
            }
        }
        binding.balanceCard.setOnClickListener(goRecharge)
        binding.balanceLoggedIn.setOnClickListener(goRecharge)

        binding.copyIcon.setOnClickListener {
            // orEmpty folds a missing user and a null accountId into one empty string, so the
            // blank check covers both cases.
            val id = SessionManager.getUser()?.accountId.orEmpty()
            if (id.isBlank()) {
                Toast.makeText(requireContext(), "暂无可复制ID", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("accountId", id))
            Toast.makeText(requireContext(), "已复制账号ID", Toast.LENGTH_SHORT).show()
        }

        // onResume repeats this, so returning from LoginActivity shows the updated state.
        refreshUI()
    }

    override fun onResume() {
        super.onResume()
        refreshUI()
        loadBalance()
    }

    private fun setupServices() {
        // Clears existing tiles so a repeated call does not append duplicates.
        binding.serviceGrid.removeAllViews()
        ProfileConfig.services.forEach { item ->
            val tile = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // Zero width with weight 1 shares the row equally, so four services each get a
                // quarter of the width.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                setOnClickListener { onService(item.key) }
            }

            val iconBg = FrameLayout(requireContext()).apply {
                // dp converts to pixels; at density 3.0 the 48 dp circle becomes 144 px.
                layoutParams = LinearLayout.LayoutParams(dp(48), dp(48))
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_service_icon_circle)
            }
            val icon = ImageView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER)
            }
            Glide.with(this).load(item.iconUrl).into(icon)
            iconBg.addView(icon)

            val label = TextView(requireContext()).apply {
                text = item.label
                textSize = 12f
                setTextColor(0xFF333333.toInt())
                gravity = Gravity.CENTER
                setPadding(0, dp(8), 0, 0)
            }

            tile.addView(iconBg)
            tile.addView(label)
            binding.serviceGrid.addView(tile)
        }
    }

    /**
     * The first when handles keys that need no login and returns; unknown keys are ignored, and
     * only orders and exchange fall through to the login check.
     */
    private fun onService(key: String) {
        when (key) {
            "contact" -> {
                openQQCustomerService()
                return
            }
            "about" -> {
                val intent = Intent(requireContext(), AboutActivity::class.java)
                startActivity(intent)
                return
            }
            "orders", "exchange" -> {}
            else -> return
        }

        // Orders and exchange require a logged-in user
        if (!ensureLogin()) return

        // Runs only after ensureLogin succeeded, so both targets can assume a session.
        when (key) {
            "orders" -> startActivity(Intent(requireContext(), OrderRecordsActivity::class.java))
            "exchange" -> startActivity(Intent(requireContext(), ExchangeActivity::class.java))
        }
    }

    private fun openQQCustomerService() {
        val context = requireContext()
        // Without QQ installed, the dialog shows the QQ number and phone instead.
        if (!QQAuthHelper.isInstalled(context)) {
            showContactInfoDialog()
            return
        }

        val uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${ProfileConfig.contactQQ}")
        // Fall back to the contact dialog if QQ cannot handle the chat link
        val result = runCatching {
            // runCatching catches failures such as no activity handling the mqqwpa scheme.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        if (result.isFailure) {
            showContactInfoDialog()
        }
    }

    private fun showContactInfoDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("联系客服")
            .setMessage("QQ：${ProfileConfig.contactQQ}\n电话：${ProfileConfig.contactPhone}")
            .setPositiveButton("我知道了", null)
            .show()
    }

    private fun refreshUI() {
        val logged = SessionManager.isLoggedIn()
        // Logged-in state shows the account row and balance and hides the login button; logged-out
        // state does the reverse.
        binding.accountRow.visibility = if (logged) View.VISIBLE else View.GONE
        binding.balanceLoggedIn.visibility = if (logged) View.VISIBLE else View.GONE
        binding.goLoginBtn.visibility = if (logged) View.GONE else View.VISIBLE

        if (logged) {
            val user = SessionManager.getUser()
            binding.userName.text = SessionManager.maskedDisplayName(user)
            // A missing or blank accountId is shown as "--".
            binding.accountId.text = "ID：${user?.accountId?.takeIf { it.isNotBlank() } ?: "--"}"
        } else {
            binding.userName.text = "未登录"
        }
    }

    private fun loadBalance() {
        // Logged-out users trigger no request, and balanceText keeps whatever it already shows.
        if (!SessionManager.isLoggedIn()) return
        lifecycleScope.launch {
            // Network errors and codes other than 1000 are swallowed and leave the text unchanged;
            // a null data body shows 0.00.
            runCatching {
                val resp = RetrofitClient.service.getBalance()
                if (resp.code == 1000) {
                    binding.balanceText.text = "¥ ${resp.data?.amountText() ?: "0.00"}"
                }
            }
        }
    }

    private fun openLogin() {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    /**
     * Opens login as a side effect and returns false, so callers simply abort their action.
     */
    private fun ensureLogin(): Boolean {
        if (SessionManager.isLoggedIn()) return true
        openLogin()
        return false
    }

    private fun dp(value: Int): Int {
        // toInt truncates, so dp(5) at density 1.5 gives 7.5, which becomes 7 px.
        return (value * resources.displayMetrics.density).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }
}
