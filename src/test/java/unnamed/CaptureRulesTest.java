package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the recording SDK's capture side: the rects a WebView's collector script reports for occlusion, a Flutter scene frame, the pool of frame bitmaps. */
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
    public void flutterSceneFrameReplyGivesRgbaRowsUnrotated() {
        int[] got = new int[4];
        SceneFrameResultHandler handler = new SceneFrameResultHandler(null, new com.uxcam.screenshot.screenshotTaker.SceneFrameCallback() {
            public void onSceneFrame(byte[] bytes, int width, int height, int rowStride, int format, java.util.List<android.graphics.Rect> rects) {
                got[0] = width;
                got[1] = height;
                got[2] = rowStride;
                got[3] = format;
            }

            public void onFailed(String reason) {
            }

            public void onUnsupported() {
            }
        });
        java.util.Map<String, Object> reply = new java.util.HashMap<>();
        reply.put("rects", java.util.Collections.emptyList());
        reply.put("bytes", new byte[2 * 3 * 4]);
        reply.put("pixelWidth", 2);
        reply.put("pixelHeight", 3);
        reply.put("viewPixelWidth", 720);
        reply.put("viewPixelHeight", 1280);
        handler.success(reply);
        assertEquals(java.util.Arrays.toString(new int[] {2, 3, 8, 0}), java.util.Arrays.toString(got));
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

    @Test
    public void aPooledBitmapGivesWayToOneOfTheSameSizeAndIsCountedOnce() {
        BitmapScaler pool = new BitmapScaler(1 << 20, new CaptureHelper(22), RuntimeEnvironment.getApplication());
        Bitmap first = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        AnalyticsUtils.recycleBitmap(pool.recycler, first);
        AnalyticsUtils.recycleBitmap(pool.recycler, second);
        assertTrue(first.isRecycled());
        assertEquals(second.getAllocationByteCount(), ((BitmapCache) pool.cache).currentSizeBytes);
    }
}
