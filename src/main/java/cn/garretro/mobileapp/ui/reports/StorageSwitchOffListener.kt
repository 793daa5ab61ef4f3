/*
 * Sets the switch's off-state backgrounds when the off animation begins; the on listener sets them
 * back.
 */
package cn.garretro.mobileapp.ui.reports

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import cn.garretro.mobileapp.R

/** 存储开关「关闭」动画监听：动画开始时切换到关闭状态背景图。 */
class StorageSwitchOffListener(
    private val trackBg: View,
    private val thumb: View
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // This runs at the start, so the off look shows for the whole animation.
        trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track_off)
        thumb.setBackgroundResource(R.drawable.bg_storage_switch_thumb_off)
    }
}
