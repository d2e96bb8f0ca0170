/*
 * Callback that ReadFromCloud invokes with the requested key and the JSON value read for it.
 */
package com.talvenix.social.core;

import org.json.JSONObject;

public interface OnLoadFromCloudListener {
    void onComplete(String key, JSONObject data);
}
