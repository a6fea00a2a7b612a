/*
 * Gates push-notification deep links on login state and the current company. routePushIntent
 * stores a copy of a data-bearing Intent in waitOpenIntent and redirects to login or company
 * selection when a check fails. resumeWaitingIntent later starts that stored Intent once the saved
 * companyid equals the link's companyId query parameter. waitOpenIntent is the state shared by the
 * two calls and is cleared only after a successful resume.
 */
package com.rs.dhb.push.tencent

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.login.activity.ChoiseProviderActivity
import com.rs.dhb.login.activity.LoginActivity
import util.StringUtils
import prefs.PrefsUtils

/**
 * 推送 Intent 分发与等待打开入口。
 *
 * 用于在推送跳转前做登录态、公司切换等前置校验，并在条件满足后继续原始跳转。
 */
object PushIntentRouter {

    /**
     * 处理推送点击 Intent。
     *
     * 当用户尚未登录或当前公司上下文不匹配时，会缓存原始 Intent，并跳转到对应前置页面。
     *
     * @param intent 推送点击接收到的跳转 Intent
     * @param activity 当前承接推送跳转的页面
     * @return 是否允许继续执行原始跳转
     */
    @JvmStatic
    fun routePushIntent(intent: Intent, activity: Activity): Boolean {
        var retValue = true
        // Intents without data pass through untouched and return true.
        if (intent.data != null) {
            // Only the action and data URI are copied, so the incoming Intent's extras and flags
            // are not kept.
            val myIntent = Intent(intent.getAction(), intent.getData())
            // An empty AppUtils.extraStringOne sends the user to LoginActivity in a fresh task and
            // blocks the original jump.
            if (StringUtils.isEmpty(AppUtils.extraStringOne)) {
                waitOpenIntent = myIntent
                val i = Intent(activity, LoginActivity::class.java)
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(i)
                retValue = false
            } else {
                val data = intent.getData()
                val companyid = PrefsUtils.getString(DhbApplication.appContext, "companyid")
                val company_id = data!!.getQueryParameter("companyId")
                // With no saved companyid the link opens whatever its companyId is. For example,
                // saved "12" with companyId "15" goes to ChoiseProviderActivity, while an empty
                // saved value lets the link through.
                if (!StringUtils.isEmpty(companyid)) {
                    if (companyid != company_id) {
                        val i = Intent(activity, ChoiseProviderActivity::class.java)
                        i.putExtra("isfirst", false)
                        i.putExtra("from", "push")
                        i.putExtra("company_id", company_id)
                        i.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        )
                        activity.startActivity(i)
                        activity.finish()
                        waitOpenIntent = myIntent
                        retValue = false
                    }
                }
            }
        }
        return retValue
    }

    /**
     * 如存在等待执行的推送跳转，则尝试在当前公司上下文满足后继续打开。
     *
     * @param context 当前用于继续跳转的 Context
     */
    @JvmStatic
    fun resumeWaitingIntent(context: Context) {
        val intent = waitOpenIntent
        if (intent != null && intent.getData() != null) {
            val data = intent.getData()
            val companyid = PrefsUtils.getString(DhbApplication.appContext, "companyid")
            val company_id = data!!.getQueryParameter("companyId")
            // A link without a companyId parameter yields null here, so it can never equal a
            // non-null saved companyid and stays pending.
            if (companyid == company_id) {
                context.startActivity(intent)
                waitOpenIntent = null
            }
        }
    }

    @JvmStatic
    var waitOpenIntent: Intent? = null
}
