package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uxcam.datamodel.UXConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** In a session started behind the app-key check, screens the app tags by name on one activity are recorded, a repeat is not. */
@RunWith(RobolectricTestRunner.class)
public class SessionScreenTagTest {

    @Test
    public void screensTaggedByNameOnOneActivityAreRecordedAndARepeatIsRefused() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            Activity activity = SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-tag", s3);
            ScreenTaggingCoordinator tags = AppHelper.getCoordinator().getSessionSender();
            // A screen at session time 0 never counts as a repeat; these come a second in.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(tag(tags, activity, "OfferScreen") instanceof ScreenNameSuccess);
            assertTrue(tag(tags, activity, "TripScreen") instanceof ScreenNameSuccess);
            assertEquals(TagStatus.DUPLICATE_NAME_RECENT, ((FetchResult) tag(tags, activity, "TripScreen")).status);
            assertEquals("TripScreen", AppHelper.getCoordinator().getTimelineProvider().getCurrentScreenName());
        } finally {
            s3.stop();
        }
    }

    private static ViewUtils2 tag(ScreenTaggingCoordinator tags, Activity activity, String name) {
        return tags.requestTag(activity, ScreenType.MANUAL, TagSource.SERVICE_HANDLER, name, null);
    }
}
