/*
 * Keeps the active environment code and host map in a DomainModel, persisted as JSON under the
 * "domain" preference, and pushes three of those hosts into C. init must run first, since
 * domainModel is lateinit and domains reads it. updateDomains rebuilds the hosts from DomainConfig
 * for a new environment, overlays the caller's hosts, saves the model and reports whether the
 * environment changed.
 */
package com.rs.dhb.tools.okhttp.domain

import com.google.gson.Gson
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.C
import prefs.PrefsUtils
import prefs.ToastUtils

object DomainManager {

    @JvmStatic
    lateinit var domainModel: DomainModel

    @JvmStatic
    val domains: MutableMap<String, String>?
        get() = domainModel.hosts

    @JvmStatic
    fun init(application: DhbApplication) {
        DomainChangeForSubProcess.registerReceiver(application)
        domainModel = try {
            val mString = PrefsUtils.getString(DhbApplication.instance, "domain")
            // A missing preference makes fromJson return null, and the elvis falls back to an
            // empty model. Malformed JSON throws and is caught below.
            Gson().fromJson(mString, DomainModel::class.java) ?: DomainModel()
        } catch (e: Exception) {
            DomainModel()
        }

        domainModel.hosts = domainModel.hosts ?: mutableMapOf()

        val existingEnvs = ENV.values().map { it.name }
        // A null or unknown stored envCode becomes online, so ENV.valueOf below always gets a real
        // name.
        if (domainModel.envCode !in existingEnvs) {
            domainModel.envCode = ENV.online.name
        }

        try {
            // Stored hosts win over the table, so hosts saved by updateDomains survive a restart.
            if (domainModel.hosts.isNullOrEmpty()) {
                loadHostsForEnv(ENV.valueOf(domainModel.envCode!!))
            } else {
                applyBaseUrls()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("dynamic domain init err !")
        }
    }

    private fun loadHostsForEnv(env: ENV) {
        DomainConfig.DOMAIN_CONFIG.forEach { (key, value) ->
            domainModel.hosts!![key] = value[env] ?: ""
        }
        applyBaseUrls()
    }

    private fun applyBaseUrls() {
        C.BaseUrl = domainModel.hosts!!["dhb168-api"] + "/api.php"
        C.H5Url = domainModel.hosts!!["dhbfront-mobile"]
        C.WeChatPayUrl = domainModel.hosts!!["deprecated_domain_store"]
    }

    /**
     * 更新域名配置
     */
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun updateDomains(newDomains: DomainModel): Boolean {
        if (!isValidEnvCode(newDomains.envCode)) {
            throw IllegalArgumentException("envCode is not exist")
        }

        // Clearing first drops keys that an earlier overlay added but the table lacks.
        domainModel.hosts!!.clear()
        // envCode was checked above, so the !! holds and valueOf finds a matching constant.
        val changeToEnv = ENV.valueOf(newDomains.envCode!!)

        val mMapHostNames = newDomains.hosts


        loadHostsForEnv(changeToEnv)
        if(mMapHostNames != null && mMapHostNames.isNotEmpty()) {
            for (entry in mMapHostNames) {
                domainModel.hosts!![entry.key] = entry.value
            }
            applyBaseUrls()
        }

        // Compared before envCode is overwritten on the next line.
        val isEnvChange = domainModel.envCode != newDomains.envCode
        domainModel.envCode = newDomains.envCode
        PrefsUtils.putString(DhbApplication.instance, "domain", Gson().toJson(domainModel))
        return isEnvChange
    }

    fun isValidEnvCode(envCode: String?): Boolean {
        return envCode in ENV.values().map { it.name }
    }

    fun isDomainModelValid(domainModel: DomainModel?): Boolean {
        return isValidEnvCode(domainModel?.envCode) && !domainModel?.hosts.isNullOrEmpty()
    }
}
