/*
 * Builds the list of window roots on screen, each recorded as a root view with its on-screen rect
 * and a copy of its window layout params. The roots come from WindowInspector's global window
 * views, keeping those that are shown and whose root has WindowManager.LayoutParams. Afterwards
 * the activity's decor root is appended if no collected entry is it or shares its root. If the
 * inspector call throws, the list starts empty, and the decor fallback may be its only entry.
 */
package com.uxcam.screenaction.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import unnamed.FailureResult2;
import unnamed.ListUtils;
import unnamed.Preconditions;
import unnamed.SdkHelpers;
import unnamed.ResultUtils;
import unnamed.ViewRootData;

/**
 * Collects window root views via [WindowInspector] (API 29+), adding the
 * activity's decor view when it is not already among them.
 */
public final class AndroidWindowRootsSource {

    @Nullable
    private final ViewRootData toRootData(@NonNull View view) {
        // A view that is not shown yields no entry.
        if (!view.isShown()) return null;

        View root = view.getRootView();
        if (root == null) {
            root = view;
        }

        ViewGroup.LayoutParams params = root.getLayoutParams();
        WindowManager.LayoutParams layoutParams =
                (params instanceof WindowManager.LayoutParams)
                        ? (WindowManager.LayoutParams) params
                        : null;
        // A root whose params are not window layout params yields no entry.
        if (layoutParams == null) return null;

        // The params are copied, so later changes to the live window do not alter the recorded
        // entry.
        return new ViewRootData(
                root,
                WindowRootsSourceKt.rectOnScreen(root),
                WindowRootsSourceKt.copy(layoutParams)
        );
    }

    private final void appendActivityDecorFallback(@NonNull Activity activity, @NonNull List<ViewRootData> destination) {
        Object _decorResult = null;
        try {
            Window window = activity.getWindow();
            // A null window leaves decor null, and any throwable becomes a failure value; either
            // way the fallback adds nothing.
            _decorResult = window == null ? null : window.getDecorView();
        } catch (Throwable t) {
            _decorResult = SdkHelpers.failureOf(t);
        }

        View decor = _decorResult instanceof FailureResult2 ? null : (View) _decorResult;
        if (decor == null) return;

        View decorRoot = decor.getRootView();
        if (decorRoot == null) {
            decorRoot = decor;
        }

        // If WindowInspector already reported this root, skip the fallback.
        if (!destination.isEmpty()) {
            // Both the entry's view and that view's root are compared by identity with the decor
            // root, so an entry that is the decor root, or whose root is it, counts as already
            // reported.
            for (ViewRootData winView : destination) {
                if (winView.view == decorRoot || winView.view.getRootView() == decorRoot) {
                    return;
                }
            }
        }

        // A decor that is not attached to a window is not added.
        if (!decor.isAttachedToWindow()) return;

        ViewGroup.LayoutParams params = decor.getLayoutParams();
        WindowManager.LayoutParams layoutParams =
                (params instanceof WindowManager.LayoutParams)
                        ? (WindowManager.LayoutParams) params
                        : null;
        // When the decor lacks window params, the window's attributes are tried next, and fresh
        // default params are used last.
        if (layoutParams == null) {
            Object _windowAttrs = null;
            try {
                Window window = activity.getWindow();
                _windowAttrs = window == null ? null : window.getAttributes();
            } catch (Throwable t) {
                _windowAttrs = SdkHelpers.failureOf(t);
            }

            layoutParams = (_windowAttrs instanceof FailureResult2) ? null : (WindowManager.LayoutParams) _windowAttrs;
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
        }

        destination.add(new ViewRootData(
                decorRoot,
                WindowRootsSourceKt.rectOnScreen(decorRoot),
                WindowRootsSourceKt.copy(layoutParams)
        ));
    }

    @NonNull
    public final List<ViewRootData> getRootViews(@NonNull Activity activity) {

        Preconditions.checkNotNull(activity, "activity");
        Object _roots;
        try {
            // Any throwable from the inspector, errors included, is caught, and the method
            // continues with an empty list.
            _roots = WindowInspector.getGlobalWindowViews();
        } catch (Throwable t) {
            _roots = SdkHelpers.failureOf(t);
        }

        Iterable<View> rawList = (Iterable) (ResultUtils.exceptionOrNull(_roots) != null
                ? EmptyList.INSTANCE
                : _roots);

        // Build list of WindowRootViews from the result.
        List<ViewRootData> destination = new ArrayList<ViewRootData>();
        for (View view : rawList) {
            ViewRootData rootData = toRootData(view);
            if (rootData != null) {
                destination.add(rootData);
            }
        }

        List<ViewRootData> result = ListUtils.copyToList(destination);
        // The decor fallback is checked and appended only after every inspector root is collected,
        // so when added it comes last.
        appendActivityDecorFallback(activity, result);
        return result;
    }
}
