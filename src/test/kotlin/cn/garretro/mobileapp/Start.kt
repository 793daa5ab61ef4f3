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
        AppStart.idle()
        println("== after accepting: main UI ==")
        AppStart.texts(activity.window.decorView).forEach(::println)
        println("saved " + AppStart.screenshot(activity.window.decorView, "start-main"))
    }
}
