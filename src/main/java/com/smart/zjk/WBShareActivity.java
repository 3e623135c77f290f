/*
 * An activity that inherits all its behaviour from WBShareCallBackActivity, adding nothing.
 */
package com.smart.zjk;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
