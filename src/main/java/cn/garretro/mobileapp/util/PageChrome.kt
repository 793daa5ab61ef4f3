package cn.garretro.mobileapp.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.appbar.MaterialToolbar

/** 二级页面的沉浸式标题栏：内容延伸到状态栏下，标题栏容器让出状态栏高度 */
object PageChrome {
    fun applyEdgeToEdgeToolbar(activity: Activity, toolbar: MaterialToolbar) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
        // The toolbar's parent (include_toolbar's chrome) takes the status bar inset as top padding.
        val chrome = toolbar.parent as? View ?: toolbar
        ViewCompat.setOnApplyWindowInsetsListener(chrome) { view, insets ->
            view.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        ViewCompat.requestApplyInsets(chrome)
    }
}
