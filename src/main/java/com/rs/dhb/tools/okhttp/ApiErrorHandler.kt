/*
 * Turns failures from Retrofit and RxJava calls into error Observables that carry an ApiException
 * with a status code and user-facing text, and logs the user out on authentication failures.
 * handleError sorts a throwable by type. HTTP errors go to mapHttpException, or to a
 * caller-supplied interceptor such as mapHttpError. Timeouts and connection failures get fixed
 * messages. Logging out clears the stored session keys and sends the current activity to the login
 * screen, or to a home activity started with a login extra.
 */
package com.rs.dhb.tools.okhttp

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.rs.push.R
import com.rs.dhb.base.app.AppUtils
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.home.activity.HomeActivity
import com.rs.dhb.login.activity.LoginActivity
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import prefs.PrefsUtils
import retrofit2.HttpException
import rs.dhb.manager.home.activity.MHomeActivity

class ApiErrorHandler {
    companion object {

        fun <T> handleError(
            e: Throwable,
            interceptHandleHttpException: ((HttpException) -> ObservableSource<BaseResponse<T>>)? = null
        ): ObservableSource<out BaseResponse<T>> {
            return when (e) {
                is HttpException -> {
                    // A non-null interceptor replaces the default mapping entirely, so
                    // mapHttpException and its immediate logout are skipped.
                    if (interceptHandleHttpException == null) {
                        mapHttpException<T>(e)
                    } else {
                        interceptHandleHttpException.invoke(e)
                    }
                }

                is SocketTimeoutException -> errorObservable<T>(
                    ApiException(
                        HttpStatusCode.TIMEOUT.code.toLong(),
                        DhbApplication.instance.getString(R.string.request_timed_out)
                    )
                )

                is ConnectException, is UnknownHostException -> errorObservable<T>(
                    ApiException(
                        HttpStatusCode.NO_NETWORK.code.toLong(),
                        DhbApplication.instance.getString(R.string.network_unavailable)
                    )
                )

                else -> errorObservable<T>(
                    ApiException(
                        HttpStatusCode.UNKNOWN.code.toLong(),
                        DhbApplication.instance.getString(R.string.unknown_error_occurred)
                    )
                )
            }
        }

        /**
         * Only when the status maps to BAD_REQUEST does this read the first entry of the body's
         * errors array, taking its message and extensions.code. Empty bodies and other statuses
         * pass the original HttpException through. Example: code UNAUTHENTICATED with message
         * "Token expired" gives ApiException(statusCode, "Token expired") and a logout 500 ms
         * later, while any other code gives the generic unknown-error text.
         */
        fun <T> mapHttpError(e: HttpException): ObservableSource<BaseResponse<T>> {
            val statusCode = e.code().toLong()
            val defaultMsg =
                DhbApplication.instance.getString(R.string.unknown_error_occurred)
            // OkHttp response bodies are one-shot, so this read consumes the body.
            val responseBody = e.response()?.errorBody()?.string()
            if (responseBody.isNullOrEmpty()) {
                return errorObservable(e)
            }
            val status = HttpStatusCode.fromCode(statusCode)
            if (status == HttpStatusCode.BAD_REQUEST) {
                val errorObject =
                    JSONObject(responseBody).getJSONArray("errors").getJSONObject(0)
                val errMsg = errorObject.getString("message")
                val code = errorObject.getJSONObject("extensions").getString("code")
                val message = buildString {
                    append("errMsg: ")
                    append(defaultMsg)
                    append(", code: ")
                    append(code)
                }
                var finalMsg = defaultMsg
                if (code == "UNAUTHENTICATED") {
                    // Logout is deferred to the main thread, because this runs wherever the
                    // upstream error is delivered, which in handleResponseOnMain is before the hop
                    // to the main thread.
                    scheduleLogout()
                    finalMsg =
                        errMsg ?: DhbApplication.instance.getString(R.string.account_logged_in_elsewhere)
                }
                return errorObservable<T>(ApiException(statusCode, finalMsg))
            }
            return errorObservable(e)
        }

        // 延迟 500 毫秒后在主线程执行登出
        private fun scheduleLogout() {
            // The timer fires on RxJava's computation scheduler, and observeOn moves the logout
            // onto the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { logout() }
        }

        /**
         * NOT_LOGIN and UNAUTHORIZED log out at once and get the logged-in-elsewhere text. After
         * that, a non-empty body parsed as BaseResponse overrides the text with its message when
         * that message is non-null. For example, a 500 with body {"message":"Out of stock"} yields
         * ApiException(500, "Out of stock").
         */
        private fun <T> mapHttpException(e: HttpException): ObservableSource<BaseResponse<T>> {
            return try {
                val statusCode = e.code().toLong()
                var finalMsg = DhbApplication.instance.getString(R.string.unknown_error_occurred)
                val status = HttpStatusCode.fromCode(statusCode)
                if (status == HttpStatusCode.NOT_LOGIN || status == HttpStatusCode.UNAUTHORIZED) {
                    finalMsg =
                        DhbApplication.instance.getString(R.string.account_logged_in_elsewhere)
                    // Logout runs on the calling thread before the body is parsed, so it still
                    // happens if parsing later throws.
                    logout()
                }
                val errMsg = e.response()?.errorBody()?.string()
                if (errMsg != null && errMsg.isNotEmpty()) {
                    val baseResponse = Gson().fromJson(errMsg, BaseResponse::class.java)
                    finalMsg = baseResponse.message ?: finalMsg
                }
                errorObservable<T>(ApiException(statusCode, finalMsg))
            } catch (error: Exception) {
                errorObservable(e)
            }
        }

        private fun logout() {
            // Uses the activity the application tracks as current; when there is none, logout does
            // nothing.
            val activity = DhbApplication.instance!!.currentActivityRef?.get()
            if (activity != null) {
                redirectToLogin(activity)
            }
        }

        fun redirectToLogin(currentActivity: Activity) {
            PrefsUtils.saveValue(currentActivity, "p_skey", null)
            PrefsUtils.saveValue(currentActivity, "p_mskey", null)
            val activityClass =
                if (currentActivity is HomeActivity || currentActivity is MHomeActivity) {
                    AppUtils.extraStringOne = null
                    AppUtils.extraStringTwo = null
                    currentActivity.startActivity(
                        Intent(
                            currentActivity,
                            LoginActivity::class.java
                        )
                    )
                    currentActivity.finish()
                    return
                } else if (AppUtils.extraStringOne != null) {
                    HomeActivity::class.java
                } else {
                    MHomeActivity::class.java
                }
            AppUtils.extraStringOne = null
            AppUtils.extraStringTwo = null
            val intent = Intent(currentActivity, activityClass)
            // The chosen home activity is started with login=true, and the current activity is not
            // finished on this path.
            intent.putExtra("login", true)
            currentActivity.startActivity(intent)
        }

        /**
         * Gives every branch of handleError the same response-typed error Observable.
         */
        private fun <T> errorObservable(e: Throwable): Observable<BaseResponse<T>> {
            return Observable.error(e)
        }
    }
}
