/*
 * CaptureHelper hook that reads a package's signatures from the PackageInfo that PackageManager
 * returns for it.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureReader extends CaptureHelper {
    public PackageSignatureReader(int value) {
        super(value);
    }

    @Override // unnamed.CaptureHelper
    public final Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        // An unknown package name throws NameNotFoundException to the caller.
        PackageInfo packageInfo = packageManager.getPackageInfo(str, 64);
        return packageInfo.signatures;
    }
}
