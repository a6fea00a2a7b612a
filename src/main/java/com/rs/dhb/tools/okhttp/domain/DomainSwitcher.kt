/*
 * Switches the app to a company's own set of service domains and then logs the user back in. A
 * company id is fetched with the session key, and its domain model is loaded through passportApi
 * and validated. DomainManager then stores the model and DomainChangeForSubProcess broadcasts it.
 * When the stored domains change, the saved session keys are cleared and the login is replayed
 * against the new passport domain, using the key from /login/mConf and the credentials kept in
 * prefs. It ends on a home screen. If the domain load fails, the session is cleared, the company
 * id is reported and LoginActivity opens.
 */
package com.rs.dhb.tools.okhttp.domain

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import network.NetworkCallback
import com.mimeza.carptree.business.network.okhttp.ApiRegistry
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.C
import com.rs.dhb.login.activity.LoginActivity
import com.rs.dhb.login.presenter.WeChatLoginPresenter
import com.rs.dhb.tools.net.ZenviDexNet
import com.rs.dhb.tools.okhttp.ErrorToaster
import com.rs.dhb.tools.okhttp.convertResponse
import com.rs.dhb.utils.HexCodec
import com.zenvidex.dhbplugin.json.JsonUtil
import com.zenvidex.dhbplugin.view.LoadingDialog
import com.umeng.commonsdk.statistics.common.DeviceConfig
import org.json.JSONObject
import prefs.AppVersion
import prefs.DeviceIdUtil
import prefs.DeviceInfo
import prefs.PrefsUtils
import io.reactivex.functions.Action
import util.StringUtils

/**
 * Holds no fields of its own; all state shared between the steps lives in PrefsUtils, AppUtils and
 * DomainManager.
 */
object DomainSwitcher {

    @JvmStatic
    fun runSafely(
        activity: Activity,
        skey: String?,
        companyID: String?,
        action: Action
    ) {
        // Runs the action on the caller's thread and only prints any Exception it throws, so the
        // caller never sees the failure.
        try {
            action.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun postLogin(activity: Activity, networkCallBack: NetworkCallback,
        key: String, mPassword: String, mUsername: String) {
        var password = mPassword
        // The password is replaced by its RSA encryption under the server-supplied public key, so
        // only the encrypted form goes into the request.
        password = HexCodec.rsaEncryptWithPublicKey(password, key)
        val url = C.BaseUrl
        // LinkedHashMap keeps insertion order, so the fields are serialized in the order they are
        // put here.
        val jsonMap: MutableMap<String, String> = LinkedHashMap()
        jsonMap["accounts_name"] = mUsername
        jsonMap["accounts_pass"] = password
        jsonMap["action"] = "noSkey"
        jsonMap["source_device"] = "android"
        jsonMap["mac_device"] = DeviceIdUtil.getDeviceId(activity.applicationContext)
        jsonMap["company_id"] = C.getCurrentCompanyId()
        jsonMap["equipment_systerm"] = "android"
        jsonMap["equipment_mode"] =  DeviceInfo.getSystemModel()
        jsonMap["equipment_version"] = DeviceInfo.getSystemVersion()
        jsonMap["equipment_uuid"] = DeviceConfig.getAndroidId(DhbApplication.instance)
        jsonMap["app_version"] =  AppUtils.getAppVersionTag()
        val linkedHashMap: MutableMap<String, String> = LinkedHashMap()
        linkedHashMap["c"] = "DingHuo"
        linkedHashMap["a"] = "getSkeyValue"
        // The login fields travel as one JSON string under "val", next to the "c" and "a" entries
        // of the outer form map.
        linkedHashMap["val"] = JsonUtil.map2Json(jsonMap)
        ZenviDexNet.doPost(activity, networkCallBack, url, ZenviDexNet.LOGINSUBMMIT, linkedHashMap)
    }

    @JvmStatic
    fun requestChooseCompany(activity: Activity, networkCallBack: NetworkCallback, skey: String, companyID: String) {
        val url = C.BaseUrl
        val jsonMap: MutableMap<String, String> = LinkedHashMap()
        jsonMap["skey"] = skey
        jsonMap["company_id"] = companyID
        jsonMap["action"] = "noSkey"
        jsonMap["equipment_systerm"] = "android"
        jsonMap["equipment_mode"] = DeviceInfo.getSystemModel()
        jsonMap["equipment_version"] = DeviceInfo.getSystemVersion()
        jsonMap["equipment_uuid"] = DeviceConfig.getAndroidId(DhbApplication.instance)
        jsonMap["app_version"] = AppUtils.getAppVersionTag()
        val linkedHashMap: MutableMap<String, String> = LinkedHashMap()
        linkedHashMap["c"] = "DingHuo"
        linkedHashMap["a"] = "chooseCompany"
        linkedHashMap["val"] = JsonUtil.map2Json(jsonMap)
        ZenviDexNet.doPostWithHandleError(activity, networkCallBack, url, ZenviDexNet.CHOOSECOMPANY, linkedHashMap)
    }
    @SuppressLint("CheckResult")
    private fun loadDomainForCompany(activity: Activity, companyId: String, call: Action) {
        // Saved here so loginWithDomain can later choose this same company after the domains have
        // changed.
        PrefsUtils.put(activity, "domain_lg_c", companyId)
        val companyIdToUse = companyId
        // doOnNext throws on an invalid model, which sends it to the error handler instead of
        // onDomainLoaded. doOnTerminate dismisses the loading dialog on both paths.
        convertResponse(ApiRegistry.passportApi.getDomain(companyIdToUse))
            .doOnTerminate { this.dismissLoading() }
            .doOnNext { validateDomain(it) }
            .subscribe({ result: DomainModel? ->
                onDomainLoaded(call, activity, result!!)
            }, { throwable: Throwable? ->
                onDomainError(activity, companyIdToUse, throwable!!)
            })
    }

    private fun dismissLoading() {
        LoadingDialog.dismiss()
    }

    private fun validateDomain(model: DomainModel) {
        if (!DomainManager.isDomainModelValid(model)) {
            throw IllegalArgumentException("域名配置错误")
        }
    }

    private fun onDomainLoaded(call: Action, activity: Activity, domainModel: DomainModel) {
        // The returned Boolean picks the branch. The broadcast to other processes happens in both
        // cases, before the branch.
        val update = DomainManager.updateDomains(domainModel)
        DomainChangeForSubProcess.sendDomainChange(domainModel)
        if (!update) {
            call.run()
        } else {
            resetSessionAndLogin(activity)
        }
    }

    /**
     * Clearing the session in gotoLogin means the user must sign in again with the default flow
     * after a failed domain load.
     */
    private fun onDomainError(activity: Activity, companyId: String, throwable: Throwable) {
        ErrorToaster.showErrorMessage(throwable)
        reportHostsError(activity, companyId)
        gotoLogin(activity)
    }

    private fun requestCompanyId(activity: Activity, skey: String, call: Action) {
        // The dialog shown here is dismissed by loadDomainForCompany once the domain request ends.
        LoadingDialog.show(activity, activity.getString(R.string.jiazaizhong_kh6))
        val url = C.BaseUrl
        val jsonMap = mapOf("skey" to skey, "version" to AppVersion.VERSION)
        val linkedHashMap = mapOf(
            "c" to "DingHuo",
            "a" to "getCompanyID",
            "val" to JsonUtil.map2Json(jsonMap)
        )
        // The callback receives the response together with the request type passed here.
        ZenviDexNet.doPostWithHandleError(activity, { type, o ->
            onCompanyIdReceived(activity, call, type, o)
        }, url, 2084, linkedHashMap)
    }

    @JvmStatic
    fun onCompanyIdReceived(activity: Activity, call: Action, type: Int, o: Any) {
        val value = JsonUtil.getJsonValue(o.toString(), "data", "company_id")
        // Only a JSON integer is accepted: "company_id": 57 loads domains for "57", while a string
        // value or a missing key yields null and nothing further happens.
        val companyId: Int? = if (value is Int) value else null
        if (companyId != null) {
            loadDomainForCompany(activity, companyId.toString(), call)
        }
    }

    private fun gotoLogin(activity: Activity) {
        // Clearing both stored keys forces the next screen to start without a session.
        PrefsUtils.put(activity, "p_skey", null)
        PrefsUtils.put(activity, "p_mskey", null)
        AppUtils.extraStringOne = null
        AppUtils.extraStringTwo = null
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    private fun chooseCompany(activity: Activity, sKey: String, companyID: String) {
        requestChooseCompany(activity, object : NetworkCallback {
            override fun networkSuccess(type: Int, o: Any?) {
                WeChatLoginPresenter.startHomeActivity(activity, sKey)
            }
        }, sKey, companyID)
    }

    private fun requestLoginConfig(activity: Activity) {
        val domainModel = DomainManager.domains
        // Requires DomainManager.domains to be set; the !! throws otherwise. A "dhb168-passport"
        // entry of X gives the URL X/login/mConf.
        val url = domainModel!!["dhb168-passport"] + "/login/mConf"
        val networkCallBack: NetworkCallback = object : NetworkCallback {
            override fun networkSuccess(type: Int, o: Any?) {
                val code =
                    JsonUtil.getJsonValue(
                        o.toString(),
                        "code"
                    )
                // A numeric 200 and a string "200" both match here, because the value is compared
                // through toString.
                if ("200" == (code?.toString() ?: null)) {
                    val key = JsonUtil.getJsonValue(
                        o.toString(),
                        "data", "key"
                    )?.toString()
                    // Without a public key the password cannot be encrypted, so the relogin stops
                    // silently.
                    if (key.isNullOrEmpty()) {
                        return
                    }
                    // Reads the credentials stored under domain_lg_a and domain_lg_p to replay the
                    // login without user input.
                    val mUsername = PrefsUtils.get(activity, "domain_lg_a")
                    val mPassword = PrefsUtils.get(activity, "domain_lg_p")
                    loginWithDomain(activity, key, mUsername, mPassword)
                }
            }
        }
        ZenviDexNet.doGet(activity, networkCallBack, url, ZenviDexNet.GETPRIVATEKEY)
    }

    private fun loginWithDomain(activity: Activity, sKey: String, mUsername: String, mPassword: String) {
        // Read before the request so the callback can choose the company that loadDomainForCompany
        // saved.
        val domainCompanyID = PrefsUtils.get(activity, "domain_lg_c")
        postLogin(activity, object : NetworkCallback {
            override fun networkSuccess(type: Int, o: Any?) {
                // A missing code becomes the string "null" and fails this check, so the callback
                // does nothing.
                if ("100" == JsonUtil.getJsonValue(o.toString(), "code").toString()) {
                    val jsonObject = JSONObject(o.toString()).getJSONObject("data")
                    val skey = jsonObject.getString("skey")
                    if (!StringUtils.isEmpty(skey)) {
                        // Type "M" goes straight to the M home screen with the login data. Any
                        // other type must first choose the saved company through chooseCompany.
                        if (jsonObject.getString("type") == "M") {
                            WeChatLoginPresenter.startMHomeActivity(activity, jsonObject, skey)
                        } else {
                            chooseCompany(activity, skey, domainCompanyID)
                        }
                    }
                }
            }
        }, sKey, mPassword, mUsername)
    }

    /**
     * This runs when updateDomains reports a change, so the old session keys are dropped before
     * logging in on the new domains.
     */
    private fun resetSessionAndLogin(activity: Activity) {
        PrefsUtils.put(activity, "p_skey", null)
        PrefsUtils.put(activity, "p_mskey", null)
        AppUtils.extraStringOne = null
        AppUtils.extraStringTwo = null
        requestLoginConfig(activity)
    }

    @SuppressLint("CheckResult")
    private fun reportHostsError(activity: Activity, companyID: String) {
            // Sends the company id with a fixed message to the passport error endpoint. A failure
            // of this report is only shown as a toast.
            val jsonMap = mapOf("companyID" to companyID, "content" to "请求url错误")
            convertResponse(
                ApiRegistry.passportApi.reportError(jsonMap)
            )
                .subscribe({ o: Any? ->
                    val jsonStr = JsonUtil.toJsonString(o)
                    "reportHostsError: $jsonStr"
                }, { e ->
                    ErrorToaster.showErrorMessage(
                        e
                    )
                })
    }

}
