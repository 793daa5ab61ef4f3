package cn.garretro.mobileapp.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Backend calls. Every reply is the [ApiResponse] envelope; userLoginRaw is read raw so that
 * [LoginResponseParser] can also take the token from the headers.
 */
@JvmSuppressWildcards
interface ApiService {

    @POST("api/user/sendSmsCode")
    suspend fun sendSmsCode(@Query("phone") phone: String): ApiResponse<Any>

    @POST("api/user/login")
    suspend fun userLoginRaw(@Query("phone") phone: String, @Query("code") code: String): Response<ResponseBody>

    /** Third-party login: loginType (3 WeChat, 8 Huawei, 11 QQ), code, optional clientId. */
    @POST("api/user/authLogin")
    suspend fun authLogin(@Body body: Map<String, Any?>): ApiResponse<LoginData>

    @GET("api/user/info")
    suspend fun getUserInfo(): ApiResponse<UserInfo>

    @POST("api/user/logout")
    suspend fun logout(): ApiResponse<Any>

    /** Multipart: a document `file`, or pasted text `content`; `retain` names the file id it replaces. */
    @Multipart
    @POST("api/file/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part?,
        @Part("content") content: RequestBody?,
        @Part("retain") retain: RequestBody?,
    ): ApiResponse<UploadFileData>

    /** Multipart: a PDF check report `file` and its report `type`. */
    @Multipart
    @POST("api/file/uploadReport")
    suspend fun uploadReportFile(
        @Part file: MultipartBody.Part,
        @Part("type") type: RequestBody,
    ): ApiResponse<UploadFileData>

    @GET("api/checkSystem/list")
    suspend fun getCheckSystemsList(): ApiResponse<List<CheckSystem>>

    /** fileId, type, title, author, optional subSid. */
    @POST("api/order/calculateFee")
    suspend fun calculateFee(@Body body: Map<String, Any?>): ApiResponse<ChargeData>

    /** fileId, type, payScene (WX_APP, ALI_APP, PC_NATIVE), optional subSid. */
    @POST("api/order/createCheckOrder")
    suspend fun createCheckOrder(@Body body: Map<String, Any?>): ApiResponse<CheckOrderData>

    @POST("api/order/queryCheckOrder")
    suspend fun queryCheckOrder(@Body body: Map<String, Any?>): ApiResponse<CheckOrderData>

    /** orderId, payScene. */
    @POST("api/order/changeCheckPayOrder")
    suspend fun changeCheckPayOrder(@Body body: Map<String, Any?>): ApiResponse<CheckOrderData>

    @GET("api/order/list")
    suspend fun getOrderList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResponse<PageData<OrderRecord>>

    /** rechargeAmount, payScene. */
    @POST("api/recharge/createOrder")
    suspend fun createRechargeOrder(@Body body: Map<String, Any?>): ApiResponse<RechargeOrderData>

    @GET("api/recharge/queryOrder")
    suspend fun queryRechargeOrder(@Query("orderId") orderId: String): ApiResponse<RechargeOrderData>

    @GET("api/balance/info")
    suspend fun getBalance(): ApiResponse<BalanceData>

    /** type 1: money put into the balance (recharges and redeemed codes); 2: money spent from it. */
    @GET("api/balance/records")
    suspend fun getBalanceRecords(
        @Query("type") type: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<PageData<RechargeRecord>>

    /** cardSecret. */
    @POST("api/coupon/redeem")
    suspend fun redeemCoupon(@Body body: Map<String, Any?>): ApiResponse<RedeemResult>

    @GET("api/coupon/records")
    suspend fun getRedeemList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResponse<PageData<RedeemRecord>>

    @GET("api/report/summary")
    suspend fun getReportSummary(): ApiResponse<ReportSummaryData>

    @GET("api/report/checkList")
    suspend fun getCheckReportList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResponse<PageData<ReportItem>>

    @GET("api/report/reduceList")
    suspend fun getReduceReportList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResponse<PageData<ReportItem>>

    @GET("api/report/brandList")
    suspend fun getBrandReportList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResponse<PageData<ReportItem>>
}
