package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.uxcam.datamodel.UXConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a session started behind the app-key check, a screen the app tags is recorded. */
@RunWith(RobolectricTestRunner.class)
public class SessionScreenTagTest {

    @Test
    public void aTaggedScreenIsRecorded() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            Activity activity = SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-tag", s3);
            AppHelper.getCoordinator().getSessionSender().requestTag(activity, ScreenType.MANUAL, TagSource.SERVICE_HANDLER, "OfferScreen", null);
            assertEquals("OfferScreen", AppHelper.getCoordinator().getTimelineProvider().getCurrentScreenName());
        } finally {
            s3.stop();
        }
    }
}
