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
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.ApiService
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.login.LoginActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/** Starts the app the way Android does: the launcher activity the manifest names, with the stand-in backend. */
object AppStart {
    fun backend() {
        StubBackend.start()
        // GarreTroApplication already ran RetrofitClient.init before the backend's address was set.
        RetrofitClient.init(ApplicationProvider.getApplicationContext())
    }

    /** As if the phone were offline: the app's client calls a loopback port nothing listens on, until the next [backend]. */
    fun offline() {
        val closed = java.net.ServerSocket(0, 0, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(StubBackend.BASE_URL_PROPERTY, "http://127.0.0.1:$closed/")
        RetrofitClient.init(ApplicationProvider.getApplicationContext())
        StubBackend.start()
    }

    /** Puts the service [wrap] makes of the app's current one between the app and the backend. */
    fun wrapService(wrap: (ApiService) -> ApiService) {
        val field = RetrofitClient::class.java.getDeclaredField("api").apply { isAccessible = true }
        field.set(RetrofitClient, wrap(field.get(RetrofitClient) as ApiService))
    }

    fun launch(intent: Intent? = null): ActivityController<out Activity> {
        backend()
        // A phone's shared storage volume, which Robolectric's device has only once one is added.
        ShadowEnvironment.addExternalDir("sdcard")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val component = launch.component ?: app.packageManager.resolveActivity(launch, 0)!!.activityInfo
            .let { android.content.ComponentName(it.packageName, it.name) }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, launch.setComponent(component)).setup().also { idle() }
    }

    /**
     * Logs in as a person does: LoginActivity, agreement ticked, phone sheet, the code the stand-in
     * "sent" (it prints it), the four OTP boxes. Returns the finished LoginActivity.
     */
    fun login(phone: String): LoginActivity {
        val (login, sheet) = phoneSheet(phone)
        submitCode(sheet, StubBackend.lastSmsCode(phone)!!)
        idle { login.isFinishing && SessionManager.getUser() != null }
        return login
    }

    /** A new LoginActivity, agreement ticked, its phone sheet open and a code sent to [phone]. */
    fun phoneSheet(phone: String): Pair<LoginActivity, android.app.Dialog> {
        backend()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.CheckBox>(R.id.agreementCheck).isChecked = true
        login.findViewById<View>(R.id.phoneLoginBtn).performClick()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.phoneInput).text = phone
        sheet.findViewById<View>(R.id.sendCodeBtn).performClick()
        idle { sheet.findViewById<View>(R.id.otpRow).visibility == View.VISIBLE }
        return login to sheet
    }

    /** Types [code] into the four OTP boxes and taps the sheet's login button. */
    fun submitCode(sheet: android.app.Dialog, code: String) {
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).forEachIndexed { i, id ->
            sheet.findViewById<TextView>(id).text = code[i].toString()
        }
        sheet.findViewById<View>(R.id.loginSubmitBtn).performClick()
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

    /** Row [position] of a list, scrolled into view as a person would. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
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
