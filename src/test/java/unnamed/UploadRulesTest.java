package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** Rules of the recording SDK's upload side: what an HTTP status means for an upload. */
public class UploadRulesTest {

    @Test
    public void doneStatusesAreDeliveredAndClientErrorsAreRejected() {
        assertSame(Delivered.INSTANCE, ScreenUtils.mapHttpStatus(204, null));
        // The upload is gone or was never wanted there: nothing to retry.
        assertSame(Delivered.INSTANCE, ScreenUtils.mapHttpStatus(410, null));
        assertTrue(ScreenUtils.mapHttpStatus(400, null) instanceof Rejected);
    }

    @Test
    public void busyOrFailingServerIsRetriedAfterRetryAfterSeconds() {
        Retry later = (Retry) ScreenUtils.mapHttpStatus(503, "120");
        assertEquals(120000L, later.delayMillis);
        assertEquals(0L, ((Retry) ScreenUtils.mapHttpStatus(429, "-5")).delayMillis);
        assertEquals(0L, ((Retry) ScreenUtils.mapHttpStatus(401, null)).delayMillis);
    }

    @Test
    public void uploadFormsAreValidOnlyWhileEachFormsPolicyLastsAQuarterHourMore() throws Exception {
        JSONObject forms = new JSONObject().put("data", form(60)).put("video", form(60));
        assertTrue(VerificationManager.hasValidTokens(forms));
        forms.put("video", form(10));
        assertFalse(VerificationManager.hasValidTokens(forms));
    }

    @Test
    public void uploadUrlNeedingEscapesKeepsTheEscapesItHolds() {
        // A form or cancel URL with a space is escaped piece by piece; its %2F must not become %252F.
        HttpUrl url = new HttpUrlBuilder().parse(null, "http://localhost/forms/a%2Fb c?k=x%26y").build();
        assertEquals("http://localhost/forms/a%2Fb%20c?k=x%26y", url.urlString);
    }

    /** A presigned form whose body's Policy expires in the given minutes. */
    private static JSONObject form(int minutes) throws Exception {
        return new JSONObject().put("url", "http://localhost/").put("body", new JSONObject()
                .put("key", "k").put("Policy", SessionBehindCheck.policy(minutes * 60_000L)));
    }
}
