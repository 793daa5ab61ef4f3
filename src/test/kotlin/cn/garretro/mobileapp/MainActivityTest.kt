/*
 * Checks MainActivity's first-launch gate and its three bottom tabs under Robolectric. The content
 * root, taken as the ViewPager's parent, stays INVISIBLE until the consent dialog is accepted, and
 * declining finishes the activity without saving consent. Once consent is given, selecting a
 * bottom-nav item moves the ViewPager to page 1 or 2 and the matching fragment is resumed.
 */
package cn.garretro.mobileapp

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.ActivityMainBinding
import cn.garretro.mobileapp.ui.home.HomeFragment
import cn.garretro.mobileapp.ui.profile.ProfileFragment
import cn.garretro.mobileapp.ui.reports.ReportsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun acceptConsent() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeBtn).performClick()

    @Test
    fun consentGatesTheMainUi() {
        val activity = AppStart.launch().get() as AppCompatActivity
        // The ViewPager's parent is the layout root, and its visibility carries the consent gate.
        val root = activity.findViewById<View>(R.id.viewPager).parent as View
        assertEquals(View.INVISIBLE, root.visibility)
        acceptConsent()
        // Idling lets the pager attach HomeFragment and draw the tab labels checked below.
        AppStart.idle()
        assertEquals(View.VISIBLE, root.visibility)
        assertTrue(SessionManager.hasAcceptedPrivacyAgreement())
        assertTrue(activity.supportFragmentManager.fragments.any { it is HomeFragment })
        assertTrue(AppStart.texts(activity.window.decorView).containsAll(listOf("[首页]", "[报告]", "[我的]")))
    }

    @Test
    fun decliningConsentClosesTheApp() {
        val activity = AppStart.launch().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.disagreeBtn).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(SessionManager.hasAcceptedPrivacyAgreement())
    }

    @Test
    fun bottomNavSwitchesPages() {
        val activity = AppStart.launch().get() as AppCompatActivity
        acceptConsent()
        AppStart.idle()
        // Binds to the layout that already exists, so the test can set bottomNav and read
        // viewPager directly.
        val binding = ActivityMainBinding.bind(activity.findViewById<View>(R.id.viewPager).parent as View)
        binding.bottomNav.selectedItemId = R.id.nav_reports
        AppStart.idle()
        assertEquals(1, binding.viewPager.currentItem)
        // isResumed proves the fragment on the selected page is the one active, not merely
        // created.
        assertTrue(activity.supportFragmentManager.fragments.any { it is ReportsFragment && it.isResumed })
        binding.bottomNav.selectedItemId = R.id.nav_profile
        AppStart.idle()
        assertEquals(2, binding.viewPager.currentItem)
        assertTrue(activity.supportFragmentManager.fragments.any { it is ProfileFragment && it.isResumed })
    }
}
