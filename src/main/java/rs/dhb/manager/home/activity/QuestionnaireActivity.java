/*
 * Opens a questionnaire page in the shared web activity, with a title from resources. Its client
 * records the first user-initiated POST request by writing "true" under the current account id in
 * the "questionnaire" preferences.
 */
package rs.dhb.manager.home.activity;

import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.WebViewClient;
import com.rs.push.R;
import com.rs.dhb.base.activity.BaseWebActivity;

/**
 * Desc 问卷调查页面
 */
public class QuestionnaireActivity extends BaseWebActivity {
    @NonNull
    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Belongs to one client instance, so the record is written at most once per client.
            private boolean commited = false;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls shouldInterceptRequest off the UI thread, so the flag check and
                // set are locked together.
                synchronized (this) {
                    // hasGesture leaves out POSTs that scripts send without a user action.
                    if (!commited && request.hasGesture() && "POST"
                            .equals(request.getMethod())) {
                        commited = true;
                        SharedPreferences preferences = getSharedPreferences("questionnaire", MODE_PRIVATE);
                        preferences.edit().putString(MHomeActivity.systemInfo.getAccounts_id(), "true").apply();
                    }
                }

                // The request goes on unchanged; the hook only observes it.
                return super.shouldInterceptRequest(view, request);
            }
        };
    }

    @Nullable
    @Override
    protected String getUrl() {
        return "https://www.wenjuan.com/s/uA3ENrU/";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.questionnaire_with_gift);
    }
}
