/*
 * Handles the confirming button of the cache dialog: it deletes three on-disk stores, then resets
 * the size label without measuring again.
 */
package unnamed;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.tools.FileUtil;
import com.smart.vod.VodSettingActivity;

/** "Clear" in VodSettingActivity's cache dialog: empties the picture cache, downloads and collections. */
public class ClearCacheClickListener implements DialogInterface.OnClickListener {

    private final VodSettingActivity activity;

    public ClearCacheClickListener(VodSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageLoader.getInstance().clearDiskCache();
        FileUtil.deleteFile(FileUtil.APK_PATH);
        FileUtil.deleteFile(FileUtil.COLLEC);
        // The label gets a fixed zero text, not a size computed after the deletions.
        VodSettingActivity.getCacheSizeText(activity).setText("0.00M");
    }
}
