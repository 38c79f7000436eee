/*
 * Assembles SessionIdentity values from the device, the build channel, the network and on-disk
 * file counts. buildSession starts a NEW session with no backend id and recorded counts read from
 * shared preferences, while buildSessionFrom reuses an earlier SessionInfo2 but forces its stage
 * to REVERIFY. Both use getEnvironment, getDeviceInfo, the same network classification and the
 * lazily created DirectoryStats held in configLazy.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * Builds SessionIdentity objects from runtime context.
 */
public final class SessionDataFactory {

    public final Context context;

    /**
     * Created on the first getValue call and reused after that; callers cast the value to
     * DirectoryStats.
     */
    public final LazyValue configLazy;

    public SessionDataFactory(Context context,
                              ScreenStateHolder screenStateHolder,
                              EventUtils eventUtils,
                              String fileRootUrl) {
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(fileRootUrl, "fileRootUrl");

        this.context = context;
        this.configLazy = SdkHelpers.newLazyValue(new ServiceFactory(this, 18));
    }

    /** Creates a new SessionIdentity for a fresh recording. */
    public SessionIdentity buildSession() {
        VerificationEnvironment environment = getEnvironment();
        DeviceInfo device = getDeviceInfo();

        // With no context there are no preferences, so both recorded counts fall back to 0; the
        // same 0 is used when a key was never stored.
        SharedPreferences prefs = context != null
                ? context.getSharedPreferences("UXCamPreferences", 0)
                : null;
        SessionInfo2 sessionState = new SessionInfo2(
                null,
                SessionState2.NEW,
                prefs == null
                        ? 0
                        : prefs.getInt("recorded_session_count", 0),
                prefs == null
                        ? 0
                        : prefs.getInt("recorded_video_count", 0)
        );

        // A connected cellular link counts as METERED, any other connected link as CONNECTED, and
        // no connection at all as DISCONNECTED.
        NetworkState networkState = SdkHelpers.isNetworkConnected(context)
                ? (SdkHelpers.isCellularConnected(context)
                    ? NetworkState.METERED
                    : NetworkState.CONNECTED)
                : NetworkState.DISCONNECTED;

        // refresh runs again before each of the three reads, so each count reflects the directory
        // at its own refresh, and the three may disagree if files change in between.
        DirectoryStats stats = (DirectoryStats) configLazy.getValue();
        stats.refresh();
        Number firstCount = stats.totalFiles;
        stats.refresh();
        Number secondCount = stats.dataFileCount;
        stats.refresh();
        Number thirdCount = stats.otherFileCount;
        CountsSnapshot countsSnapshot = new CountsSnapshot(
                firstCount.intValue(), secondCount.intValue(), thirdCount.intValue());
        return new SessionIdentity(environment, device, sessionState, networkState, countsSnapshot);
    }

    /** Creates a SessionIdentity for an existing/reverified session. */
    public SessionIdentity buildSessionFrom(SessionInfo2 existingState) {
        VerificationEnvironment environment = getEnvironment();
        DeviceInfo device = getDeviceInfo();

        // A state already at REVERIFY is passed through unchanged; otherwise a copy keeps the
        // backend id and both device counts and only switches the stage to REVERIFY.
        SessionInfo2 updated = existingState.sessionStage == SessionState2.REVERIFY
                ? existingState
                : new SessionInfo2(
                    existingState.backendSessionId,
                    SessionState2.REVERIFY,
                    existingState.sessionsRecordedOnDevice,
                    existingState.videosRecordedOnDevice
        );

        NetworkState networkState = SdkHelpers.isNetworkConnected(context)
                ? (SdkHelpers.isCellularConnected(context)
                    ? NetworkState.METERED
                    : NetworkState.CONNECTED)
                : NetworkState.DISCONNECTED;

        DirectoryStats stats = (DirectoryStats) configLazy.getValue();
        stats.refresh();
        Number firstCount = stats.totalFiles;
        stats.refresh();
        Number secondCount = stats.dataFileCount;
        stats.refresh();
        Number thirdCount = stats.otherFileCount;
        CountsSnapshot countsSnapshot = new CountsSnapshot(
                firstCount.intValue(), secondCount.intValue(), thirdCount.intValue());
        return new SessionIdentity(environment, device, updated, networkState, countsSnapshot);
    }

    public DeviceInfo getDeviceInfo() {
        String deviceUniqueId = DeviceUtils.generateUniqueId(context);
        String deviceType = DeviceUtils.isTablet(context) ? "Tablet" : "Phone";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, then height, in pixels taken from the current display metrics, for
        // example 1080x2340.
        String resolution = dm.widthPixels + "x" + dm.heightPixels;
        String timezone = TimeZone.getDefault().getID();

        return new DeviceInfo(deviceUniqueId, deviceType, resolution, timezone);
    }

    public VerificationEnvironment getEnvironment() {
        BuildChannel channel = EventUtils.getBuildChannel(context);
        EnvironmentValue environmentValue;
        switch (channel) {
            case PRODUCTION:
                environmentValue = EnvironmentValue.PRODUCTION;
                break;
            case STAGING:
                environmentValue = EnvironmentValue.STAGING;
                break;
            case DEVELOPMENT:
                environmentValue = EnvironmentValue.DEVELOPMENT;
                break;
            // Any channel other than the three named ones maps to CUSTOM.
            default:
                environmentValue = EnvironmentValue.CUSTOM;
                break;
        }
        return new VerificationEnvironment(environmentValue);
    }
}
