/*
 * Restarts an animator set each time it ends, but only while the activity's storage dialog is
 * showing.
 */
package cn.garretro.mobileapp.ui.reports

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import androidx.appcompat.app.AlertDialog

/** 开关循环动画监听：动画结束时若存储管理对话框仍显示则重新播放。 */
class LoopRestartListener(
    private val activity: PdfPreviewActivity,
    private val animatorSet: AnimatorSet
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val dlg: AlertDialog? = activity.manageStorageDialog
        // Once the dialog is gone or hidden, the loop stops.
        if (dlg != null && dlg.isShowing) {
            animatorSet.start()
        }
    }
}
