/*
 * Consumer bound to a FlutterFragmentActivity, whose kind sets the expected value type: kind 0
 * takes a Configuration and any other kind takes an Intent.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;

import io.flutter.embedding.android.FlutterFragmentActivity;

public final class FragmentDispatchListener implements androidx.core.util.Consumer {
    public final int kind;
    public final FlutterFragmentActivity activity;

    public FragmentDispatchListener(FlutterFragmentActivity flutterFragmentActivity, int kind) {
        this.kind = kind;
        this.activity = flutterFragmentActivity;
    }

    @Override
    public final void accept(Object value) {
        FlutterFragmentActivity flutterFragmentActivity;
        switch (this.kind) {
            case 0:
                // The value is only cast and never read, so a value of the wrong type for the kind
                // throws ClassCastException; both branches then make the same call on the
                // activity's mFragments.
                Configuration configuration = (Configuration) value;
                flutterFragmentActivity = this.activity;
                flutterFragmentActivity.mFragments.a();
                break;
            default:
                Intent intent = (Intent) value;
                flutterFragmentActivity = this.activity;
                flutterFragmentActivity.mFragments.a();
                break;

        }
    }
}
