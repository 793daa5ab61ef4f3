package cn.garretro.mobileapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.garretro.stub.backend.StubBackend
import cn.garretro.mobileapp.network.RetrofitClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app the way Android does: the launcher activity the manifest names, with the stand-in backend. */
object AppStart {
    fun backend() {
        StubBackend.start()
        // GarreTroApplication already ran RetrofitClient.init before the backend's address was set.
        RetrofitClient.init(ApplicationProvider.getApplicationContext())
    }

    fun launch(intent: Intent? = null): ActivityController<out Activity> {
        backend()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val component = launch.component ?: app.packageManager.resolveActivity(launch, 0)!!.activityInfo
            .let { android.content.ComponentName(it.packageName, it.name) }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, launch.setComponent(component)).setup().also { idle() }
    }

    /** Runs the main looper until [done] holds, giving background calls to the backend time to answer. */
    fun idle(timeoutMs: Long = 10_000, done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out waiting")
    }

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is BottomNavigationView) (0 until v.menu.size()).forEach { out += "[${v.menu.getItem(it).title}]" }
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return out
    }

    fun screenshot(root: View, name: String): File {
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val file = File("target/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
