/*
 * Restores the switch's on-state backgrounds when the on animation begins, undoing what the off
 * listener set.
 */
package cn.garretro.mobileapp.ui.reports

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import cn.garretro.mobileapp.R

/** 存储开关「开启」动画监听：动画开始时恢复开启状态背景图。 */
class StorageSwitchOnListener(
    private val trackBg: View,
    private val thumb: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // This runs at the start, so the on look shows for the whole animation.
        trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track)
        thumb.setBackgroundResource(R.drawable.bg_storage_switch_thumb)
    }
}
