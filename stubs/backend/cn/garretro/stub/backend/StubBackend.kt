// Stand-in for the app's backend (the real server can't be had): a small HTTP server on a free
// loopback port that answers every ApiService call with the code/msg/data envelope and serves the
// report files it writes. start() points RetrofitClient at it through garretro.api.baseUrl.
package cn.garretro.stub.backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okio.buffer
import okio.source

object StubBackend {
    /** The system property RetrofitClient reads for its base URL. */
    const val BASE_URL_PROPERTY = "garretro.api.baseUrl"

    private val gson = Gson()
    private var server: HttpServer? = null
    private val served = mutableMapOf<String, Pair<String, ByteArray>>()
    private lateinit var store: Store

    lateinit var baseUrl: String
        private set

    /** Starts the server once and sets [BASE_URL_PROPERTY]; later calls only set the property again. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            baseUrl = "http://127.0.0.1:${http.address.port}/"
            // Report files are kept in memory under "id/name" and served from this server's own
            // files/ path. They are gone once the process ends.
            store = Store { id, name, bytes -> served["$id/$name"] = name to bytes; "${baseUrl}files/$id/$name" }
            http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
            http.start()
            server = http
            println("[stub-backend] listening on $baseUrl")
        }
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        return baseUrl
    }

    /** The last SMS code "sent" to [phone] (also printed to stdout), or null. */
    @Synchronized
    fun lastSmsCode(phone: String): String? = store.lastSmsCode(phone)

    /**
     * Test code only: settles an unpaid order as paid through the channel of its pay scene
     * (Alipay for ALI_APP, WeChat otherwise), as a payment notice would. Returns false for an
     * unknown order id.
     */
    @Synchronized
    fun settlePaid(orderId: String): Boolean {
        val order = store.order(orderId) ?: return false
        store.settle(order, if (order.payScene == "ALI_APP") 2 else 1)
        return true
    }

    /** The redeem codes of the data file with their amounts in yuan. */
    fun redeemCodes(): Map<String, Double> = store.codes.associate { it.cardSecret to it.amount }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        if (ex.requestMethod == "GET" && path.startsWith("files/")) {
            val file = synchronized(this) { served[path.removePrefix("files/")] }
            if (file == null) return reply(ex, 404, "text/plain", "not found".toByteArray())
            val type = if (file.first.endsWith(".pdf")) "application/pdf"
            else "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            return reply(ex, 200, type, file.second)
        }
        val envelope = try {
            mapOf("code" to 1000, "msg" to "success", "data" to route(ex, path))
        } catch (e: Refused) {
            mapOf("code" to e.code, "msg" to e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            mapOf("code" to 1001, "msg" to "服务异常：${e.message}")
        }
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).toByteArray())
    }

    private fun route(ex: HttpExchange, path: String): Any? {
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val parts = if (contentType.startsWith("multipart/")) multipart(ex, contentType) else emptyMap()
        val body: Map<String, Any?> = if (contentType.startsWith("application/json")) {
            @Suppress("UNCHECKED_CAST")
            (gson.fromJson(ex.requestBody.reader(Charsets.UTF_8), Map::class.java) as Map<String, Any?>?).orEmpty()
        } else emptyMap()
        val token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
        val pageNo = query.int("pageNo") ?: 1
        val pageSize = query.int("pageSize") ?: 10
        // All store calls run under this object's lock, one request at a time, since Store keeps
        // plain maps.
        synchronized(this) {
            when (path) {
                "api/user/sendSmsCode" -> {
                    val code = store.sendSmsCode(query["phone"])
                    // The SMS code is printed to stdout instead of being delivered to the phone.
                    // Tests can read it with lastSmsCode.
                    println("[stub-backend] SMS code for ${query["phone"]}: $code")
                    return null
                }
                "api/user/login" -> return store.login(query["phone"], query["code"])
                "api/user/authLogin" -> return store.authLogin(body)
                "api/checkSystem/list" -> return store.systems
            }
            val user = store.user(token)
            return when (path) {
                "api/user/info" -> store.userInfo(user)
                "api/user/logout" -> store.logout(token).let { null }
                "api/file/upload" -> store.upload(user, parts["file"]?.first, parts["file"]?.second,
                    parts["content"]?.second?.toString(Charsets.UTF_8), parts["retain"]?.second?.toString(Charsets.UTF_8))
                "api/file/uploadReport" -> store.uploadReport(user, parts["file"]?.first, parts["file"]?.second)
                "api/order/calculateFee" -> store.calculateFee(user, body)
                "api/order/createCheckOrder" -> store.createCheckOrder(user, body)
                "api/order/queryCheckOrder" -> store.queryCheckOrder(user, body)
                "api/order/changeCheckPayOrder" -> store.changeCheckPayOrder(user, body)
                "api/order/list" -> store.orderRecords(user, pageNo, pageSize)
                "api/recharge/createOrder" -> store.createRechargeOrder(user, body)
                "api/recharge/queryOrder" -> store.queryRechargeOrder(user, query["orderId"])
                "api/balance/info" -> store.balance(user)
                "api/balance/records" -> store.balanceRecords(user, query.int("type"), pageNo, pageSize)
                "api/coupon/redeem" -> store.redeem(user, body)
                "api/coupon/records" -> store.redeemRecords(user, pageNo, pageSize)
                "api/report/summary" -> store.summary(user)
                "api/report/checkList" -> store.reportList(user, "check", pageNo, pageSize)
                "api/report/reduceList" -> store.reportList(user, "reduce", pageNo, pageSize)
                "api/report/brandList" -> store.reportList(user, "brand", pageNo, pageSize)
                else -> throw Refused(1004, "接口不存在：$path")
            }
        }
    }

    /** Multipart form parts by name: the file name (null for plain fields) and the bytes. */
    private fun multipart(ex: HttpExchange, contentType: String): Map<String, Pair<String?, ByteArray>> {
        val boundary = contentType.toMediaTypeOrNull()?.parameter("boundary") ?: return emptyMap()
        val out = mutableMapOf<String, Pair<String?, ByteArray>>()
        MultipartReader(ex.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("\\bfilename=\"((?:[^\"\\\\]|\\\\.)*)\"").find(disposition)?.groupValues?.get(1)
                    ?.replace(Regex("\\\\(.)"), "$1")
                out[name] = fileName to part.body.readByteArray()
            }
        }
        return out
    }

    private fun reply(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun Map<String, String>.int(key: String) = this[key]?.toIntOrNull()
}
