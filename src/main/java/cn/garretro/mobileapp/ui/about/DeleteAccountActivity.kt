/*
 * Builds the account-deletion screen from DeleteAccountConfig: an alert icon, a head title, a
 * bulleted list of what deletion clears, and red tip lines under a tips title. Text rows are
 * created in code and appended in config order. The delete button asks for confirmation in a
 * dialog.
 */
package cn.garretro.mobileapp.ui.about

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cn.garretro.mobileapp.config.DeleteAccountConfig
import cn.garretro.mobileapp.databinding.ActivityDeleteAccountBinding
import cn.garretro.mobileapp.util.PageChrome
import com.bumptech.glide.Glide

/** 注销账号（布局内容由配置 DeleteAccountConfig 装配） */
class DeleteAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = "注销账号"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }

        Glide.with(this).load("file:///android_asset/delete-account/alert.png").into(binding.alertIcon)
        binding.headTitle.text = DeleteAccountConfig.headTitle

        // 清空项
        DeleteAccountConfig.clearItems.forEach { s ->
            val tv = TextView(this).apply {
                text = "· $s"
                // The literal is a Long because 0xFF666666 exceeds Int range; toInt keeps the same
                // 32 bits, giving opaque grey.
                setTextColor(0xFF666666.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setLineSpacing(0f, 1.8f)
            }
            binding.clearItems.addView(tv)
        }

        // 充值说明
        binding.tips.addView(TextView(this).apply {
            text = DeleteAccountConfig.tipsTitle
            setTextColor(0xFFE60012.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setLineSpacing(0f, 1.7f)
            // Bottom padding separates the title from the tip lines after it.
            setPadding(0, 0, 0, dp(2))
        })
        DeleteAccountConfig.tipsLines.forEach { s ->
            val tv = TextView(this).apply {
                text = s
                setTextColor(0xFFE60012.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setLineSpacing(0f, 1.7f)
            }
            binding.tips.addView(tv)
        }

        binding.deleteBtn.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("注销后将无法登录系统，无法保留检测报告等内容。确定要注销账号吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("注销") { _, _ ->
                    Toast.makeText(this, "注销功能接入中", Toast.LENGTH_SHORT).show()
                }
                .show()
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates; at density 3, dp(2) gives 6 px.
     */
    private fun dp(v: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        v.toFloat(),
        resources.displayMetrics,
    ).toInt()
}
