/*
 * Gives the screen width in pixels and converts dp to pixels for the current display.
 */
package com.smart.tools;

import android.content.Context;

import com.smart.view.BarItem;

/**
 * Screen measures.
 */
public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Gives the same result as CommonUtil.dip2px, since both go to BarItem.
        return BarItem.dip2px(context, dp);
    }

}
