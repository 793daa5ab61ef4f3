/*
 * Robolectric tests of the recharge screens, each logging in under its own phone number and
 * driving the activities through their views. The first test checks that the agreement mask blocks
 * paying until it is accepted, and that acceptance survives a relaunch and SessionManager.clear.
 * The second checks the custom amount's range and its conversion to coins. The third fills the
 * records list through the stub backend and pages through it. Toasts and dialogs are read through
 * Robolectric shadows, and AppStart.idle is called after each action whose result arrives later.
 */
package cn.garretro.mobileapp

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.recharge.RechargeActivity
import cn.garretro.mobileapp.ui.recharge.RechargeRecordsActivity
import cn.garretro.mobileapp.ui.web.WebViewActivity
import cn.garretro.stub.backend.StubBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileRechargeTest {
    /**
     * Takes a fresh RechargeActivity through setup (create, start, resume), then calls
     * AppStart.idle so that work started on launch has run before the caller reads the views.
     */
    private fun recharge(): RechargeActivity = Robolectric.buildActivity(RechargeActivity::class.java).setup().get().also { AppStart.idle() }

    @Test
    fun agreementMaskStaysUntilAccepted() {
        AppStart.login("13970070101")
        var page = recharge()
        val mask = { page.findViewById<View>(R.id.agreementMask).visibility }
        assertEquals(View.VISIBLE, mask())
        page.findViewById<View>(R.id.payBtn).performClick()
        assertEquals(View.VISIBLE, mask())
        // Paying while the mask is up must not show the confirm sheet: the latest dialog, if there
        // is one, is either not showing or has no confirmBtn.
        assertEquals(null, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.confirmBtn) != null })
        val body = page.findViewById<TextView>(R.id.agreementBody)
        val text = body.text as Spanned
        // single() fails unless exactly one colour span exists, and that span's range must cover
        // just the full-agreement link text.
        val highlight = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals("【查看完整协议】", text.substring(text.getSpanStart(highlight), text.getSpanEnd(highlight)))
        body.performClick()
        // Tapping the agreement body opens WebViewActivity with the agreement title;
        // nextStartedActivity takes that intent off the shadow's queue.
        assertEquals("充值协议", shadowOf(page).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_TITLE))
        page.findViewById<View>(R.id.disagreeBtn).performClick()
        assertTrue(page.isFinishing)

        // Disagreeing stored nothing, so a new launch shows the mask again.
        page = recharge()
        assertEquals(View.VISIBLE, mask())
        page.findViewById<View>(R.id.agreeBtn).performClick()
        assertEquals(View.GONE, mask())
        // Kept across launches, and across logging out.
        SessionManager.clear()
        page = recharge()
        assertEquals(View.GONE, mask())
    }

    @Test
    fun customAmountOutsideOneToFiveHundredToastsAndAnAmountInsideReachesThePaySheet() {
        AppStart.login("13970070102")
        SessionManager.setAcceptedRechargeAgreement(true)
        val page = recharge()
        val input = page.findViewById<TextView>(R.id.customAmountInput)
        val desc = page.findViewById<TextView>(R.id.customDesc)
        page.findViewById<View>(R.id.cellCustom).performClick()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.customEditing).visibility)
        // Each bad value (below 1, above 500, or empty) leaves the description at its default and
        // makes pay toast the range message. reset clears the toast so that the next round cannot
        // pass on an old one.
        for (bad in listOf("0.5", "500.01", "")) {
            input.text = bad
            assertEquals("自定义充值金额", desc.text.toString())
            page.findViewById<View>(R.id.payBtn).performClick()
            assertEquals("请输入 1～500 之间的金额", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
        }
        input.text = "12.5"
        // The amount converts at 100 coins per yuan: 12.5 gives 1250.
        assertEquals("到账 1250 U币", desc.text.toString())
        page.findViewById<View>(R.id.payBtn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // The pay sheet repeats the amount with two decimals, 12.50, and no range toast appears.
        assertTrue(AppStart.texts(sheet.window!!.decorView).any { "12.50" in it })
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rechargeRecordsPageOnScrollUntilTheTotal() {
        AppStart.login("13970070103")
        // While offline, the records page must report failure by toast. Back on the stub backend
        // with no orders yet, it shows the empty-state text instead.
        AppStart.offline()
        Robolectric.buildActivity(RechargeRecordsActivity::class.java).setup()
        AppStart.idle { ShadowToast.getTextOfLatestToast() == "获取充值记录失败" }
        AppStart.backend()
        val empty = Robolectric.buildActivity(RechargeRecordsActivity::class.java).setup().get()
        AppStart.idle { "没有任何充值记录～" in AppStart.texts(empty.window.decorView) }
        // Test-only: eleven recharge orders settled as paid, as payment notices would.
        val ids = runBlocking {
            (1..11).map { n ->
                RetrofitClient.service.createRechargeOrder(mapOf("rechargeAmount" to "$n", "payScene" to "WX_APP")).data!!.orderId!!
                    .also { assertTrue(StubBackend.settlePaid(it)) }
            }
        }
        // The records page is reached here through the recharge page's link, using the intent that
        // tap started.
        val page = recharge()
        page.findViewById<View>(R.id.recordsLink).performClick()
        val records = Robolectric.buildActivity(RechargeRecordsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.listView)
        // The first page holds ten rows, newest first: row 0 shows the WeChat pay label, amount 11
        // and the id of the last order created.
        AppStart.idle { list.adapter!!.itemCount == 10 }
        val first = AppStart.texts(AppStart.row(list, 0))
        assertTrue(first.containsAll(listOf("微信支付", "11", ids.last())))
        list.scrollBy(0, 100_000)
        // Scrolling to the end loads the eleventh record plus a footer, 12 items in all; the
        // footer at index 11 holds only the no-more text.
        AppStart.idle { list.adapter!!.itemCount == 12 }
        assertEquals(listOf("没有更多了~"), AppStart.texts(AppStart.row(list, 11)))
        list.scrollBy(0, 100_000)
        // A further scroll past the total loads nothing, so the count stays at 12.
        AppStart.idle()
        assertEquals(12, list.adapter!!.itemCount)
    }
}
