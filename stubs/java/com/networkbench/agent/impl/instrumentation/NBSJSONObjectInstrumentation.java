/* Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: it records nothing and just does the plain work the wrapped call stands for. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static String toString(JSONObject json) {
        return json.toString();
    }
}
