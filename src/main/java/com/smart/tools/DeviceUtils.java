/*
 * Tells whether a package is installed by asking the package manager for its info.
 */
package com.smart.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed applications.
 */
public class DeviceUtils {

    /** Whether the package is installed. */
    public static boolean checkPackage(String packageName, Context context) {
        // A null or empty name is answered false without asking the package manager.
        if (packageName == null || packageName.length() == 0)
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
