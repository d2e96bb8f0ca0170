/*
 * Callback handed to GetCloudKeys that receives the resulting list of key strings.
 */
package com.talvenix.social.core;

import java.util.ArrayList;

public interface OnGetCloudKeys {
    void onComplete(ArrayList<String> keys);
}
