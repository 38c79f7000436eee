/*
 * Decides whether an Activity comes from an advertising SDK. Its full class name is first checked
 * against a fixed list of package prefixes, and only if none match is its simple class name
 * searched for ad-view tokens.
 */
package unnamed;

import android.app.Activity;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AdActivityDetector {
    public static final ArrayList adSdkPackagePrefixes;
    public static final SafeRegex adViewClassPattern;

    static {
        Iterable strings = ListUtilsKt.listOf(new String[]{"", "", "", "", "com.mopub", "com.applovin", "com.ironsource", "", "", "com.startapp", "com.chartboost", "com.vungle", "com.inmobi", "com.bytedance", "com.pangle", "com.mintegral", "com.amazon.device.ads", "com.yandex.mobile.ads"});
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(strings, 10));
        Iterator it = strings.iterator();
        while (it.hasNext()) {
            // Each prefix gets a trailing dot, so it matches only whole package segments and never
            // a longer package that merely starts with the same letters.
            arrayList.add(((String) it.next()) + ".");
        }
        adSdkPackagePrefixes = arrayList;
        // The lookahead rejects a token followed by a lowercase letter, so BannerAdView and
        // AdViewHolder match but AdViewer does not.
        adViewClassPattern = new SafeRegex("(?:AdView|AdLayout|AdContainer|AdChoices)(?!\\p{Ll})");
    }

    public static final boolean isAdActivity(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "");
        Class<?> cls = activity.getClass();
        String name = cls.getName();
        Iterator it = adSdkPackagePrefixes.iterator();
        while (it.hasNext()) {
            if (StringOps.startsWith(name, (String) it.next(), false)) {
                return true;
            }
        }
        return adViewClassPattern.pattern.matcher(cls.getSimpleName()).find();
    }
}
