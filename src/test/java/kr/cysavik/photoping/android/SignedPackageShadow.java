package kr.cysavik.photoping.android;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager, as a device's: an installed package is signed. Robolectric installs
 * the app unsigned, so a package asked for with GET_SIGNATURES gets a signature made from its name.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageShadow extends ShadowApplicationPackageManager {

	@Override
	@Implementation
	protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		PackageInfo info = super.getPackageInfo(packageName, flags);
		if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
			info.signatures = new Signature[] { new Signature(packageName.getBytes()) };
		}
		return info;
	}
}
