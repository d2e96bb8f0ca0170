/*
 * Callback that receives a list of User objects together with an int count.
 */
package com.talvenix.social.core;

import com.talvenix.social.User;

import java.util.List;

public interface OnGetUsersListener {
    void onComplete(List<User> users, int count);
}
