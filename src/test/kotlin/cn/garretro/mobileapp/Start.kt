package cn.garretro.mobileapp

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (`mvn test -Dtest=Start`): launches the app from its manifest with the
 * stand-in backend, prints what the screen shows and saves screenshots under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = AppStart.launch().get()
        val consent = ShadowDialog.getLatestDialog()
        println("== first screen: privacy consent ==")
        AppStart.texts(consent.window!!.decorView).forEach(::println)
        println("saved " + AppStart.screenshot(consent.window!!.decorView, "start-consent"))
        consent.findViewById<android.view.View>(R.id.agreeBtn).performClick()
        // The home page's icons load in the background: the quick card's and the service grid's.
        AppStart.idle {
            val grid = activity.findViewById<android.view.ViewGroup>(R.id.serviceGrid)
            activity.findViewById<android.widget.ImageView>(R.id.quickIcon)?.drawable != null && (grid?.childCount ?: 0) > 0 &&
                (0 until grid.childCount).all { ((grid.getChildAt(it) as android.view.ViewGroup).getChildAt(0) as android.widget.ImageView).drawable != null }
        }
        println("== after accepting: main UI ==")
        AppStart.texts(activity.window.decorView).forEach(::println)
        println("saved " + AppStart.screenshot(activity.window.decorView, "start-main"))
    }
}
