package com.daltanix.app.ui.base;

import android.app.Activity;

/**
 * 界面基类
 */
public class ESBaseActivity extends Activity {
}
