/*
 * Key pairing a Resources object with a possibly null Theme. It is equal only to an object of the
 * exact same class with equal resources and equal themes, so it can key maps by that pair.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ResourcesThemeKey.class != obj.getClass()) {
            return false;
        }
        ResourcesThemeKey resourcesThemeKey = (ResourcesThemeKey) obj;
        // resources must be non-null here because equals is called on it, while the themes compare
        // null-safely, with two nulls counting as equal.
        if (this.resources.equals(resourcesThemeKey.resources) && Objects.equals(this.theme, resourcesThemeKey.theme)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash mixes both fields and tolerates a null theme, matching equals.
        return Objects.hash(new Object[] {this.resources, this.theme});
    }
}
