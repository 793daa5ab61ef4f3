/*
 * Covers sign-in and sign-out under Robolectric against StubBackend: phone-code login from the
 * profile tab, the phone sheet's validation toasts, QQ and HMS results fed back into
 * LoginActivity, and what becomes of the session when a token expires, the user logs out from
 * About, or the server answers with code 1002. Tests set up state through AppStart helpers, such
 * as logging in or launching from the launcher, and read the outcome from SessionManager and from
 * the texts on screen. In every logout path the test also checks that consent (and, in one case,
 * the recharge agreement) survives.
 */
package cn.garretro.mobileapp

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.about.AboutActivity
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.stub.backend.StubBackend
import com.huawei.hms.support.account.AccountAuthManager
import java.util.Base64
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Same scheme as the other suites: a fixed prefix plus 8 random zero-padded digits, giving a
     * fresh account per call.
     */
    private fun phone() = "147" + "%08d".format(Random.nextInt(100_000_000))

    /** A token shaped as the stand-in issues them (payload with `exp` in seconds) that it never issued. */
    private fun token(expSec: Long) = Base64.getUrlEncoder().withoutPadding().let {
        // Three dot-separated parts: a base64url header and payload without padding, then a fixed
        // literal in place of a signature; only the payload's exp, in seconds since the epoch,
        // varies.
        it.encodeToString("{}".toByteArray()) + "." + it.encodeToString("{\"exp\":$expSec}".toByteArray()) + ".x"
    }

    /** The app from its launcher, on the profile tab (consent already given by a login, or given here). */
    private fun profile(): ActivityController<out Activity> {
        val app = AppStart.launch()
        // The consent dialog appears only while consent is missing, so agree is clicked only in
        // that case.
        if (!SessionManager.hasAcceptedPrivacyAgreement()) ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeBtn).performClick()
        (app.get() as MainActivity).switchToTab(2)
        AppStart.idle()
        return app
    }

    @Test
    fun phoneLoginFromProfileShowsTheUser() {
        val app = profile()
        val main = app.get()
        main.findViewById<View>(R.id.goLoginBtn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        val phone = phone()
        assertEquals(Activity.RESULT_OK, shadowOf(AppStart.login(phone)).resultCode)
        // Pausing and resuming makes the profile page read again the session that the login saved.
        app.pause().resume().also { AppStart.idle() }
        val shown = AppStart.texts(main.window.decorView)
        // The number must show masked as its first three digits, four stars and its last four, so
        // 14700001234 shows as 147****1234.
        assertTrue(shown.toString(), shown.contains(phone.take(3) + "****" + phone.takeLast(4)))
        assertTrue(shown.toString(), shown.contains("ID：" + SessionManager.getUser()!!.accountId))
        assertEquals(View.GONE, main.findViewById<View>(R.id.goLoginBtn).visibility)
    }

    @Test
    fun shortPhoneAndWrongCodeEachToast() {
        val phone = phone()
        val (login, sheet) = AppStart.phoneSheet(phone)
        // Seven digits fail the phone check before any request is made, so the toast can be
        // asserted without idling.
        sheet.findViewById<TextView>(R.id.phoneInput).text = "1380013"
        AppStart.submitCode(sheet, "1234")
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<TextView>(R.id.phoneInput).text = phone
        // Takes the code the backend last sent and adds one modulo 10000, padded to four digits,
        // so it always differs: 0420 becomes 0421 and 9999 becomes 0000.
        AppStart.submitCode(sheet, "%04d".format((StubBackend.lastSmsCode(phone)!!.toInt() + 1) % 10_000))
        AppStart.idle { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(SessionManager.isLoggedIn())
    }

    @Test
    fun qqLoginGoesThroughAuthLogin() {
        AppStart.backend()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Registers a package under that name so the app counts the QQ client as installed and
        // offers its login.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.agreementCheck).isChecked = true
        login.findViewById<View>(R.id.qqLoginBtn).performClick()
        val qq = shadowOf(login).nextStartedActivityForResult
        // The app must start an activity for result with this request code, aimed at that package.
        assertEquals(7100, qq.requestCode)
        assertEquals("com.tencent.mobileqq", qq.intent.`package`)
        // Feeds back an access token and an openid as that app's reply; the random suffix keeps
        // each token distinct for the backend.
        shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK,
            Intent().putExtra("access_token", "qq-access-" + phone()).putExtra("openid", "OPENID"))
        AppStart.idle { login.isFinishing }
        assertTrue(SessionManager.getUser()!!.displayName!!.startsWith("QQ用户"))
    }

    @Test
    fun huaweiDeviceShowsTheVendorLayoutAndSignsInThroughHms() {
        AppStart.backend()
        // With the manufacturer set to HUAWEI, the login screen switches layout: the QQ button is
        // hidden and the other-login group is shown.
        ShadowBuild.setManufacturer("HUAWEI")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(View.GONE, login.findViewById<View>(R.id.qqLoginBtn).visibility)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.otherLoginGroup).visibility)
        login.findViewById<CheckBox>(R.id.agreementCheck).isChecked = true
        login.findViewById<View>(R.id.huaweiLoginBtn).performClick()
        val hms = shadowOf(login).nextStartedActivityForResult
        assertEquals(8890, hms.requestCode)
        // Returns an authorization code under the HMS extra; the app trades it with the backend
        // for a session, named with the prefix asserted below.
        shadowOf(login).receiveResult(hms.intent, Activity.RESULT_OK,
            Intent().putExtra(AccountAuthManager.EXTRA_AUTHORIZATION_CODE, "hw-code-" + phone()))
        AppStart.idle { login.isFinishing }
        assertTrue(SessionManager.getUser()!!.displayName!!.startsWith("华为用户"))
    }

    @Test
    fun tokenPastItsExpLogsOut() {
        AppStart.login(phone())
        // Replaces the saved token with one whose exp lies 60 seconds in the past, while the
        // stored user stays.
        SessionManager.saveToken(token(System.currentTimeMillis() / 1000 - 60))
        val main = profile().get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.goLoginBtn).visibility)
        assertTrue(AppStart.texts(main.window.decorView).contains("未登录"))
        // Expiry removes the user but keeps the consent flag.
        assertTrue(SessionManager.getUser() == null && SessionManager.hasAcceptedPrivacyAgreement())
    }

    @Test
    fun logoutFromAboutClearsTheSession() {
        AppStart.login(phone())
        val app = profile()
        val main = app.get()
        ((main.findViewById<ViewGroup>(R.id.serviceGrid)).getChildAt(2)).performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        about.findViewById<View>(R.id.logoutBtn).performClick()
        AppStart.idle { about.isFinishing }
        assertFalse(SessionManager.isLoggedIn())
        assertTrue(SessionManager.hasAcceptedPrivacyAgreement())
        app.pause().resume().also { AppStart.idle() }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.goLoginBtn).visibility)
    }

    @Test
    fun savedTokenGoesAsBearerAndA1002ClearsTheSession() {
        AppStart.login(phone())
        SessionManager.setAcceptedRechargeAgreement(true)
        val user = SessionManager.getUser()!!
        // First the real token from the login is sent, and user info returns the logged-in
        // account.
        assertEquals(user.accountId, runBlocking { RetrofitClient.service.getUserInfo() }.data?.accountId)
        // The exp is an hour ahead, so the token is not expired, but the backend never issued it:
        // it answers 1002, the client drops the session, and both agreement flags stay.
        SessionManager.saveToken(token(System.currentTimeMillis() / 1000 + 3600))
        assertEquals(1002, runBlocking { RetrofitClient.service.getUserInfo() }.code)
        assertFalse(SessionManager.isLoggedIn())
        assertTrue(SessionManager.hasAcceptedPrivacyAgreement() && SessionManager.hasAcceptedRechargeAgreement())
    }
}
