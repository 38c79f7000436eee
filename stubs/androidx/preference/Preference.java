// Stand-in for androidx.preference.Preference (the code reads its context under R8's field name c,
// which no release has): a preference's context, key and summary provider.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context c;
    private String key;
    private SummaryProvider summaryProvider;

    public Preference(Context context) {
        this.c = context;
    }

    public Context getContext() {
        return c;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSummaryProvider(SummaryProvider summaryProvider) {
        this.summaryProvider = summaryProvider;
    }

    @SuppressWarnings("unchecked")
    public CharSequence getSummary() {
        return summaryProvider == null ? null : summaryProvider.provideSummary(this);
    }

    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }
}
