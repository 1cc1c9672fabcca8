// Stand-in for the Tingyun APM agent's traced WebViewClient (not served): a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
