/*
 * Declares the Retrofit endpoints for accounts, payments, image processing, file download,
 * activation reporting and app configuration. Every method returns a Flow rather than suspending,
 * so the Retrofit builder needs a call adapter that can produce Flow. Each JSON reply is wrapped
 * in BaseResult. Paths starting with a slash resolve against the host of the base URL and drop any
 * path segment that the base URL carries.
 */
package com.garnolia.restore.api

import com.garnolia.restore.common.base.BaseResult
import com.garnolia.restore.entity.AliPayInfoBean
import com.garnolia.restore.entity.AppConfigInfoBean
import com.garnolia.restore.entity.CertificatePhotoBean
import com.garnolia.restore.entity.OrderInfoBean
import com.garnolia.restore.entity.PhotoRepaiBean
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.entity.VipCenterBean
import com.garnolia.restore.entity.VipConfigBean
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    //-----------------------------------用户相关-----------------------------------

    //用户注册
    @POST("/api/account/registerByApp")
    fun userRegister(@Body user: UserInfoBean): Flow<BaseResult<UserInfoBean>>

    //用户登录
    @POST("/api/account/loginByApp")
    fun userLogin(@Body user: UserInfoBean): Flow<BaseResult<UserInfoBean>>

    //获取当前用户信息
    @GET("/api/account/info")
    fun getUserInfo(): Flow<BaseResult<UserInfoBean>>

    //提交反馈信息
    @POST("/api/app/feedback")
    fun feedback(@Body userInfo: UserInfoBean): Flow<BaseResult<UserInfoBean>>

    //创建支付订单
    @POST("/api/image/createOrder")
    fun createOrder(@Body body: RequestBody): Flow<BaseResult<OrderInfoBean>>

    //通过UUID注册或登录
    @POST("/api/account/registerOrLoginByUUID")
    fun registerOrLoginByUUID(@Body user: UserInfoBean): Flow<BaseResult<UserInfoBean>>

    //用户绑定第三方账号
    @POST("/api/account/bindAccount")
    fun userBindAccount(@Body user: UserInfoBean): Flow<BaseResult<UserInfoBean>>

    //删除订单
    @POST("/api/image/deleteOrder")
    fun deleteOrder(): Flow<BaseResult<UserInfoBean>>

    //注销账号
    @POST("/api/account/delete")
    fun cancelAccount(): Flow<BaseResult<UserInfoBean>>

    //通过支付宝创建订单
    @POST("/api/product/getAlipayAppPayInfo")
    fun getAliPayInfo(@Body data: VipCenterBean): Flow<BaseResult<AliPayInfoBean>>

    //通过微信创建订单
    @POST("/api/product/getWechatAppPayInfo")
    fun getWechatPayInfo(@Body data: VipCenterBean): Flow<BaseResult<VipCenterBean>>

    //获取会员产品价格
    @GET("/api/product/list")
    fun getTheNumberOfProducts(): Flow<BaseResult<VipCenterBean>>

    /**
     * The reply is read into PhotoRepaiBean, the same type that the repair and colouring calls
     * send and receive.
     */
    @POST("/api/image/aliImageIdPhotoMake")
    fun certificatePhoto(@Body data: CertificatePhotoBean): Flow<BaseResult<PhotoRepaiBean>>

    /**
     * Sends and receives PhotoRepaiBean, so the result of one image call can be passed straight
     * into another.
     */
    @POST("/api/image/baiduImageStretchRestore")
    fun photoRepair(@Body data: PhotoRepaiBean): Flow<BaseResult<PhotoRepaiBean>>

    @POST("/api/image/baiduImageColourize")
    fun photoColoring(@Body data: PhotoRepaiBean): Flow<BaseResult<PhotoRepaiBean>>

    @GET
    @Streaming
    fun downloadFile(@Url url: String): Flow<Response<ResponseBody>>

    @POST("/api/app/oppoUpload")
    fun uploadOppoData(@Body data: UploadActiveDataBean): Flow<BaseResult<UploadActiveDataBean>>

    /**
     * The target address comes with each call, and a relative value resolves against the base URL.
     */
    @POST
    fun uploadViVoData(@Url url: String, @Body data: UploadActiveDataBean): Flow<BaseResult<UploadActiveDataBean>>

    //app 信息配置
    @GET("/api/app/info")
    fun getAppConfigInfo(): Flow<BaseResult<AppConfigInfoBean>>

    //获取会员开关状态配置
    @GET("/api/app/vipSwitch")
    fun getVipSwitchState(): Flow<BaseResult<VipConfigBean>>
}
