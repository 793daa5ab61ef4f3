/*
 * Drives the pay flows for check orders and recharges against StubBackend, with the ApiService
 * wrapped so that each order the backend returns is appended to checks or recharges. submitCheck
 * fills and submits CheckFormActivity, which opens a pay sheet dialog; confirm clicks pay and
 * waits until a new order is recorded or a toast appears. pollUntil advances the sheet's
 * three-second timer once after StubBackend.settlePaid marks an order paid. Other tests open
 * PaymentActivity from an order serialized with Gson, and WXPayEntryActivity with PayResp objects
 * built in the test.
 */
package cn.garretro.mobileapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import cn.garretro.mobileapp.network.ApiResponse
import cn.garretro.mobileapp.network.ApiService
import cn.garretro.mobileapp.network.CheckOrderData
import cn.garretro.mobileapp.network.RechargeOrderData
import cn.garretro.mobileapp.network.UploadFileData
import cn.garretro.mobileapp.ui.check.CheckFormActivity
import cn.garretro.mobileapp.ui.payment.PaySuccessActivity
import cn.garretro.mobileapp.ui.payment.PaymentActivity
import cn.garretro.mobileapp.ui.recharge.RechargeActivity
import cn.garretro.mobileapp.ui.reports.ReportsFragment
import cn.garretro.mobileapp.wxapi.WXPayEntryActivity
import cn.garretro.stub.backend.StubBackend
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /** Orders as the stand-in answered the app when it created them (or changed a check order's channel), in turn. */
    private val checks = mutableListOf<CheckOrderData>()
    /**
     * Recharge orders from createRechargeOrder, in the order they were created.
     */
    private val recharges = mutableListOf<RechargeOrderData>()

    /** Puts a recorder between the app and the stand-in that keeps those answers. */
    private fun recordOrders() = AppStart.wrapService { real ->
        object : ApiService by real {
            // Interface delegation forwards every other call to the real service unchanged; !!
            // makes a response without data fail the test at this point.
            override suspend fun createCheckOrder(body: Map<String, Any?>) = real.createCheckOrder(body).also { checks += it.data!! }
            override suspend fun changeCheckPayOrder(body: Map<String, Any?>) = real.changeCheckPayOrder(body).also { checks += it.data!! }
            override suspend fun createRechargeOrder(body: Map<String, Any?>) = real.createRechargeOrder(body).also { recharges += it.data!! }
        }
    }

    /**
     * After submitCheck or a pay click, the latest dialog is the pay sheet.
     */
    private fun sheet() = ShadowDialog.getLatestDialog()

    /** Pastes a text with its title on the check form [intent] opens and submits it; the pay sheet then shows. */
    private fun submitCheck(intent: Intent): CheckFormActivity {
        // The recorder is installed before the form exists, so the order created on submit is
        // caught.
        recordOrders()
        val form = Robolectric.buildActivity(CheckFormActivity::class.java, intent).setup().get()
        form.findViewById<View>(R.id.tabPaste).performClick()
        form.findViewById<TextView>(R.id.pasteInput).text = "本文研究了移动应用中的支付流程与订单状态的轮询方式。".repeat(3)
        form.findViewById<TextView>(R.id.titleInput).text = "支付流程研究"
        form.findViewById<View>(R.id.submitBtn).performClick()
        // Waits for both the recorded order and a sheet with an amount view, because the sheet
        // appears only once the order call returns.
        AppStart.idle { checks.isNotEmpty() && sheet().findViewById<View>(R.id.amountText) != null }
        return form
    }

    private fun confirm(count: () -> Int) {
        // The count is taken before the click so that a new order shows as an increase, and toasts
        // are reset so an older toast cannot end the wait early.
        val before = count()
        ShadowToast.reset()
        sheet().findViewById<View>(R.id.confirmBtn).performClick()
        AppStart.idle { count() > before || ShadowToast.getTextOfLatestToast() != null }
    }

    /** Lets the sheet's 3 s poll run once and waits for [done]. */
    private fun pollUntil(done: () -> Boolean) {
        // Moves the main looper clock forward three seconds so the sheet's delayed status poll
        // fires once, then idles background work until done holds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        AppStart.idle(done = done)
    }

    @Test
    fun checkOrderPaidThroughSheetOpensSuccessThenReportsSubTab() {
        AppStart.login("13900060001")
        val main = AppStart.launch()
        main.get().findViewById<ViewGroup>(R.id.serviceGrid).getChildAt(1).performClick() // 智能降重
        val form = submitCheck(shadowOf(main.get()).nextStartedActivity)

        // checks[0] is the order created on submit, and the sheet shows its payTotalMoney.
        assertEquals("¥ ${checks[0].payTotalMoney} 元", sheet().findViewById<TextView>(R.id.amountText).text.toString())
        assertEquals(View.VISIBLE, sheet().findViewById<View>(R.id.wechatCheck).visibility)
        assertEquals(View.GONE, sheet().findViewById<View>(R.id.alipayCheck).visibility)
        confirm { checks.size }
        // One confirm records one more order through changeCheckPayOrder, and the payment itself
        // stops at the toast because no WeChat client is installed.
        assertEquals(2, checks.size)
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())

        // Only the latest order is settled, so the poll must look up that one.
        StubBackend.settlePaid(checks.last().orderId!!)
        pollUntil { shadowOf(form).peekNextStartedActivity() != null }
        // A paid result closes the sheet before the success page starts.
        assertFalse(sheet().isShowing)
        val success = Robolectric.buildActivity(PaySuccessActivity::class.java, shadowOf(form).nextStartedActivity).setup().get()
        assertEquals(listOf("支付成功", "正在降重出具文档中", "订单编号：${checks.last().orderId}", "返回首页", "查看报告"),
            AppStart.texts(success.window.decorView))

        success.findViewById<View>(R.id.goReportsBtn).performClick()
        val back = shadowOf(success).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // Hands the goReports intent to the running MainActivity, which must select ViewPager page
        // 1 and the second page of the reports sub-pager.
        main.newIntent(back)
        AppStart.idle()
        assertEquals(1, main.get().findViewById<ViewPager2>(R.id.viewPager).currentItem)
        val reports = (main.get() as AppCompatActivity).supportFragmentManager.fragments
            .filterIsInstance<ReportsFragment>().single()
        assertEquals(1, reports.requireView().findViewById<ViewPager2>(R.id.reportPager).currentItem)
    }

    @Test
    fun editedPasteWhoseUploadFailsIsNotOrdered() {
        AppStart.login("13900060005")
        // An intent with only service_key opens the form directly, without MainActivity.
        val form = submitCheck(Intent().putExtra("service_key", "check-paper"))
        // Dismissing the sheet lets the form be submitted again.
        sheet().dismiss()
        AppStart.wrapService { real ->
            object : ApiService by real {
                // From here every upload throws an IOException.
                override suspend fun uploadFile(file: MultipartBody.Part?, content: RequestBody?, retain: RequestBody?):
                    ApiResponse<UploadFileData> = throw IOException("offline")
            }
        }
        // Changed paste text has to be uploaded again before any order can be made.
        form.findViewById<TextView>(R.id.pasteInput).text = "改写后的正文，尚未上传。"
        val submit = form.findViewById<View>(R.id.submitBtn)
        submit.performClick()
        // Submit is disabled during the attempt and becomes enabled again once the upload fails.
        AppStart.idle { submit.isEnabled }
        assertEquals("上传失败，请重试", ShadowToast.getTextOfLatestToast())
        // Still only the order from the first submit; the failed upload created none.
        assertEquals(1, checks.size)
    }

    @Test
    fun switchingSceneCreatesANewOrderAndSameSceneReusesIt() {
        AppStart.login("13900060002")
        submitCheck(Intent().putExtra("service_key", "check-paper"))
        confirm { checks.size }
        confirm { checks.size }
        // The first confirm records one order and the second reuses it, leaving two in total.
        assertEquals(2, checks.size)
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        sheet().findViewById<View>(R.id.alipayRow).performClick()
        assertEquals(View.VISIBLE, sheet().findViewById<View>(R.id.alipayCheck).visibility)
        confirm { checks.size }
        assertEquals(3, checks.size)
        // Switching channel produces an order with a new id instead of updating the existing one.
        assertNotEquals(checks[1].orderId, checks[2].orderId)
    }

    @Test
    fun rechargePaidThroughSheetToastsAndReloadsBalance() {
        AppStart.login("13900060003")
        recordOrders()
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        recharge.findViewById<View>(R.id.agreeBtn).performClick()
        recharge.findViewById<View>(R.id.cell50).performClick()
        recharge.findViewById<View>(R.id.payBtn).performClick()
        // The 50 cell sets the sheet amount to 50.00.
        assertEquals("¥ 50.00 元", sheet().findViewById<TextView>(R.id.amountText).text.toString())
        confirm { recharges.size }
        assertEquals(1, recharges.size)

        StubBackend.settlePaid(recharges[0].orderId!!)
        pollUntil { ShadowToast.getTextOfLatestToast() == "充值成功" }
        // The balance reloads in the background after payment, so the test waits until balanceMain
        // reads 5000.
        AppStart.idle { recharge.findViewById<TextView>(R.id.balanceMain).text.toString() == "5000" }
        assertFalse(sheet().isShowing)
    }

    @Test
    fun paymentPageManualQueryOnUnpaidOrderSaysNoResultYet() {
        AppStart.login("13900060004")
        submitCheck(Intent().putExtra("service_key", "check-paper"))
        val order = checks[0]
        val page = Robolectric.buildActivity(PaymentActivity::class.java,
            Intent().putExtra(PaymentActivity.EXTRA_ORDER, Gson().toJson(order))).setup().get()
        assertEquals("应付金额：¥ ${order.payTotalMoney}", page.findViewById<TextView>(R.id.amountText).text.toString())
        ShadowToast.reset()
        // A manual query on an order that has not been settled only toasts that no result has been
        // found yet.
        page.findViewById<View>(R.id.confirmPaidBtn).performClick()
        AppStart.idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂未查询到支付结果", ShadowToast.getTextOfLatestToast())

        page.findViewById<View>(R.id.alipayRadio).performClick()
        // On this page the Alipay option only toasts and creates no order.
        assertEquals("请返回后使用支付宝支付", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.wechatRadio).performClick()
        // Choosing WeChat changes the channel, which records a second order with a different
        // payCodeUrl.
        AppStart.idle { checks.size == 2 }
        assertNotEquals(order.payCodeUrl, checks[1].payCodeUrl)
        page.findViewById<View>(R.id.openPayBtn).performClick()
        // Open-pay starts an intent whose data is the new order's payCodeUrl, not the first one.
        assertEquals(checks[1].payCodeUrl, shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun weChatPayCallbackToastsCancelAndFailure() {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A user cancel toasts and finishes the entry activity.
        entry.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast())
        assertTrue(entry.isFinishing)
        // Even while finishing, the activity handles a further response and shows the failure
        // toast.
        entry.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_COMM })
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
    }
}
