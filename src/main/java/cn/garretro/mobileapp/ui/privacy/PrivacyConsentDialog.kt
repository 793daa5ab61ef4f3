package cn.garretro.mobileapp.ui.privacy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.config.AboutConfig
import cn.garretro.mobileapp.databinding.DialogPrivacyConsentBinding
import cn.garretro.mobileapp.ui.web.WebViewActivity

/** 隐私政策确认弹窗：同意后才进入应用或继续登录，不可点外部关闭 */
object PrivacyConsentDialog {
    private const val MESSAGE =
        "欢迎使用本应用！在使用前，请您仔细阅读《用户服务协议》和《个人信息保护政策》。" +
            "我们会按照上述协议收集、使用您的个人信息，用于登录、上传文档、生成报告和支付。" +
            "点击“同意”即表示您已阅读并同意上述协议。"

    fun show(activity: Activity, onAccept: () -> Unit, onDecline: () -> Unit) {
        val binding = DialogPrivacyConsentBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val text = SpannableString(MESSAGE)
        // Each 《…》 in the message opens the AboutConfig page of the same name.
        AboutConfig.items.filter { it.type == "webview" }.forEach { item ->
            val start = MESSAGE.indexOf("《${item.title}》")
            if (start < 0) return@forEach
            text.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        activity.startActivity(
                            Intent(activity, WebViewActivity::class.java)
                                .putExtra(WebViewActivity.EXTRA_TITLE, item.title)
                                .putExtra(WebViewActivity.EXTRA_URL, item.url),
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = activity.getColor(R.color.primary)
                        ds.isUnderlineText = false
                    }
                },
                start,
                start + item.title.length + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        binding.privacyMessage.text = text
        binding.privacyMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyMessage.highlightColor = Color.TRANSPARENT

        binding.agreeBtn.setOnClickListener {
            dialog.dismiss()
            onAccept()
        }
        binding.disagreeBtn.setOnClickListener {
            dialog.dismiss()
            onDecline()
        }
        dialog.show()
    }
}
