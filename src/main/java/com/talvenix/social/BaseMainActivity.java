package com.talvenix.social;

/**
 * Base of the app's main screen. Its subclass sets its content view before calling onCreate, so
 * this class sets none.
 */
public class BaseMainActivity extends BaseActivity {
}
