/*
 * Holds the string lists that the root checks use. Each array is public and mutable, so a change
 * made by any caller is seen by every other caller. getBinaryPaths builds a fresh array on each
 * call instead.
 */
package unnamed;

/** RootBeer 0.1.0's lists (its Const is not public). */
public final class RootConstants {
    /**
     * Package names for the installed-package check. RootDetector.isAnyPackageInstalled returns
     * true as soon as any one of a list is found.
     */
    public static final String[] ROOT_PACKAGES = {"com.noshufou.android.su", "com.noshufou.android.su.elite",
            "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global", "com.alephzain.framaroot"};

    /**
     * A second list of package names, passed on its own to the same installed-package check.
     */
    public static final String[] RISKY_PACKAGES = {"com.koushikdutta.rommanager", "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher", "com.chelpus.lackypatch", "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro", "com.android.vending.billing.InAppBillingService.COIN",
            "com.android.vending.billing.InAppBillingService.LUCK", "com.chelpus.luckypatcher", "com.blackmartalpha",
            "org.blackmart.market", "com.allinone.free", "com.repodroid.app", "org.creeplays.hack", "com.baseappfull.fwd",
            "com.zmapp", "com.dv.marketmod.installer", "org.mobilism.android", "com.android.wp.net.log",
            "com.android.camera.update", "cc.madkite.freedom", "com.solohsu.android.edxp.manager",
            "org.meowcat.edxposed.manager", "com.xmodgame", "com.cih.game_cih", "com.charles.lpoqasert",
            "catch_.me_.if_.you_.can_"};

    /**
     * Absolute directory paths with no trailing slash, unlike the entries of getBinaryPaths.
     */
    public static final String[] PROTECTED_MOUNT_PATHS = {"/system", "/system/bin", "/system/sbin", "/system/xbin",
            "/vendor/bin", "/sbin", "/etc"};

    /** The directories su may be in, each ending in '/'. */
    public static String[] getBinaryPaths() {
        // A new array on each call, so a caller may change its copy without touching later
        // results.
        return new String[]{"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
                "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
                "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};
    }
}
