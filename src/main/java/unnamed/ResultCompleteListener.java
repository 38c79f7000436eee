/*
 * Task completion callback that dispatches on kind. Kinds 0 to 2 hand the target result and the
 * task to static methods of the Firebase core and Crashlytics plugins. Any other kind answers a
 * method-channel call, through a PendingResult target, with whether location is usable or with an
 * error built from code 3.
 */
package unnamed;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class ResultCompleteListener implements OnCompleteListener {

	/**
	 * Selects the branch in onComplete and fixes how target is cast; a target of the wrong type
	 * throws ClassCastException there.
	 */
	public final int kind;
	public final Object target;

	public ResultCompleteListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onComplete(Task task) {
		switch (this.kind) {
			case 0:
				FlutterFirebaseCorePlugin.h((GeneratedAndroidFirebaseCore.VoidResult) this.target, task);
				return;
			case 1:
				FlutterFirebaseCorePlugin.o((GeneratedAndroidFirebaseCore.Result) this.target, task);
				return;
			case 2:
				FlutterFirebaseCrashlyticsPlugin.c((MethodChannel.Result) this.target, task);
				return;
			default:
				MethodChannel.Result result = ((PendingResult) this.target).result;
				// A failed task and a null response both report the same error, code 3, with no
				// details.
				if (!task.isSuccessful()) {
					result.error(StringFormatter.errorCode(3), StringFormatter.errorDescription(3), null);
					return;
				}

				LocationSettingsResponse response = (LocationSettingsResponse) task.getResult();
				if (response == null) {
					result.error(StringFormatter.errorCode(3), StringFormatter.errorDescription(3), null);
					return;
				}

				LocationSettingsStates states = response.getLocationSettingsStates();
				// Missing settings states count as unusable; the reply is true when either
				// provider is usable, so GPS off and network on gives true.
				boolean gpsUsable = states != null && states.isGpsUsable();
				boolean networkUsable = states != null && states.isNetworkLocationUsable();

				result.success(gpsUsable || networkUsable);
		}
	}

}
