/*
 * Drives the login screen, which offers phone-number SMS login and third-party sign-in through the
 * WeChat, QQ and Huawei helpers, and returns RESULT_OK once a session token has been stored. Every
 * login path first passes through ensureAgreement, which either runs the action at once or parks
 * it in pendingAfterAgree until the consent dialog is accepted. Third-party paths hand the
 * returned auth code to exchangeAuthCode, and phone login posts phone and code to the server
 * itself; both end in finishLoginWithToken. The shared submitting flag blocks a second attempt
 * while one is running, and loginCompleted decides whether leaving the screen clears the pending
 * incoming document.
 */
package cn.garretro.mobileapp.ui.login

import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.auth.HuaweiAuthHelper
import cn.garretro.mobileapp.auth.QQAuthHelper
import cn.garretro.mobileapp.auth.WeChatAuthHelper
import cn.garretro.mobileapp.config.AuthConfig
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.ActivityLoginBinding
import cn.garretro.mobileapp.databinding.BottomSheetPhoneLoginBinding
import cn.garretro.mobileapp.incoming.IncomingDocument
import cn.garretro.mobileapp.network.LoginResponseParser
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.privacy.PrivacyConsentDialog
import cn.garretro.mobileapp.util.PageChrome

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.Locale

import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Assigned only in setupPhoneSheet, which onCreate calls last, so the sheet's listeners and
     * every method that reads it depend on onCreate having finished.
     */
    private lateinit var sheetBinding: BottomSheetPhoneLoginBinding

    /**
     * Only set, to true, after the server accepts an SMS request. From then on the phone watcher
     * stops hiding the send button when the number becomes invalid, so the countdown label stays
     * visible.
     */
    private var codeSent = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Guard shared by all login entry points. It is set when a request or SDK flow starts and
     * cleared when that flow ends in success, failure or exception, so taps during that time are
     * ignored.
     */
    private var submitting = false
    /**
     * Read by abandonLogin so that leaving after a successful login keeps the pending incoming
     * document.
     */
    private var loginCompleted = false
    /**
     * Action that was waiting for privacy consent. It is cleared when the dialog is accepted or
     * cancelled, so a stale action never runs later.
     */
    private var pendingAfterAgree: (() -> Unit)? = null
    private var phoneSheet: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.setTitle(R.string.login)
        // The toolbar's navigation button is handled like back with no sheet open: it finishes
        // without marking login complete.
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { abandonLogin() }
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val sheet = phoneSheet
                    // Back first closes the phone sheet if it is showing, and only a second back
                    // press leaves the screen through abandonLogin.
                    if (sheet != null && sheet.isShowing) sheet.dismiss() else abandonLogin()
                }
            },
        )

        // Runs after the first layout pass. The outline reads the view's current size each time it
        // is built; with density 3 the corner radius is 18 × 3 = 54 px.
        binding.logoImage.post {
            val radius = 18f * resources.displayMetrics.density
            binding.logoImage.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            binding.logoImage.clipToOutline = true
        }

        setupAgreementText(binding.agreementCheck, binding.agreementText)
        // Consent is never restored from an earlier visit: the box starts unchecked on every
        // creation, so the first login tap opens the consent dialog.
        binding.agreementCheck.isChecked = false

        binding.wechatLoginBtn.setOnClickListener { loginByWeChat() }
        binding.qqLoginBtn.setOnClickListener { loginByQQ() }
        binding.otherWechatBtn.setOnClickListener { loginByWeChat() }
        binding.otherQqBtn.setOnClickListener { loginByQQ() }
        binding.huaweiLoginBtn.setOnClickListener { loginByHuawei() }
        binding.xiaomiLoginBtn.setOnClickListener { loginByXiaomi() }

        val huaweiAvailable = HuaweiAuthHelper.isAvailable(this)
        val xiaomiEntry = isXiaomiDevice()
        // Three cases. If the Huawei helper is available, the vendor layout shows only the Huawei
        // button. On a matching brand without it, the vendor layout shows only the Xiaomi button.
        // On any other device the classic layout shows the large WeChat and QQ buttons.
        applyLoginLayout(vendorLogin = huaweiAvailable || xiaomiEntry)
        // 小米入口只在非华为可用的小米设备上显示
        binding.huaweiLoginBtn.visibility = if (huaweiAvailable) View.VISIBLE else View.GONE
        binding.xiaomiLoginBtn.visibility = if (xiaomiEntry && !huaweiAvailable) View.VISIBLE else View.GONE

        binding.phoneLoginBtn.setOnClickListener {
            // Consent is checked before the sheet opens, so the sheet is never shown to a user who
            // declined.
            ensureAgreement { showPhoneSheet() }
        }

        setupPhoneSheet()
    }

    private fun isXiaomiDevice(): Boolean {
        // orEmpty guards against a null build field, and Locale.ROOT keeps lowercasing independent
        // of the device language.
        val brand = Build.BRAND.orEmpty().lowercase(Locale.ROOT)
        val manufacturer = Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)
        return brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco") ||
            manufacturer.contains("xiaomi")
    }

    /**
     * 厂商登录布局：隐藏经典布局的上下留白与微信/QQ 按钮，显示其他登录方式区域，
     * 并调整 Logo、标题与手机号登录入口的样式。
     */
    private fun applyLoginLayout(vendorLogin: Boolean) {
        // Pixels per dp, used below to turn dp sizes into pixels. For example, at density 2.75 the
        // 48 dp logo margin becomes 132 px.
        val dp = resources.displayMetrics.density
        binding.classicTopSpace.visibility = if (vendorLogin) View.GONE else View.VISIBLE
        binding.classicBottomSpace.visibility = if (vendorLogin) View.GONE else View.VISIBLE
        binding.wechatLoginBtn.visibility = if (vendorLogin) View.GONE else View.VISIBLE
        binding.qqLoginBtn.visibility = if (vendorLogin) View.GONE else View.VISIBLE
        binding.otherLoginGroup.visibility = if (vendorLogin) View.VISIBLE else View.GONE

        (binding.logoImage.layoutParams as LinearLayout.LayoutParams).topMargin =
            if (vendorLogin) (48 * dp).toInt() else 0
        (binding.brandTitle.layoutParams as LinearLayout.LayoutParams).topMargin =
            ((if (vendorLogin) 14 else 16) * dp).toInt()
        if (vendorLogin) {
            binding.brandTitle.setTextColor(Color.BLACK)
            binding.phoneLoginLabel.setTypeface(null, Typeface.BOLD)
            val iconSize = (24 * dp).toInt()
            binding.phoneLoginIcon.layoutParams.width = iconSize
            binding.phoneLoginIcon.layoutParams.height = iconSize
            (binding.phoneLoginLabel.layoutParams as ViewGroup.MarginLayoutParams)
                .marginStart = (16 * dp).toInt()

            // Pads the other-login area above the navigation bar. With a 48 px bar inset at
            // density 2.75 the bottom padding is 55 + 48 = 103 px. Returning the insets unchanged
            // lets other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(binding.otherLoginGroup) { view, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.updatePadding(bottom = (20 * dp).toInt() + bottom)
                insets
            }
            // Asks for insets to be dispatched again, so the listener runs now rather than waiting
            // for the next insets change.
            ViewCompat.requestApplyInsets(binding.otherLoginGroup)
        }
    }

    private fun setupPhoneSheet() {
        sheetBinding = BottomSheetPhoneLoginBinding.inflate(layoutInflater)
        // The dialog is built once and reused for every later show; onDestroy dismisses it.
        phoneSheet = BottomSheetDialog(this, R.style.ThemeOverlay_GarreTro_BottomSheet).apply {
            setContentView(sheetBinding.root)
            // skipCollapsed means a downward drag dismisses the sheet instead of stopping at a
            // collapsed height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            // 允许下滑关闭
            behavior.isDraggable = true
        }

        sheetBinding.sheetCloseBtn.setOnClickListener { phoneSheet?.dismiss() }
        setupPhoneWatcher()
        setupOtpBoxes()
        sheetBinding.sendCodeBtn.setOnClickListener { sendCode() }
        sheetBinding.loginSubmitBtn.setOnClickListener { loginByPhone() }
    }

    private fun showPhoneSheet() {
        val sheet = phoneSheet ?: return
        sheet.show()
        // The internal sheet container exists only after show(), so the fixed height has to be
        // applied here on each show rather than at setup.
        val bottomSheet = sheet.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet,
        ) ?: return
        // Fixed 320 dp sheet height, for example 960 px at density 3. Matching the peek height to
        // it keeps the expanded and collapsed states the same size.
        val heightPx = (320 * resources.displayMetrics.density).toInt()
        bottomSheet.layoutParams.height = heightPx
        bottomSheet.requestLayout()
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = heightPx
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }

    private fun isAgreed(): Boolean = binding.agreementCheck.isChecked

    private fun setupAgreementText(check: CheckBox, textView: TextView) {
        check.setButtonDrawable(
            ContextCompat.getDrawable(this, R.drawable.selector_login_checkbox),
        )
        // Clearing the tint keeps the selector drawable's own colors for the checked and unchecked
        // states.
        check.buttonTintList = null

        val fullText = SpannableString(
            "已阅读并同意《用户协议》和《隐私政策》",
        )
        // 点击前缀文字切换勾选状态
        fullText.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    check.isChecked = !check.isChecked
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            },
            0,
            "已阅读并同意".length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The same literal is passed as full so linkSpan can find where each bracketed title
        // starts. The title span then runs from that index for the title's length.
        linkSpan(fullText, "已阅读并同意《用户协议》和《隐私政策》", "《用户协议》", USER_AGREEMENT_URL)
        linkSpan(fullText, "已阅读并同意《用户协议》和《隐私政策》", "《隐私政策》", PRIVACY_POLICY_URL)
        textView.text = fullText
        // Without LinkMovementMethod, ClickableSpan.onClick never fires on a plain TextView.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Suppresses the default highlight that would flash over a span when it is tapped.
        textView.highlightColor = Color.TRANSPARENT
    }

    private fun linkSpan(
        span: SpannableString,
        full: String,
        target: String,
        url: String,
    ) {
        val start = full.indexOf(target)
        // A title that is not found in the text is skipped rather than given a negative span
        // range.
        if (start < 0) return
        span.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the document URL through ACTION_VIEW in whatever app handles that
                    // intent.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getColor(R.color.login_qq_blue)
                    ds.isUnderlineText = false
                }
            },
            start,
            start + target.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    private fun setupPhoneWatcher() {
        sheetBinding.phoneInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // A valid number is 11 digits starting with 1 after trimming. For example,
                    // 13800138000 passes, while a 10-digit number or one starting with 2 fails.
                    val phoneOk = s?.toString()?.trim()?.matches(Regex("^1\\d{10}$")) == true
                    // Before any code is sent, the button follows validity and resets to the
                    // get-code label. After a send it is only ever made visible here, and its
                    // label and enabled state are left to the countdown.
                    if (!codeSent) {
                        sheetBinding.sendCodeBtn.visibility = if (phoneOk) View.VISIBLE else View.GONE
                        if (phoneOk) sheetBinding.sendCodeBtn.setText(R.string.get_code)
                    } else if (phoneOk) {
                        sheetBinding.sendCodeBtn.visibility = View.VISIBLE
                    }
                }
            },
        )
        // Both start hidden. The send button appears once the number is valid, and the code boxes
        // appear once a send succeeds.
        sheetBinding.sendCodeBtn.visibility = View.GONE
        sheetBinding.otpRow.visibility = View.GONE
    }

    private fun setupOtpBoxes() {
        val boxes = listOf(
            sheetBinding.otp1,
            sheetBinding.otp2,
            sheetBinding.otp3,
            sheetBinding.otp4,
        )
        // index is each box's fixed position, used to move focus forward on input and back on
        // delete.
        boxes.forEachIndexed { index, box ->
            box.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // 输入一位后自动跳到下一格
                        if (!s.isNullOrEmpty()) {
                            box.setBackgroundResource(R.drawable.bg_otp_box_focus)
                            // Focus moves forward after a digit is typed; in the last box it stays
                            // put.
                            if (index < boxes.lastIndex) boxes[index + 1].requestFocus()
                        }
                        // Runs on every change, including deletions, so codeInput always holds the
                        // boxes joined in order.
                        syncCodeInput()
                    }
                },
            )
            // Delete pressed on an empty box moves focus to the previous box and clears it.
            // Returning true consumes the key; on the first box, or a non-empty one, delete is
            // left to default handling.
            box.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    box.text.isNullOrEmpty() && index > 0
                ) {
                    boxes[index - 1].apply {
                        requestFocus()
                        text?.clear()
                    }
                    true
                } else {
                    false
                }
            }
            // A box keeps its focus background while it holds a digit, and goes back to the plain
            // background only when it loses focus while empty.
            box.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    box.setBackgroundResource(R.drawable.bg_otp_box_focus)
                } else if (box.text.isNullOrEmpty()) {
                    box.setBackgroundResource(R.drawable.bg_otp_box)
                }
            }
        }
    }

    /**
     * Joins the four boxes into one string, for example 1, 2, blank, 4 gives "124", and copies it
     * into codeInput.
     */
    private fun syncCodeInput() {
        val code = listOf(
            sheetBinding.otp1,
            sheetBinding.otp2,
            sheetBinding.otp3,
            sheetBinding.otp4,
        ).joinToString("") { it.text?.toString().orEmpty() }
        sheetBinding.codeInput.setText(code)
    }

    /**
     * Login reads the boxes directly rather than codeInput, so the length check in loginByPhone
     * sees exactly what was typed.
     */
    private fun readOtpCode(): String = listOf(
        sheetBinding.otp1,
        sheetBinding.otp2,
        sheetBinding.otp3,
        sheetBinding.otp4,
    ).joinToString("") { it.text?.toString().orEmpty() }

    /**
     * The return value tells whether the action ran immediately. False means it has been deferred
     * to the consent dialog, and it runs only if the user accepts.
     */
    private fun ensureAgreement(afterAgree: () -> Unit): Boolean {
        if (!isAgreed()) {
            pendingAfterAgree = afterAgree
            PrivacyConsentDialog.show(
                this,
                {
                    binding.agreementCheck.isChecked = true
                    SessionManager.setAcceptedPrivacyAgreement(true)
                    // The pending action is cleared before it runs, so a nested ensureAgreement
                    // call inside it can store its own action without being overwritten.
                    val pending = pendingAfterAgree
                    pendingAfterAgree = null
                    pending?.invoke()
                },
                { pendingAfterAgree = null },
            )
            return false
        }
        // When the box is already checked, acceptance is recorded again before running, so the
        // stored flag matches the checkbox.
        SessionManager.setAcceptedPrivacyAgreement(true)
        afterAgree()
        return true
    }

    private fun sendCode() {
        val phone = sheetBinding.phoneInput.text?.toString()?.trim().orEmpty()
        if (!phone.matches(Regex("^1\\d{10}$"))) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        doSendCode(phone)
    }

    private fun doSendCode(phone: String) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.service.sendSmsCode(phone)
                // 1000 is the success code this screen checks for in every server response.
                if (response.code == 1000) {
                    codeSent = true
                    sheetBinding.otpRow.visibility = View.VISIBLE
                    sheetBinding.otp1.requestFocus()
                    // The code boxes are revealed and focused only after the server accepts the
                    // request, and the resend countdown starts at that point.
                    startCountdown()
                } else {
                    toastLoginError(response.msg ?: "验证码发送失败")
                }
            } catch (e: Throwable) {
                Log.e(TAG, "send code error", e)
                toastLoginError("验证码发送失败")
            }
        }
    }

    private fun startCountdown() {
        // Cancelling the old timer stops two timers from writing to the same button label.
        countDownTimer?.cancel()
        sheetBinding.sendCodeBtn.isEnabled = false
        sheetBinding.sendCodeBtn.visibility = View.VISIBLE
        countDownTimer = object : CountDownTimer(60_000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds remaining, rounded down; for example 59,980 ms shows 59.
                sheetBinding.sendCodeBtn.text = "${millisUntilFinished / 1000}s后重发"
            }

            override fun onFinish() {
                // After 60 seconds the button is enabled again for a resend.
                sheetBinding.sendCodeBtn.isEnabled = true
                sheetBinding.sendCodeBtn.setText(R.string.get_code)
            }
        }.start()
    }

    private fun loginByPhone() {
        // A tap while a login is still running is ignored.
        if (submitting) return
        val phone = sheetBinding.phoneInput.text?.toString()?.trim().orEmpty()
        val code = readOtpCode()
        if (!phone.matches(Regex("^1\\d{10}$"))) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        // Exactly four digits are required, so a partly filled or empty row is rejected before any
        // request is made.
        if (code.length != 4) {
            Toast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT).show()
            return
        }
        doLoginByPhone(phone, code)
    }

    private fun doLoginByPhone(phone: String, code: String) {
        submitting = true
        lifecycleScope.launch {
            try {
                Log.d(TAG, "userLogin phone=$phone codeLen=${code.length}")
                val response = RetrofitClient.service.userLoginRaw(phone, code)
                // The error body is read when there is no success body, so the parser also sees
                // server messages sent with an HTTP error status.
                val raw = response.body()?.string() ?: response.errorBody()?.string()
                val parsed = LoginResponseParser.parse(raw, response.headers())
                Log.d(
                    TAG,
                    "userLogin response code=${parsed.code} msg=${parsed.msg} tokenLen=${parsed.token?.length ?: 0}",
                )
                // Three outcomes. Success with a token completes the login. Success without a
                // token shows the server message or a fallback. Any other code shows the failure
                // message.
                when {
                    parsed.code == 1000 && !parsed.token.isNullOrBlank() ->
                        finishLoginWithToken(parsed.token!!)
                    parsed.code == 1000 -> {
                        Log.e(TAG, "login ok but no token body=${parsed.rawBody}")
                        toastLoginError(parsed.msg ?: "登录成功但未返回凭证")
                    }
                    else -> {
                        Log.e(TAG, "login fail code=${parsed.code} body=${parsed.rawBody}")
                        toastLoginError(parsed.msg ?: "登录失败")
                    }
                }
            } catch (e: Throwable) {
                Log.e(TAG, "login error", e)
                // The exception message is shown when it has text; otherwise a generic retry
                // message is shown.
                toastLoginError(e.message?.takeIf { it.isNotBlank() } ?: "登录失败，请稍后重试")
            }
            // Runs after both the normal path and the catch, so a failed attempt can be retried.
            submitting = false
        }
    }

    private fun loginByWeChat() {
        if (submitting) return
        // The installation check comes before consent, so the dialog is never shown when the
        // client cannot be launched.
        if (!WeChatAuthHelper.isInstalled(this)) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        ensureAgreement { doLoginByWeChat() }
    }

    private fun doLoginByWeChat() {
        // Set before the SDK flow starts and cleared only on failure here, or at the end of
        // exchangeAuthCode.
        submitting = true
        WeChatAuthHelper.login(this) { result ->
            runOnUiThread {
                if (result.ok && !result.code.isNullOrBlank()) {
                    exchangeAuthCode(AuthConfig.LOGIN_TYPE_WX_APP, result.code)
                } else {
                    Toast.makeText(this, result.message ?: "微信登录失败", Toast.LENGTH_SHORT).show()
                    submitting = false
                }
            }
        }
    }

    private fun loginByQQ() {
        if (submitting) return
        if (!QQAuthHelper.isInstalled(this)) {
            Toast.makeText(this, "请先安装QQ", Toast.LENGTH_SHORT).show()
            return
        }
        ensureAgreement { doLoginByQQ() }
    }

    private fun doLoginByQQ() {
        submitting = true
        QQAuthHelper.login(this) { result ->
            runOnUiThread {
                if (result.ok && !result.code.isNullOrBlank()) {
                    exchangeAuthCode(
                        loginType = AuthConfig.LOGIN_TYPE_QQ_APP,
                        code = result.code,
                        clientId = null,
                    )
                } else {
                    Toast.makeText(this, result.message ?: "QQ 登录失败", Toast.LENGTH_SHORT).show()
                    submitting = false
                }
            }
        }
    }

    private fun loginByXiaomi() {
        if (submitting) return
        // The entry only shows a notice and never sets submitting.
        Toast.makeText(this, "小米账号登录暂未接入", Toast.LENGTH_SHORT).show()
    }

    private fun loginByHuawei() {
        if (submitting) return
        // Checked again at tap time even though the button is shown only when the helper is
        // available.
        if (!HuaweiAuthHelper.isAvailable(this)) {
            Toast.makeText(this, "当前设备不支持华为账号登录", Toast.LENGTH_SHORT).show()
            return
        }
        ensureAgreement { doLoginByHuawei() }
    }

    private fun doLoginByHuawei() {
        submitting = true
        HuaweiAuthHelper.login(this) { result ->
            runOnUiThread {
                if (result.ok && !result.code.isNullOrBlank()) {
                    exchangeAuthCode(
                        loginType = AuthConfig.LOGIN_TYPE_HUAWEI,
                        code = result.code,
                        clientId = AuthConfig.HUAWEI_CLIENT_ID,
                    )
                } else {
                    Toast.makeText(this, result.message ?: "华为账号登录失败", Toast.LENGTH_SHORT).show()
                    submitting = false
                }
            }
        }
    }

    /**
     * Shared by the third-party paths: it posts loginType and code, adds clientId only when it is
     * non-blank, and finishes with the returned token.
     */
    private fun exchangeAuthCode(loginType: Int, code: String?, clientId: String? = null) {
        lifecycleScope.launch {
            try {
                val params = mutableMapOf<String, Any?>("loginType" to loginType, "code" to code)
                if (!clientId.isNullOrBlank()) params["clientId"] = clientId
                val body = RetrofitClient.service.authLogin(params)
                if (body.code == 1000) {
                    // A success response without a non-blank token shows the missing-credential
                    // message instead of completing the login.
                    body.data?.token?.takeIf { it.isNotBlank() }?.let { finishLoginWithToken(it) }
                        ?: toastLoginError("登录成功但未返回凭证")
                } else {
                    toastLoginError(body.msg ?: "登录失败")
                }
            } catch (e: Throwable) {
                Log.e(TAG, "auth login error", e)
                toastLoginError(e.message?.takeIf { it.isNotBlank() } ?: "登录失败，请稍后重试")
            }
            // Clears the flag set by the doLoginBy method that started this exchange, whatever the
            // outcome.
            submitting = false
        }
    }

    private fun toastLoginError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs inside the caller's coroutine. The token is saved before the user-info request, and the
     * user is saved only for a 1000 response with data. If that request throws, the exception
     * reaches the caller's catch and the screen stays open.
     */
    private suspend fun finishLoginWithToken(token: String) {
        SessionManager.saveToken(token)
        val info = RetrofitClient.service.getUserInfo()
        if (info.code == 1000 && info.data != null) {
            SessionManager.saveUser(info.data)
        }
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
        phoneSheet?.dismiss()
        // Marked before finish so that closing the screen no longer clears the pending incoming
        // document.
        loginCompleted = true
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Any exit without a completed login discards the pending incoming document before closing.
     */
    private fun abandonLogin() {
        if (!loginCompleted) {
            // 未完成登录：清除待导入的文档
            IncomingDocument.clearPending()
        }
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Huawei results are matched by their request code. Every other result is handed to the QQ
        // helper, which receives the request code to match on its own.
        if (requestCode == HuaweiAuthHelper.REQUEST_CODE) {
            HuaweiAuthHelper.handleActivityResult(data)
            return
        }
        QQAuthHelper.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Stops the timer so it no longer updates the sheet's button, and dismisses the dialog so
        // it is not left attached to a finished activity.
        countDownTimer?.cancel()
        phoneSheet?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * Log tag used for all login logging on this screen.
         */
        private const val TAG = "GarreTroLogin"

        private const val USER_AGREEMENT_URL =
            "https://h5.app.example/terms/user-agreement.html"
        private const val PRIVACY_POLICY_URL =
            "https://h5.app.example/terms/privacy-policy.html"
    }
}
