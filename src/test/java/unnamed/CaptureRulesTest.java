package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the recording SDK's capture side: the rects a WebView's collector script reports for occlusion. */
@RunWith(RobolectricTestRunner.class)
public class CaptureRulesTest {

    private final OcclusionHelper helper = new OcclusionHelper(null);

    @Test
    public void webViewPayloadGivesCoveredAndUncertainRectsRoundedOutward() throws Exception {
        OcclusionGroup group = helper.parsePayload(JSONObject.quote("{\"r\":[[1.2,3.7,5.1,8.0]],\"u\":[[0,0,4,4]],\"full\":true}"));
        assertEquals(new RectF(1, 3, 6, 8), group.rects.get(0));
        assertEquals(new RectF(0, 0, 4, 4), group.uncertainRects.get(0));
        assertTrue(group.viewportCover);
        // A bare array carries covered rects only.
        assertEquals(1, helper.parsePayload("[[0,0,10,10]]").rects.size());
    }

    @Test
    public void malformedOrOversizedPayloadIsRejected() {
        StringBuilder many = new StringBuilder("{\"r\":[");
        for (int i = 0; i < 257; i++) {
            many.append(i == 0 ? "" : ",").append("[0,0,1,1]");
        }
        many.append("],\"u\":[],\"full\":false}");
        assertThrows(IllegalArgumentException.class, () -> helper.parsePayload(many.toString()));
        assertThrows(IllegalArgumentException.class, () -> helper.parsePayload("[[5,5,1,1]]"));
        assertThrows(IllegalArgumentException.class, () -> helper.parsePayload("42"));
    }
}
