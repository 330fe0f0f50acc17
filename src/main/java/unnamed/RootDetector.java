/*
 * Extends RootBeer with a package check that takes a caller's list instead of RootBeer's own
 * lists, using the context kept at construction.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.scottyab.rootbeer.RootBeer;

import java.util.List;

/** RootBeer's checks, with the package check MyApp.isDeviceRooted calls on its own lists. */
public final class RootDetector extends RootBeer {
    public final Context context;

    public RootDetector(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isAnyPackageInstalled(List<String> packages) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // this return means the package is installed. An empty list yields false.
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
