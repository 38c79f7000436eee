/*
 * Decides whether algorithmic darkening is on for WebView content. The parent class's answer is
 * used as it stands when it is false or when the device runs API 29 or later. On older releases a
 * true answer also needs the current WebView package's version name to start with a number of at
 * least 105. isDefault reports on only from API 33.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlgorithmicDarkeningFeature extends DebugGatedFeature {
    public AlgorithmicDarkeningFeature() {
        super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
    }

    /**
     * Matches only the run of digits at the very start of the input, so a version name such as
     * "110.0.1" yields 110.
     */
    public final Pattern versionPattern = Pattern.compile("\\A\\d+");

    @Override
    public final boolean isDefault() {
        return (Build.VERSION.SDK_INT >= 33);
    }

    @Override
    public final boolean isEnabled() {
        boolean enabled = super.isEnabled();

        // A false result, or any release at API 29 or later, skips the WebView version check.
        if (!enabled || Build.VERSION.SDK_INT >= 29) {
            return enabled;
        } else {
            int value = ScriptInjectorUtil.marker;

            PackageInfo webviewPackageInfo = WebView.getCurrentWebViewPackage();
            // With no current WebView package the feature is reported as off.
            if (webviewPackageInfo == null) {
                return false;
            } else {
                enabled = false;
                Matcher matcher = versionPattern.matcher(webviewPackageInfo.versionName) ;
                // A version name that does not begin with a digit leaves the result false.
                if (matcher.find()) {
                    String substring = webviewPackageInfo.versionName.substring(matcher.start(), matcher.end());
                    value = Integer.parseInt(substring);
                    if (value >= 105) enabled = true;
                }
                return enabled;
            }
        }
    }
}
