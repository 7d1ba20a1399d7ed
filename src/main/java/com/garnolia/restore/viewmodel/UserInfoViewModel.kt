/*
 * Wraps each backend call in a coroutine and lets screens collect the answers. Every flow keeps
 * its latest value for new collectors. Failures never reach the flows; they go to repMsg as a
 * Message with the server's code and text.
 */
package com.garnolia.restore.viewmodel

import com.fast.mvvm.base.BaseViewModel
import com.fast.mvvm.event.Message
import com.garnolia.restore.api.ApiClient
import com.garnolia.restore.common.base.BaseResult
import com.garnolia.restore.entity.AliPayInfoBean
import com.garnolia.restore.entity.AppConfigInfoBean
import com.garnolia.restore.entity.CertificatePhotoBean
import com.garnolia.restore.entity.PhotoRepaiBean
import com.garnolia.restore.entity.UploadActiveDataBean
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.entity.VipCenterBean
import com.garnolia.restore.entity.VipConfigBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Backend calls of the app; each posts its result's data to the flow of the paired name. */
class UserInfoViewModel : BaseViewModel() {
    /**
     * replay = 1 keeps only the latest success, so a late collector still gets it, and a second
     * call's answer replaces the first.
     */
    val appConfig = MutableSharedFlow<AppConfigInfoBean>(replay = 1)
    val vipState = MutableSharedFlow<VipConfigBean>(replay = 1)
    val numberOfProducts = MutableSharedFlow<VipCenterBean>(replay = 1)
    val wechatPlayInfo = MutableSharedFlow<VipCenterBean>(replay = 1)
    val aliPlayInfo = MutableSharedFlow<AliPayInfoBean>(replay = 1)
    val userInfo = MutableSharedFlow<UserInfoBean>(replay = 1)
    val uploadViVo = MutableSharedFlow<UploadActiveDataBean>(replay = 1)
    val uploadOppo = MutableSharedFlow<UploadActiveDataBean>(replay = 1)
    val registerOrLoginByUUID = MutableSharedFlow<UserInfoBean>(replay = 1)
    val userRegister = MutableSharedFlow<UserInfoBean>(replay = 1)
    val userLogin = MutableSharedFlow<UserInfoBean>(replay = 1)
    val userBindAccount = MutableSharedFlow<UserInfoBean>(replay = 1)
    val feedback = MutableSharedFlow<UserInfoBean>(replay = 1)
    val cancelAccount = MutableSharedFlow<UserInfoBean>(replay = 1)
    val deleteOrder = MutableSharedFlow<UserInfoBean>(replay = 1)
    val photoRepair = MutableSharedFlow<PhotoRepaiBean>(replay = 1)
    val photoColoring = MutableSharedFlow<PhotoRepaiBean>(replay = 1)
    /**
     * Answers with a PhotoRepaiBean, though its request is a CertificatePhotoBean.
     */
    val certificatePhoto = MutableSharedFlow<PhotoRepaiBean>(replay = 1)

    /**
     * A getter, so ApiClient.service is read on each call rather than kept; a service replaced
     * later is used by later calls.
     */
    private val service get() = ApiClient.service

    fun getAppConfigInfo() = request(appConfig) { service.getAppConfigInfo() }
    fun getVipSwitchState() = request(vipState) { service.getVipSwitchState() }
    fun getTheNumberOfProducts() = request(numberOfProducts) { service.getTheNumberOfProducts() }
    fun getWechatPayInfo(data: VipCenterBean) = request(wechatPlayInfo) { service.getWechatPayInfo(data) }
    fun getAliPayInfo(data: VipCenterBean) = request(aliPlayInfo) { service.getAliPayInfo(data) }
    fun getCurrentUserInfo() = request(userInfo) { service.getUserInfo() }
    fun uploadViVoData(data: UploadActiveDataBean) =
        request(uploadViVo) { service.uploadViVoData(ApiClient.baseUrl + "api/app/vivoUpload", data) }
    fun uploadOppoData(data: UploadActiveDataBean) = request(uploadOppo) { service.uploadOppoData(data) }
    fun registerOrLoginByUUID(user: UserInfoBean) = request(registerOrLoginByUUID) { service.registerOrLoginByUUID(user) }
    fun userRegister(user: UserInfoBean) = request(userRegister) { service.userRegister(user) }
    fun userLogin(user: UserInfoBean) = request(userLogin) { service.userLogin(user) }
    fun userBindAccount(user: UserInfoBean) = request(userBindAccount) { service.userBindAccount(user) }
    fun feedback(user: UserInfoBean) = request(feedback) { service.feedback(user) }
    fun cancelAccount() = request(cancelAccount) { service.cancelAccount() }
    fun deleteOrder() = request(deleteOrder) { service.deleteOrder() }
    fun photoRepair(data: PhotoRepaiBean) = request(photoRepair) { service.photoRepair(data) }
    fun photoColoring(data: PhotoRepaiBean) = request(photoColoring) { service.photoColoring(data) }
    fun certificatePhoto(data: CertificatePhotoBean) = request(certificatePhoto) { service.certificatePhoto(data) }

    private fun <T> request(target: MutableSharedFlow<T>, call: () -> Flow<BaseResult<T>>) {
        // Two calls on the same flow run independently, and whichever finishes last is the one
        // replayed.
        launch {
            // Collects every result the call's flow emits, not just the first.
            call().collect {
                // A success emits data() to target. Anything else, such as a refused login, goes
                // to repMsg, and DataTest sees it shown as text on the screen.
                if (it.isSuccess()) target.emit(it.data()) else repMsg(Message(it.code, it.msg))
            }
        }
    }
}
