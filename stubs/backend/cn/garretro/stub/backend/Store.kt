// Stand-in for the app's backend (the real server can't be had): users, tokens, files, orders,
// balances, redeem codes and reports, kept in memory. No payment is ever charged here.
package cn.garretro.stub.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

/** A refusal: the envelope's code and msg. */
class Refused(val code: Int, msg: String) : Exception(msg)

class PriceRow(val type: Int, val name: String, val unitPrice: Double?, val unitChars: Int, val unitDesc: String)
class SubSystem(val id: Int, val name: String, val description: String?, val price: Double, val priceUnitDesc: String)
class CheckSystemRow(
    val code: String, val fullName: String, val shortName: String?, val logo: String?, val tags: String?,
    val brandId: String?, val subSystems: List<SubSystem>,
)
class RedeemCode(val cardSecret: String, val amount: Double, val invalidTime: String)

class User(val accountId: String, val displayName: String) { var balanceCents = 0L }
class StoredFile(val id: String, val ownerId: String, var name: String, var bytes: ByteArray, var text: String,
                 var title: String?, var author: String?)
class Order(val orderId: String, val userId: String, val cents: Long, val createTime: String,
            val fileId: String? = null, val type: Int = 0, val sub: Pair<CheckSystemRow, SubSystem>? = null) {
    val recharge get() = fileId == null
    var payStatus = 1
    var payType: Int? = null
    var payScene = ""
    var payload: Map<String, Any?> = emptyMap()
}
class Entry(val userId: String, val type: Int, val payType: Int, val orderId: String, val cents: Long, val createTime: String)
class Redeemed(val userId: String, val code: RedeemCode, val redeemTime: String)
class Fee(val file: StoredFile, val cents: Long, val sub: Pair<CheckSystemRow, SubSystem>?, val unit: String)
class Report(val reportNo: String, val userId: String, val order: Order, val title: String, val author: String,
             val rate: Double?, val pdfUrl: String?, val pdfUrl2: String?, val docxUrl: String?, val createTime: String)

class Store(private val fileUrl: (String, String, ByteArray) -> String) {
    private val gson = Gson()
    private val random = SecureRandom()
    private val prices: List<PriceRow> = data("prices.json")
    val systems: List<CheckSystemRow> = data("check-systems.json")
    val codes: List<RedeemCode> = data("redeem-codes.json")
    private val rewrites: List<List<String>> = data("rewrites.json")

    private val smsCodes = mutableMapOf<String, Pair<String, Long>>()
    private val users = mutableMapOf<String, User>()
    private val usersByPhone = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, Pair<User, Long>>()
    private val files = mutableMapOf<String, StoredFile>()
    private val orders = mutableMapOf<String, Order>()
    private val entries = mutableListOf<Entry>()
    private val redeemed = mutableMapOf<String, Redeemed>()
    private val reports = mutableListOf<Report>()
    private var seq = 0
    private var accounts = 10_000_000L

    /** A data file beside the server: {"about": …, "items": …}. */
    private class DataFile<T>(val items: T)

    private inline fun <reified T> data(name: String): T =
        Store::class.java.classLoader.getResourceAsStream("stub-backend/$name")!!.reader(Charsets.UTF_8)
            .use { gson.fromJson<DataFile<T>>(it, object : TypeToken<DataFile<T>>() {}.type).items }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun newId(prefix: String) = prefix + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "%04d".format(++seq)
    private fun yuan(cents: Long) = "%.2f".format(cents / 100.0)
    private fun refuse(msg: String): Nothing = throw Refused(1001, msg)

    // ---- login ----

    fun sendSmsCode(phone: String?): String {
        if (phone == null || !phone.matches(Regex("^1\\d{10}$"))) refuse("手机号格式不正确")
        // No text message is sent to the phone. The code is only returned here and kept in
        // smsCodes for five minutes. StubBackend prints it, and lastSmsCode reads it back.
        val code = "%04d".format(random.nextInt(10_000))
        smsCodes[phone] = code to System.currentTimeMillis() + 5 * 60_000
        return code
    }

    fun lastSmsCode(phone: String): String? = smsCodes[phone]?.first

    fun login(phone: String?, code: String?): Map<String, Any?> {
        val sent = smsCodes[phone.orEmpty()]
        if (sent == null || sent.second < System.currentTimeMillis()) refuse("请先获取验证码")
        if (sent.first != code) refuse("验证码错误")
        // Used once: the code stays readable through lastSmsCode but no longer logs in.
        smsCodes[phone!!] = sent.first to 0L
        val user = usersByPhone.getOrPut(phone) { User((++accounts).toString(), phone.take(3) + "****" + phone.takeLast(4)) }
        return issueToken(user)
    }

    fun authLogin(body: Map<String, Any?>): Map<String, Any?> {
        val kind = when (body.int("loginType")) { 3 -> "微信"; 8 -> "华为"; 11 -> "QQ"; else -> refuse("不支持的登录方式") }
        body.str("code") ?: refuse("缺少授权码")
        // The code can't be exchanged with the provider here, so each authorisation opens its own account.
        val id = (++accounts).toString()
        return issueToken(User(id, kind + "用户" + id.takeLast(4)))
    }

    /** A JWT-shaped token whose payload carries `exp` in seconds; the signature part is random. */
    private fun issueToken(user: User): Map<String, Any?> {
        val exp = System.currentTimeMillis() + 7L * 24 * 3600 * 1000
        val b64 = Base64.getUrlEncoder().withoutPadding()
        // The third part is random bytes under "alg":"none", so the token cannot be checked by its
        // signature. It is valid only while this store's tokens map holds it, and it is lost when
        // the process ends.
        val sig = ByteArray(24).also(random::nextBytes)
        val token = b64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            b64.encodeToString("""{"sub":"${user.accountId}","exp":${exp / 1000}}""".toByteArray()) + "." + b64.encodeToString(sig)
        users[user.accountId] = user
        tokens[token] = user to exp
        return mapOf("token" to token, "userId" to user.accountId, "username" to user.displayName)
    }

    /** The user behind a token; a missing, unknown or expired token is refused with 1002. */
    fun user(token: String?): User {
        val (user, exp) = tokens[token.orEmpty()] ?: throw Refused(1002, "登录已失效，请重新登录")
        if (exp < System.currentTimeMillis()) throw Refused(1002, "登录已失效，请重新登录")
        return user
    }

    fun logout(token: String?) { tokens.remove(token) }

    fun userInfo(user: User) = mapOf("accountId" to user.accountId, "displayName" to user.displayName)

    // ---- files ----

    /** Stores a document or pasted text; a `retain` file id of the same user keeps its id for the new content. */
    fun upload(user: User, name: String?, bytes: ByteArray?, content: String?, retain: String?): Map<String, Any?> {
        val doc = when {
            bytes != null -> Documents.read(name.orEmpty(), bytes) ?: refuse("仅支持 doc、docx、pdf、txt 文档")
            content != null -> DocText(content, null, null)
            else -> refuse("请上传文档或粘贴文本")
        }
        if (doc.text.isBlank()) refuse("未读取到文档文字")
        val old = files[retain.orEmpty()]?.takeIf { it.ownerId == user.accountId }
        val file = old ?: StoredFile(UUID.randomUUID().toString(), user.accountId, "", ByteArray(0), "", null, null)
        file.name = name ?: "粘贴文本.txt"
        file.bytes = bytes ?: content!!.toByteArray()
        file.text = doc.text
        file.title = doc.title
        file.author = doc.author
        files[file.id] = file
        return mapOf("fileId" to file.id, "title" to file.title, "author" to file.author)
    }

    /** Stores a PDF check report; resultRatio is the first percentage its text states, as a fraction. */
    fun uploadReport(user: User, name: String?, bytes: ByteArray?): Map<String, Any?> {
        if (bytes == null || !name.orEmpty().endsWith(".pdf", ignoreCase = true)) refuse("请上传PDF格式的检测报告")
        val result = upload(user, name, bytes, null, null)
        val percent = Regex("(\\d{1,3}(?:\\.\\d+)?)\\s*%").find(files[result["fileId"]]!!.text)?.groupValues?.get(1)
        return result + ("resultRatio" to percent?.toDouble()?.div(100))
    }

    private fun ownFile(user: User, fileId: String?): StoredFile =
        files[fileId.orEmpty()]?.takeIf { it.ownerId == user.accountId } ?: refuse("文件不存在，请重新上传")

    // ---- fee and orders ----

    private fun price(user: User, body: Map<String, Any?>): Fee {
        val file = ownFile(user, body.str("fileId"))
        val row = prices.firstOrNull { it.type == body.int("type") } ?: refuse("不支持的服务类型")
        val sub = if (row.unitPrice != null) null else body.int("subSid").let { sid ->
            systems.firstNotNullOfOrNull { s -> s.subSystems.firstOrNull { it.id == sid }?.let { s to it } } ?: refuse("请选择检测系统")
        }
        // The price comes from prices.json or check-systems.json beside the server and is never
        // fetched from elsewhere. For example, a unitPrice of 2.5 per 1000 chars and a 2300-char
        // text give 250 cents × 3 units = 750 cents.
        val unitCents = Math.round((sub?.second?.price ?: row.unitPrice!!) * 100)
        val units = maxOf(1, (Documents.charCount(file.text) + row.unitChars - 1) / row.unitChars)
        val unit = "%.2f%s".format(unitCents / 100.0, sub?.second?.priceUnitDesc ?: row.unitDesc)
        return Fee(file, units * unitCents, sub, unit)
    }

    fun calculateFee(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val fee = price(user, body)
        // The form sends the title and author only here, so the file keeps them for its report.
        body.str("title")?.let { fee.file.title = it }
        body.str("author")?.let { fee.file.author = it }
        return mapOf("cost" to yuan(fee.cents), "pricingUnit" to fee.unit)
    }

    /** A new check order: the balance pays it when it suffices, otherwise it waits unpaid with the scene's pay payload. */
    fun createCheckOrder(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val fee = price(user, body)
        val order = Order(newId("CK"), user.accountId, fee.cents, now(), fee.file.id, body.int("type")!!, fee.sub)
        // Only the balance ever pays an order here. Otherwise preparePay leaves it at payStatus 1
        // until StubBackend.settlePaid is called.
        if (user.balanceCents >= fee.cents) settle(order, 3) else preparePay(order, body.str("payScene"))
        orders[order.orderId] = order
        return checkOrder(order)
    }

    fun queryCheckOrder(user: User, body: Map<String, Any?>) = checkOrder(ownOrder(user, body.str("orderId"), false))

    fun changeCheckPayOrder(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val order = ownOrder(user, body.str("orderId"), false)
        if (order.payStatus != 2) preparePay(order, body.str("payScene"))
        return checkOrder(order)
    }

    fun createRechargeOrder(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val cents = Math.round((body.str("rechargeAmount")?.toDoubleOrNull() ?: 0.0) * 100)
        if (cents <= 0) refuse("充值金额不正确")
        val order = Order(newId("RC"), user.accountId, cents, now())
        preparePay(order, body.str("payScene"))
        orders[order.orderId] = order
        return rechargeOrder(order)
    }

    fun queryRechargeOrder(user: User, orderId: String?) = rechargeOrder(ownOrder(user, orderId, true))

    private fun ownOrder(user: User, orderId: String?, recharge: Boolean): Order =
        orders[orderId.orEmpty()]?.takeIf { it.userId == user.accountId && it.recharge == recharge } ?: refuse("订单不存在")

    private fun payPayload(order: Order) = mapOf("mode" to order.payScene, "data" to order.payload)

    private fun checkOrder(o: Order) = mapOf(
        "orderId" to o.orderId, "payStatus" to o.payStatus, "payType" to o.payType, "payTotalMoney" to yuan(o.cents),
        "payCodeUrl" to o.payload["payCodeUrl"], "payPayload" to payPayload(o),
    )

    private fun rechargeOrder(o: Order) = mapOf(
        "orderId" to o.orderId, "payStatus" to o.payStatus, "payCodeUrl" to o.payload["payCodeUrl"], "payPayload" to payPayload(o),
    )

    /**
     * The fields each pay channel's app needs, signed with the stand-in's own merchant key. Nothing
     * is sent to a payment provider, so the order stays unpaid.
     */
    private fun preparePay(order: Order, scene: String?) {
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val time = (System.currentTimeMillis() / 1000).toString()
        order.payScene = scene ?: ""
        order.payload = when (scene) {
            "WX_APP" -> sortedMapOf<String, Any?>(
                "appId" to WX_APP_ID, "partnerId" to MCH_ID, "prepayId" to "wx$time$nonce".take(32),
                "package" to "Sign=WXPay", "nonceStr" to nonce, "timeStamp" to time,
            ).let { p -> p + ("sign" to md5(p.entries.joinToString("&") { (k, v) -> "${k.lowercase()}=$v" } + "&key=$MCH_KEY")) }
            "ALI_APP" -> {
                val biz = gson.toJson(mapOf("out_trade_no" to order.orderId, "total_amount" to yuan(order.cents),
                    "subject" to (if (order.recharge) "余额充值" else "论文服务"), "product_code" to "QUICK_MSECURITY_PAY"))
                val params = sortedMapOf("app_id" to ALI_APP_ID, "biz_content" to biz, "charset" to "utf-8",
                    "method" to "alipay.trade.app.pay", "sign_type" to "RSA2", "timestamp" to now(), "version" to "1.0")
                val enc = { s: String -> java.net.URLEncoder.encode(s, "UTF-8") }
                val signed = params.entries.joinToString("&") { "${it.key}=${it.value}" }
                mapOf("orderStr" to params.entries.joinToString("&") { "${it.key}=${enc(it.value)}" } +
                    "&sign=" + enc(Base64.getEncoder().encodeToString(sha256(signed + MCH_KEY))))
            }
            "PC_NATIVE" -> mapOf("payCodeUrl" to "weixin://wxpay/bizpayurl?pr=" + nonce.take(12))
            else -> refuse("不支持的支付方式")
        }
    }

    /**
     * Marks an order paid with payType 1 WeChat, 2 Alipay or 3 balance: a check order gets its
     * report, a recharge adds to the balance. Only the balance path and test code call it.
     */
    fun settle(order: Order, payType: Int) {
        if (order.payStatus == 2) return
        val user = users.getValue(order.userId)
        val report = if (order.recharge) null else report(order)
        if (payType == 3) {
            user.balanceCents -= order.cents
            entries += Entry(user.accountId, 2, 3, order.orderId, order.cents, now())
        }
        order.payStatus = 2
        order.payType = payType
        if (order.recharge) {
            user.balanceCents += order.cents
            entries += Entry(user.accountId, 1, payType, order.orderId, order.cents, now())
        }
        report?.let { reports += it }
    }

    fun order(orderId: String): Order? = orders[orderId]

    // ---- balance, codes, records ----

    fun balance(user: User) = mapOf("balance" to user.balanceCents / 100.0)

    fun redeem(user: User, body: Map<String, Any?>): Map<String, Any?> {
        val secret = body.str("cardSecret")
        val code = codes.firstOrNull { it.cardSecret.equals(secret, ignoreCase = true) } ?: refuse("兑换码无效")
        if (code.cardSecret in redeemed) refuse("兑换码已被使用")
        // Redeem codes are only those in redeem-codes.json. Each can be used once per process run,
        // because redeemed lives only in memory.
        if (code.invalidTime < now()) refuse("兑换码已过期")
        val cents = Math.round(code.amount * 100)
        redeemed[code.cardSecret] = Redeemed(user.accountId, code, now())
        user.balanceCents += cents
        entries += Entry(user.accountId, 1, 3, newId("RD"), cents, now())
        return mapOf("amount" to code.amount)
    }

    fun balanceRecords(user: User, type: Int?, pageNo: Int, pageSize: Int) =
        page(entries.filter { it.userId == user.accountId && it.type == type }.reversed(), pageNo, pageSize) {
            mapOf("orderId" to it.orderId, "orderNo" to it.orderId, "payType" to it.payType, "balance" to it.cents / 100.0,
                "createTime" to it.createTime)
        }

    fun redeemRecords(user: User, pageNo: Int, pageSize: Int) =
        page(redeemed.values.filter { it.userId == user.accountId }.reversed(), pageNo, pageSize) {
            mapOf("cardNo" to it.code.cardSecret.take(4) + "****" + it.code.cardSecret.takeLast(4), "amount" to it.code.amount,
                "invalidTime" to it.code.invalidTime, "redeemTime" to it.redeemTime)
        }

    fun orderRecords(user: User, pageNo: Int, pageSize: Int) =
        page(orders.values.filter { it.userId == user.accountId && !it.recharge && it.payStatus == 2 }.reversed(), pageNo, pageSize) {
            mapOf("orderNo" to it.orderId, "orderId" to it.orderId, "checkType" to it.type, "payType" to it.payType,
                "payAmount" to it.cents / 100.0, "createTime" to it.createTime)
        }

    private fun <T> page(all: List<T>, pageNo: Int, pageSize: Int, row: (T) -> Map<String, Any?>) =
        mapOf("list" to all.drop(maxOf(0, pageNo - 1) * pageSize).take(pageSize).map(row), "total" to all.size)

    // ---- reports ----

    private fun category(type: Int) = when (type) { 1, 2 -> "check"; 10 -> "brand"; else -> "reduce" }

    fun summary(user: User): Map<String, Any?> {
        val mine = reports.filter { it.userId == user.accountId }.groupingBy { category(it.order.type) }.eachCount()
        return mapOf("checkReport" to (mine["check"] ?: 0), "reduceReport" to (mine["reduce"] ?: 0),
            "brandReport" to (mine["brand"] ?: 0), "genPaper" to 0)
    }

    fun reportList(user: User, category: String, pageNo: Int, pageSize: Int) =
        page(reports.filter { it.userId == user.accountId && category(it.order.type) == category }.reversed(), pageNo, pageSize) { r ->
            val type = r.order.type
            mapOf(
                "reportNo" to r.reportNo, "recordNo" to r.order.orderId, "docId" to r.order.fileId, "title" to r.title,
                "author" to r.author, "checkType" to (when (type) { 1 -> "normal"; 2 -> "aigc"; else -> null }),
                "reduceType" to (when (type) { 3, 6 -> "normal"; 4, 7 -> "aigc"; else -> null }),
                "checkSystem" to r.order.sub?.first?.fullName, "subSystem" to r.order.sub?.second?.name,
                "reportStatus" to 5, "status" to (if (type == 10) 2 else null),
                "resultRate" to r.rate?.let { "%.2f".format(it) }, "createTime" to r.createTime, "genTime" to r.createTime,
                "pdfUrl" to r.pdfUrl, "pdfUrl2" to r.pdfUrl2, "docxUrl" to r.docxUrl,
            )
        }

    /** Checks or rewrites the order's text and writes the files the report links to. */
    private fun report(order: Order): Report {
        val file = files[order.fileId]!!
        val reportNo = newId("RP")
        val title = file.title ?: file.name.substringBeforeLast('.')
        val author = file.author.orEmpty()
        if (category(order.type) == "reduce") {
            // A reduce order's rewrite applies only the fixed pairs from rewrites.json. The report
            // links just a docx, with no rate or PDFs.
            val docx = Documents.docx(title, author, Documents.rewrite(file.text, rewrites))
            return Report(reportNo, order.userId, order, title, author, null, null, null,
                fileUrl(reportNo, "$reportNo.docx", docx), now())
        }
        // The result is worked out locally by Documents. A similarity check compares only against
        // the other files held in this store. The chosen check system only names the report and
        // never changes the result.
        val result = if (order.type == 2) Documents.aigc(file.text)
        else Documents.similarity(file.text, files.values.filter { it.id != file.id }.map { it.text })
        val rate = Documents.rate(result)
        val system = order.sub?.let { "${it.first.fullName} ${it.second.name}" } ?: prices.first { it.type == order.type }.name
        val head = listOf("检测报告  $reportNo", "检测系统：$system", "题目：$title", "作者：$author",
            "字数：${Documents.charCount(file.text)}", "检测时间：${now()}", "检测结果：${"%.2f".format(rate)}%", "")
        val simple = head.map { Sentence(it, false) }
        val detail = simple + Sentence("红色为检出的句子：", false) + result
        return Report(reportNo, order.userId, order, title, author, rate,
            fileUrl(reportNo, "$reportNo-simple.pdf", Documents.pdf(title, author, simple)),
            fileUrl(reportNo, "$reportNo-detail.pdf", Documents.pdf(title, author, detail)), null, now())
    }

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02X".format(it) }
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())

    private companion object {
        // The stand-in's own merchant settings; the app registers the same WeChat placeholder id.
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
        const val ALI_APP_ID = "2021000000000000"
        const val MCH_ID = "1900000000"
        const val MCH_KEY = "stub-backend-merchant-key"
    }
}

fun Map<String, Any?>.str(key: String): String? = this[key]?.toString()?.trim()?.takeIf { it.isNotEmpty() }
fun Map<String, Any?>.int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
