package com.smart.activity;

import io.vov.vitamio.swiperbacklayout.app.SwipeBackActivity;

/**
 * Base of the app's screens: a FragmentActivity with the swipe-back switch
 * (setSwipeBackEnable) of SwipeBackActivity.
 */
public class BaseActivity extends SwipeBackActivity {

}
