/*
 * Default insets behaviour for a WindowInsetsCompat2 wrapper. Every inset getter reports
 * InsetsCompat.NONE, rect lists are empty, setters do nothing, and the consume methods return the
 * wrapped impl unchanged. equals and hashCode are built from the same five getters, so an
 * overriding getter keeps both consistent. A static initializer builds CONSUMED once, picking an
 * insets builder by the running API level.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WindowInsetsCompat {

    public final WindowInsetsCompat2 impl;

    /**
     * Null means no cutout; equals and hashCode take the null through Objects.
     */
    public DisplayCutoutCompat getDisplayCutout() {
        return null;
    }

    public WindowInsetsCompat(WindowInsetsCompat2 insetsCompat) {
        this.impl = insetsCompat;
    }

    /**
     * Shared consumed insets, set once when the class loads.
     */
    public static final WindowInsetsCompat2 CONSUMED;

    @Override
    public boolean equals(Object o){
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        WindowInsetsCompat that = (WindowInsetsCompat) o;
        return isConsumed() == that.isConsumed()
                && isRound() == that.isRound()
                && Objects.equals(getSystemWindowInsets(), that.getSystemWindowInsets())

                && Objects.equals(getTappableElementInsets(), that.getTappableElementInsets())
                && Objects.equals(getDisplayCutout(), that.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isConsumed(), isRound(), getSystemWindowInsets(),
                getTappableElementInsets(), getDisplayCutout());
    }

    public List<Rect> getBoundingRects(int i) {
        return Collections.emptyList();
    }

    public List<Rect> getPreciseRects(int i) {
        return Collections.emptyList();
    }

    public void setBoundingRects(Rect[][] rects) {
      return;
    }

    public void setDisplayCutout(CutoutInfo cutoutInfo) {
      return;
    }

    public void setInsetsArray(InsetsCompat[] insets) {
        return;
    }

    public void setPreciseRects(Rect[][] rects) {
        return;
    }

    public void setRootWindowInsets(WindowInsetsCompat2 rootInsets) {
        return;
    }

    static {
        // Thresholds are tested from highest down, so API 33 gets InsetsBuilder31 and API 28 gets
        // the base builder. The built insets then have cutout, stable and system window insets
        // consumed in that order, each step acting on the impl the previous one returned.
        int sdkInt = Build.VERSION.SDK_INT;
        // consumed insets built by the builder matching the running API level
        CONSUMED = (sdkInt >= 36 ? new InsetsBuilder36()
                : sdkInt >= 35 ? new InsetsBuilder35()
                : sdkInt >= 34 ? new InsetsBuilder34()
                : sdkInt >= 31 ? new InsetsBuilder31()
                : sdkInt >= 30 ? new InsetsBuilder30()
                : sdkInt >= 29 ? new InsetsBuilder29() : new InsetsBuilderBase()).build().impl
                .consumeDisplayCutout().impl.consumeStableInsets().impl.consumeSystemWindowInsets();
    }

    public void reset() {
    }

    public void attachToView(View view) {
        return;
    }

    public void applyToRootView(View view) {
        return;
    }

    public void setStableInsets(InsetsCompat insetsCompat) {
        return;
    }

    /**
     * NONE is returned for every type value.
     */
    public InsetsCompat getInsets(int type) {
        return InsetsCompat.NONE;
    }

    /**
     * Mandatory gesture, system gesture and stable insets all fall back to getSystemWindowInsets,
     * so overriding that one getter changes all four results.
     */
    public InsetsCompat getMandatorySystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public InsetsCompat getTappableElementInsets() {
        return InsetsCompat.NONE;
    }

    public InsetsCompat getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public InsetsCompat getSystemWindowInsets() {
        return InsetsCompat.NONE;
    }

    public InsetsCompat getStableInsets() {
        return getSystemWindowInsets();
    }

    /**
     * All three consume methods return impl itself; nothing is cleared at this level.
     */
    public WindowInsetsCompat2 consumeDisplayCutout() {
        return this.impl;
    }

    public WindowInsetsCompat2 consumeStableInsets() {
        return this.impl;
    }

    public WindowInsetsCompat2 consumeSystemWindowInsets() {
        return this.impl;
    }

    /**
     * Every inset type counts as visible here.
     */
    public boolean isVisible(int type) {
        return true;
    }

    public boolean isRound() {
        return false;
    }

    public boolean isConsumed() {
        return false;
    }

    public void setVisibility(int visibility) {
    }

}
