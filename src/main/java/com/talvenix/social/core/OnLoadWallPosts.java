/*
 * Callback with a success path carrying a VK SDK post array and an error path with no arguments.
 */
package com.talvenix.social.core;

import com.vk.sdk.api.model.VKPostArray;

public interface OnLoadWallPosts {
    void onComplete(VKPostArray post);
    void onError();
}
