// Stand-in for AgentWeb (com.just.agentweb) WebViewClient: the web view client an AgentWeb page is given;
// here a plain android.webkit.WebViewClient that subclasses extend.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
