/*
 * Robolectric tests of the Profile tab and the pages it opens, each starting the app from its
 * launcher through profile(). That helper accepts the consent dialog, optionally logs in, selects
 * the tab and binds the ProfileFragment's view. tile() taps a service-grid entry by label and
 * returns the intent that tap started, and open() checks the intent's target class before building
 * that activity, so each test follows the same path as a person's taps. Balances and orders are
 * created directly through RetrofitClient.service and StubBackend.settlePaid, and each test uses
 * its own phone number.
 */
package cn.garretro.mobileapp

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.databinding.FragmentProfileBinding
import cn.garretro.mobileapp.ui.about.AboutActivity
import cn.garretro.mobileapp.ui.about.DeleteAccountActivity
import cn.garretro.mobileapp.ui.exchange.ExchangeActivity
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.order.OrderRecordsActivity
import cn.garretro.mobileapp.ui.profile.ProfileFragment
import cn.garretro.mobileapp.ui.recharge.RechargeActivity
import cn.garretro.mobileapp.ui.recharge.RechargeRecordsActivity
import cn.garretro.mobileapp.ui.web.WebViewActivity
import cn.garretro.stub.backend.StubBackend
import com.tencent.tauth.Tencent
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Set by every profile() call; tile() and the tests read the intents this activity started
     * through its shadow.
     */
    private lateinit var main: ActivityController<out android.app.Activity>

    /** The app from its launcher: consent accepted, logged in as [phone] if given, the Profile tab selected. */
    private fun profile(phone: String? = null): FragmentProfileBinding {
        main = AppStart.launch()
        // Right after launch the consent dialog is the latest dialog; this line throws if no
        // dialog was shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeBtn).performClick()
        AppStart.idle()
        phone?.let { AppStart.login(it) }
        main.get().findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_profile
        AppStart.idle()
        // Picks the ProfileFragment out of the activity's fragments by type; first() throws if the
        // tab never attached one.
        val fragment = (main.get() as AppCompatActivity).supportFragmentManager.fragments.first { it is ProfileFragment }
        return FragmentProfileBinding.bind(fragment.requireView())
    }

    private fun tile(p: FragmentProfileBinding, label: String): Intent? {
        val tiles = (0 until p.serviceGrid.childCount).map { p.serviceGrid.getChildAt(it) }
        // Taps the first tile whose texts include the label exactly. The result is null when the
        // tap opened a dialog rather than an activity, because the shadow's started-activity queue
        // is then empty.
        tiles.first { label in AppStart.texts(it) }.performClick()
        return shadowOf(main.get()).nextStartedActivity
    }

    private inline fun <reified T : android.app.Activity> open(intent: Intent?): T {
        // Fails on a class-name mismatch before building, so a wrong target is reported rather
        // than launched.
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * Reads the first item of the primary clip as text; it throws if nothing has been copied.
     */
    private fun clipboard() = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        .primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun loggedOutProfileAsksForLoginAndShowsContactAndAbout() {
        val p = profile()
        assertEquals("未登录", p.userName.text.toString())
        assertEquals(View.VISIBLE, p.goLoginBtn.visibility)
        assertEquals(View.GONE, p.accountRow.visibility)
        assertEquals("版本号：1.0.1", p.versionText.text.toString())
        // While logged out, the exchange and order-records tiles send the person to LoginActivity
        // instead.
        assertEquals(LoginActivity::class.java.name, tile(p, "兑换中心")!!.component!!.className)
        assertEquals(LoginActivity::class.java.name, tile(p, "订单记录")!!.component!!.className)
        // Without a QQ package installed, contact service starts nothing and shows the contact
        // details in a dialog. Once a package named Tencent.QQ_PACKAGE is registered, the same
        // tile starts a chat intent.
        assertEquals(null, tile(p, "联系客服"))
        assertTrue("QQ：123456789\n电话：13800000000" in AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        shadowOf(main.get().packageManager).installPackage(PackageInfo().apply { packageName = Tencent.QQ_PACKAGE })
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", tile(p, "联系客服")!!.dataString)

        val about = open<AboutActivity>(tile(p, "关于我们"))
        val rows = about.findViewById<RecyclerView>(R.id.menuList)
        // The logout button stays hidden while logged out.
        assertEquals(View.GONE, about.findViewById<View>(R.id.logoutBtn).visibility)
        AppStart.row(rows, 0).performClick()
        val web = open<WebViewActivity>(shadowOf(about).nextStartedActivity)
        assertEquals("个人信息保护政策", web.findViewById<androidx.appcompat.widget.Toolbar>(R.id.pageToolbar).title)
        assertEquals("https://h5.sample.example/terms/privacy-policy.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // Row 3 leads to login when logged out; deleteAccountRowOpensItsPageWhenLoggedIn covers
        // the same row once logged in.
        AppStart.row(rows, 3).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun redeemRaisesBalanceOnProfileAndRechargeAndSecondRedeemIsRefused() {
        // The 20-yuan code: this test alone uses it.
        val code = StubBackend.redeemCodes().filterValues { it == 20.0 }.keys.single()
        // The name shows the phone number masked except its first three and last four digits, and
        // a new account starts at 0.00.
        val p = profile("13970070001")
        assertEquals("139****0001", p.userName.text.toString())
        assertEquals("¥ 0.00", p.balanceText.text.toString())
        p.copyIcon.performClick()
        // The copy icon puts the account id on the clipboard without its label prefix.
        assertEquals(p.accountId.text.toString().removePrefix("ID："), clipboard())

        val exchange = open<ExchangeActivity>(tile(p, "兑换中心"))
        val input = exchange.findViewById<TextView>(R.id.codeInput)
        val redeem = exchange.findViewById<View>(R.id.redeemBtn)
        // Redeem stays disabled while the code field is empty.
        assertFalse(redeem.isEnabled)
        // The offline attempt toasts a failure and re-enables the button, so the code is still
        // unused for the two attempts that follow.
        AppStart.offline()
        input.text = code
        redeem.performClick()
        AppStart.idle { ShadowToast.getTextOfLatestToast() == "兑换失败" }
        assertTrue(redeem.isEnabled)
        AppStart.backend()
        // Counts the toasts shown so far. Round n waits until n+1 new toasts have appeared, so
        // each reply is seen before the next attempt starts: the first attempt redeems 20 yuan and
        // the second is refused as already used.
        val toasts = ShadowToast.shownToastCount()
        repeat(2) {
            input.text = code
            assertTrue(redeem.isEnabled)
            redeem.performClick()
            AppStart.idle { ShadowToast.shownToastCount() == toasts + it + 1 }
        }
        assertEquals("兑换码已被使用", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowToast.showedToast("兑换成功 ￥20.00"))
        // The records tab lists the single redeemed voucher, and its use button sends an intent
        // with tab_index 0.
        exchange.findViewById<View>(R.id.tabRecords).performClick()
        val records = exchange.findViewById<RecyclerView>(R.id.recordList)
        AppStart.idle { records.adapter!!.itemCount == 1 }
        assertTrue(AppStart.texts(AppStart.row(records, 0)).containsAll(listOf("20元余额券", "有效期至2035.12.31 23:59:59", "20", "元")))
        AppStart.row(records, 0).findViewById<View>(R.id.useBtn).performClick()
        assertEquals(0, shadowOf(exchange).nextStartedActivity.getIntExtra("tab_index", -1))

        // Pausing and resuming the main activity lets the Profile tab refresh its balance, which
        // this line then waits for.
        main.pause().resume()
        AppStart.idle { p.balanceText.text.toString() == "¥ 20.00" }
        p.balanceCard.performClick()
        val recharge = open<RechargeActivity>(shadowOf(main.get()).nextStartedActivity)
        // The recharge page shows the same balance in coins: 20 yuan is 2000.
        AppStart.idle { recharge.findViewById<TextView>(R.id.balanceMain).text.toString() == "2000" }
    }

    @Test
    fun rechargeScreensShowCoinsAndYuanAlike() {
        val p = profile("13970070004")
        // Test-only: a recharge of ¥12.34 settled as paid, as a payment notice would.
        assertTrue(StubBackend.settlePaid(runBlocking {
            RetrofitClient.service.createRechargeOrder(mapOf("rechargeAmount" to "12.34", "payScene" to "WX_APP"))
        }.data!!.orderId!!))
        // Marks the agreement as accepted so that the recharge page opens without its mask.
        SessionManager.setAcceptedRechargeAgreement(true)
        p.balanceCard.performClick()
        val recharge = open<RechargeActivity>(shadowOf(main.get()).nextStartedActivity)
        // A paid 12.34 yuan shows as 1234 coins, with the yuan figure and the coin count repeated
        // beneath it.
        AppStart.idle { recharge.findViewById<TextView>(R.id.balanceMain).text.toString() == "1234" }
        assertEquals("等价 ¥12.34 ≈ 1234 UP币", recharge.findViewById<TextView>(R.id.balanceSub).text.toString())
        recharge.findViewById<View>(R.id.cellCustom).performClick()
        recharge.findViewById<TextView>(R.id.customAmountInput).text = "2.30"
        // A custom amount converts the same way: 2.30 gives 230.
        assertEquals("到账 230 U币", recharge.findViewById<TextView>(R.id.customDesc).text.toString())
        recharge.findViewById<View>(R.id.recordsLink).performClick()
        val records = open<RechargeRecordsActivity>(shadowOf(recharge).nextStartedActivity)
        val list = records.findViewById<RecyclerView>(R.id.listView)
        // More than one item means the settled order has loaded alongside the footer; row 0 shows
        // its amount, 12.34.
        AppStart.idle { list.adapter!!.itemCount > 1 }
        assertTrue("12.34" in AppStart.texts(AppStart.row(list, 0)))
    }

    @Test
    fun deleteAccountRowOpensItsPageWhenLoggedIn() {
        val about = open<AboutActivity>(tile(profile("13970070003"), "关于我们"))
        // When logged in, the About page shows the logout button, and row 3 opens
        // DeleteAccountActivity.
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.logoutBtn).visibility)
        AppStart.row(about.findViewById(R.id.menuList), 3).performClick()
        val page = open<DeleteAccountActivity>(shadowOf(about).nextStartedActivity)
        assertTrue(AppStart.texts(page.window.decorView).containsAll(listOf("注销账号以下信息将被清空且无法找回", "· 交易记录，订单信息", "充值说明：")))
        page.findViewById<View>(R.id.deleteBtn).performClick()
        // Tapping delete only asks for confirmation in a dialog; the test never confirms.
        assertTrue("确定要注销账号吗？" in AppStart.texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString())
    }

    @Test
    fun orderRecordsListTwoBalancePaidOrdersAndStopAtTheTotal() {
        val p = profile("13970070002")
        // Funds the balance with 50, uploads one text file and places two check orders on it, of
        // types 1 and 3.
        val placed = runBlocking {
            val api = RetrofitClient.service
            // Test-only funding: a recharge order settled as paid, as a payment notice would.
            assertTrue(StubBackend.settlePaid(api.createRechargeOrder(mapOf("rechargeAmount" to "50", "payScene" to "WX_APP")).data!!.orderId!!))
            val fileId = api.uploadFile(null, "论文正文，一段粘贴的文字。".toRequestBody("text/plain".toMediaTypeOrNull()), null).data!!.fileId!!
            listOf(1, 3).map { api.createCheckOrder(mapOf("fileId" to fileId, "type" to it, "payScene" to "PC_NATIVE")).data!! }
        }
        // Both orders are paid from the funded balance, which the backend reports as payType 3.
        assertEquals(listOf(3, 3), placed.map { it.payType })

        val orders = open<OrderRecordsActivity>(tile(p, "订单记录"))
        val list = orders.findViewById<RecyclerView>(R.id.listView)
        // Two orders plus a footer make three items, newest first: the type 3 order at 5.00, then
        // the type 1 order at 2.00, each shown as paid by balance.
        AppStart.idle { list.adapter!!.itemCount == 3 }
        val rows = (0..2).map { AppStart.texts(AppStart.row(list, it)) }
        assertTrue(rows[0].containsAll(listOf("智能降重", "￥5.00", placed[1].orderId, "余额支付")))
        assertTrue(rows[1].containsAll(listOf("查重检测", "￥2.00", placed[0].orderId, "余额支付")))
        assertEquals(listOf("没有更多了~"), rows[2])
        // With the total already reached, scrolling loads nothing more.
        list.scrollBy(0, 500)
        AppStart.idle()
        assertEquals(3, list.adapter!!.itemCount)

        // Each row's copy icon copies that row's own order id.
        AppStart.row(list, 1).findViewById<View>(R.id.copyIcon).performClick()
        assertEquals(placed[0].orderId, clipboard())
        AppStart.row(list, 0).findViewById<View>(R.id.viewResultBtn).performClick()
        // The view-result button on the type 3 row asks for tab_index 1.
        assertEquals(1, shadowOf(orders).nextStartedActivity.getIntExtra("tab_index", -1))
    }
}
