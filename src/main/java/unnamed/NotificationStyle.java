/*
 * Base for notification styles that copy their shared fields into a compat extras Bundle.
 * Subclasses implement apply and may override getTemplate to name their template.
 */
package unnamed;

import android.os.Bundle;

public abstract class NotificationStyle {
    public CharSequence bigTitle;
    public NotificationBuilder2 builder;
    public CharSequence summaryText;
    public boolean showSummary = false;

    public abstract void apply(EglCore builder);

    public void addCompatExtras(Bundle bundle) {
        // Summary text is written only when showSummary is set, even if summaryText is null.
        if (showSummary) {
            bundle.putCharSequence("android.summaryText", summaryText);
        }
        CharSequence charSequence = bigTitle;
        if (charSequence != null) {
            bundle.putCharSequence("android.title.big", charSequence);
        }
        String template = getTemplate();
        // The base getTemplate returns null, so no template key is written unless a subclass
        // supplies one.
        if (template != null) {
            bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", template);
        }
    }

    public String getTemplate() {
        return null;
    }
}
