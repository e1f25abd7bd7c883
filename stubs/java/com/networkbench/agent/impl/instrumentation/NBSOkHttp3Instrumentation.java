/* Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: it records nothing and just does the plain work the wrapped call stands for. */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {
    public static OkHttpClient init() {
        return new OkHttpClient.Builder().build();
    }
}
