/*
 * Holds the signed-in account and its permission list as process-wide mutable state, empty until
 * assigned.
 */
package session

import com.rs.dhb.tools.okhttp.response.AccountInfo

import rs.dhb.manager.home.model.PrivilegesModelResult

object UserSession {
    @JvmStatic
    var mAccountInfo: AccountInfo? = null

    @JvmStatic
    var permissions: List<PrivilegesModelResult.AllPermission> = listOf()
}
