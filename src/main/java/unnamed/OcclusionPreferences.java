/*
 * An immutable value holding three occlusion flags, with equals, hashCode and toString covering
 * all three.
 */
package unnamed;

public final class OcclusionPreferences {
    public final boolean enableOccludeOnWebView;
    public final boolean forceFullScreenOcclusion;
    public final boolean occludeAllTextFields;

    public OcclusionPreferences(boolean occludeAllTextFields, boolean forceFullScreenOcclusion) {
        this.occludeAllTextFields = occludeAllTextFields;
        // This constructor always sets the flag to true, yet it still takes part in equality,
        // hashing and the string form.
        this.enableOccludeOnWebView = true;
        this.forceFullScreenOcclusion = forceFullScreenOcclusion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OcclusionPreferences)) {
            return false;
        }
        OcclusionPreferences occlusionPreferences = (OcclusionPreferences) obj;
        // Two instances are equal only when all three flags match.
        if (this.occludeAllTextFields == occlusionPreferences.occludeAllTextFields && this.enableOccludeOnWebView == occlusionPreferences.enableOccludeOnWebView && this.forceFullScreenOcclusion == occlusionPreferences.forceFullScreenOcclusion) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The first flag's hash is multiplied by 31 and combined with the second flag, then the
        // third flag's hash is added. Only these fields feed the hash, so equal objects hash
        // alike.
        return HashCombiner.combineBooleanHash(Boolean.hashCode(this.occludeAllTextFields) * 31, this.enableOccludeOnWebView) + Boolean.hashCode(this.forceFullScreenOcclusion);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OcclusionPreferences(occludeAllTextFields=");
        sb.append(this.occludeAllTextFields);
        sb.append(", enableOccludeOnWebView=");
        sb.append(this.enableOccludeOnWebView);
        sb.append(", forceFullScreenOcclusion=");
        // Fields appear in the order occludeAllTextFields, enableOccludeOnWebView,
        // forceFullScreenOcclusion.
        return StringBuilderUtils.appendAndClose(sb, this.forceFullScreenOcclusion, ')');
    }
}
