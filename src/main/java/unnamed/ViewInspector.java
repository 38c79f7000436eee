/*
 * Walks Android view hierarchies for occlusion checks. One method gathers views that are instances
 * of a class read from PlatformViewLookup.flutterView, another labels the first visible view that
 * may cover a target, and a third gives a view's on-screen bounds. Labels are prefixed
 * platform_view_ for visible children of the target itself and native_view_ for other views; null
 * means nothing blocking was found.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Set;

public abstract class ViewInspector {

	/**
	 * Classes of the target's children that are never reported; resolved lazily on first use.
	 */
	public static final LazyValue excludedViewClasses =
			SdkHelpers.newLazyValue(OcclusionDiagnostics.OCCLUSION_CLASSES);


	public static void collectViewsOfType(View root, ArrayList collected) {
		Class platformViewClass = (Class) PlatformViewLookup.flutterView.getValue();
		// A matching view is collected and its children are not searched; when the class is
		// unavailable (null), nothing matches and the walk visits every view without collecting
		// any.
		if (platformViewClass != null && platformViewClass.isInstance(root)) {
			collected.add(root);
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = group.getChildAt(i);
				Preconditions.checkExpressionNotNull(child, "getChildAt(...)");
				collectViewsOfType(child, collected);
			}
		}
	}

	public static String describeBlockingView(View candidate, View target) {
		// Hidden or zero-sized views cannot block anything; visibility 0 is View.VISIBLE.
		if (candidate.getVisibility() != 0
				|| candidate.getWidth() <= 0
				|| candidate.getHeight() <= 0) {
			return null;
		}

		// When the walk reaches the target, only its own visible children are inspected, and the
		// first whose class is not excluded is reported, e.g. a visible child of class Foo yields
		// platform_view_Foo.
		if (candidate == target) {
			ViewGroup group = null;
			if (candidate instanceof ViewGroup) {
				group = (ViewGroup) candidate;
			}

			if (group != null) {
				int childCount = group.getChildCount();

				for (int i = 0; i < childCount; i++) {
					View child = group.getChildAt(i);
					if (child.getVisibility() != 0) {
						continue;
					}

					Set<Class> excluded = (Set) ViewInspector.excludedViewClasses.getValue();
					Class childClass = child.getClass();
					if (excluded.contains((Object) childClass)) {
						continue;
					}

					return "platform_view_" + child.getClass().getSimpleName();
				}
			}

			return null;
		}

		if (candidate instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) candidate;
			ViewParent parent = target.getParent();
			boolean targetInSubtree = false;

			// Climbs the target's parents to decide whether candidate contains it. If it does, the
			// children are searched in index order, stopping at the first label, and an ancestor
			// is never reported as itself.
			while (parent != null) {
				if (parent == group) {
					targetInSubtree = true;
					break;
				}
				parent = parent.getParent();
			}

			if (targetInSubtree) {
				int childCount = group.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = group.getChildAt(i);
					Preconditions.checkExpressionNotNull(child, "getChildAt(...)");
					String childOccluder = ViewInspector.describeBlockingView(child, target);
					if (childOccluder != null) {
						return childOccluder;
					}
				}
				return null;
			}
		}

		// A view that does not contain the target is reported as itself, including groups, unless
		// it is the status-bar or navigation-bar background.
		if (candidate.getId() == android.R.id.statusBarBackground
				|| candidate.getId() == android.R.id.navigationBarBackground) {
			return null;
		}

		return "native_view_" + candidate.getClass().getSimpleName();
	}

	public static android.graphics.Rect getScreenRect(View view) {
		// Bounds come from the top-left screen position plus width and height, e.g. a 100x50 view
		// at (10, 20) gives Rect(10, 20, 110, 70).
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = view.getWidth() + left;
		int bottom = location[1] + view.getHeight();
		return new android.graphics.Rect(left, top, right, bottom);
	}

}
