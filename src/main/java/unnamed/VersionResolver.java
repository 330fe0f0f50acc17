/*
 * Reads the app's own version name from the package manager, through one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionResolver {
    public static final VersionResolver INSTANCE = new VersionResolver();

    public String resolve(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version name falls back to empty.
            return "";
        }
    }
}
