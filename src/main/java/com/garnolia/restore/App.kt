/*
 * Application class that, on creation, publishes itself through INSTANCE, sets up DialogX with iOS
 * styling and registers the app with the WeChat SDK.
 */
package com.garnolia.restore

import com.fast.mvvm.base.BaseApplication
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class App  : BaseApplication(){

    companion object{
        /**
         * Only set in onCreate, so reading it earlier throws.
         */
        lateinit var INSTANCE: App
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE=this
        DialogX.init(this)
        DialogX.globalStyle = IOSStyle.style()
        val api = WXAPIFactory.createWXAPI(this, null)
        api.registerApp("WX_APP_ID_PLACEHOLDER")
    }
}
