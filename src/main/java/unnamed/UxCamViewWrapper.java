/*
 * Wraps one untyped value that each method reads as a different type: buildUrl treats data as a
 * Map from region code to URL template, isOccluded treats it as a List of UXCamOccludeView, and
 * get returns it unchanged. collectChildViews is the recursive helper that isOccluded uses to
 * gather every descendant of an occluded view.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.uxcam.screenaction.models.UXCamOccludeView;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UxCamViewWrapper implements Marker2 {
    public Object data;

    public UxCamViewWrapper() {}

    public UxCamViewWrapper(Object data) {
        this.data = data;
    }

    /**
     * Adds descendants in depth-first pre-order, each child before its own children; a null view
     * or one that is not a ViewGroup adds nothing.
     */
    public static void collectChildViews(View view, ArrayList<View> children) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                Preconditions.checkNotNull(childAt);
                children.add(childAt);
                collectChildViews(childAt, children);
            }
        }
    }

    /**
     * Region resolution: the UXCamServerRegion manifest metadata value picks a ServerRegion by its
     * code, PRODUCTION is used when no code matches, and the template falls back to the
     * "production" map entry when the chosen region has none.
     */
    public String buildUrl(String region, String subDomain) {
        ServerRegion serverRegion;
        String regionCode = "";
        try {
            Context context = AppContextHolder.getContext();
            PackageManager packageManager;
            ApplicationInfo applicationInfo;
            // A missing context or package manager leaves the metadata lookup empty, and
            // NameNotFoundException is caught, so in both cases regionCode keeps its default.
            if (context == null || (packageManager = context.getPackageManager()) == null) {
                applicationInfo = null;
            } else {
                applicationInfo = packageManager.getApplicationInfo(AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            }
            BaseBundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
            String configuredRegion;
            if (bundle != null) {
                configuredRegion = bundle.getString("UXCamServerRegion");
            } else {
                configuredRegion = null;
            }
            if (configuredRegion != null) {
                regionCode = configuredRegion;
            }
        } catch (PackageManager.NameNotFoundException unused) {
            // no metadata: the default region is used
        }

        ServerRegion[] values = ServerRegion.values();
        int length = values.length;

        int i = 0;
        while (true) {
            if (i >= length) {
                serverRegion = null;
                break;
            }
            serverRegion = values[i];
            if (serverRegion.regionCode.equals(regionCode)) {
                break;
            }
            i++;
        }
        if (serverRegion == null) {
            serverRegion = ServerRegion.PRODUCTION;
        }
        String template = (String) ((Map) this.data).get(serverRegion.regionCode);
        if (template == null) {
            template = (String) ((Map) this.data).get("production");
        }
        // A map with neither the region's entry nor a "production" entry fails here.
        Preconditions.checkNotNull(template);
        // An empty region becomes "us": for example the template "{subDomain}-{region}" with
        // region "" and subDomain "api" yields "api-us".
        return StringOps.replace(StringOps.replace(template, "{region}", StringUtils.isEmpty(region) ? "us" : region), "{subDomain}", subDomain);
    }

    @Override public Object get() {
        return this.data;
    }

    public boolean isOccluded(View view) {
        Iterable<UXCamOccludeView> occludeViews = (Iterable<UXCamOccludeView>) this.data;
        // First pass resolves each occluded view's Reference to its view; a missing reference or
        // one that has been cleared adds null.
        ArrayList<View> views = new ArrayList<View>(CollectionUtils.collectionSizeOrDefault(occludeViews, 10));
        for (UXCamOccludeView occludeView : occludeViews) {
            Reference<View> viewRef = (Reference<View>) occludeView.getView();
            views.add(viewRef != null ? (View) viewRef.get() : null);
        }
        // a view inside the hierarchy of an occluded view counts as occluded too
        if (!views.contains(view)) {
            // Second pass requires data to be a List, rebuilds each occluded view's full
            // descendant list, and returns true at the first one that contains the view.
            for (Iterator<UXCamOccludeView> iterator = ((List) this.data).iterator(); iterator.hasNext(); ) {
                UXCamOccludeView next = iterator.next();
                ArrayList<View> children = new ArrayList<>();
                collectChildViews(next.getView() != null ? (View) ((Reference) next.getView()).get() : null, children);
                ArrayList<View> childViews = new ArrayList<View>(CollectionUtils.collectionSizeOrDefault(children, 10));
                int size = children.size();
                for (int i = 0; i < size; i++) {
                    childViews.add((View) children.get(i));
                }
                if (childViews.contains(view)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
