package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.screenshot.model.ViewOcclusionStyle;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.Picture;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A session recorded over a form (label, password field marked with setOcclusion, button, WebView)
 * and a dialog with a marked PIN field, and stopped: its video, with the sensitive fields (each at
 * its place on screen) and the Flutter side's rects covered, its final
 * data file, the upload, and the page's DOM frames in the WebView's place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingSessionTest {

    public static class FormActivity extends Activity {
        TextView label;
        EditText password;
        Button button;
        WebView web;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            label = new TextView(this);
            label.setText("Password");
            password = new EditText(this);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            password.setText("secret");
            button = new Button(this);
            button.setText("Sign in");
            // Chromium's WebView hands its frame on to View, which Robolectric's provider doesn't.
            web = new WebView(this) {
                @Override
                protected boolean setFrame(int left, int top, int right, int bottom) {
                    return new PrivateAccess().super_setFrame(left, top, right, bottom);
                }
            };
            web.loadData("<p>Hello</p>", "text/html", "utf-8");
            layout.addView(label);
            layout.addView(password);
            layout.addView(button);
            layout.addView(web, new LinearLayout.LayoutParams(-1, 120));
            setContentView(layout);
        }
    }

    @Test
    public void aStoppedSessionLeavesItsCoveredVideoWithThePagesDomFramesItsDataFile() throws Exception {
        S3FormServer s3 = new S3FormServer();
        FormActivity a = (FormActivity) SessionBehindCheck.start(Robolectric.buildActivity(FormActivity.class),
                new UXConfig.Builder("key-eu").build(), "srv18", s3);
        ((SensitiveViewRegistryImpl) RideNotificationOverlay.instance.sensitiveViewRegistry)
                .setOcclusion(a.password, true, ViewOcclusionStyle.OVERLAY);
        // A dialog below the form at (40,300) holds a PIN field, marked too.
        Dialog dialog = new Dialog(a);
        boolean[] dismissOnDraw = {false};
        EditText pin = new EditText(a) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (dismissOnDraw[0]) {
                    dismissOnDraw[0] = false;
                    post(dialog::dismiss);
                }
            }
        };
        pin.setText("1234");
        pin.setBackgroundColor(Color.YELLOW);
        ((SensitiveViewRegistryImpl) RideNotificationOverlay.instance.sensitiveViewRegistry)
                .setOcclusion(pin, true, ViewOcclusionStyle.OVERLAY);
        dialog.setContentView(pin, new ViewGroup.LayoutParams(200, 80));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = 40;
        lp.y = 300;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        ShadowLooper.idleMainLooper();
        // The Flutter side, asked for the rects to cover, answers with the button's area on screen.
        DartExecutor messenger = new DartExecutor();
        int[] at = new int[2];
        a.button.getLocationOnScreen(at);
        Map<String, Object> rect = new HashMap<>();
        rect.put("left", at[0]);
        rect.put("top", at[1]);
        rect.put("right", at[0] + a.button.getWidth());
        rect.put("bottom", at[1] + a.button.getHeight());
        new MethodChannel(messenger.getDartEnd(), "flutter_uxcam")
                .setMethodCallHandler((call, result) -> result.success(Collections.singletonList(rect)));
        DefaultProviders.crossPlatformDelegate.invoke()
                .setListener(new OcclusionRectRequester(new OcclusionHost(new MethodChannel(messenger, "flutter_uxcam"))));
        pumpFrames(3);
        // The dialog is dismissed as a frame draws it, before that frame's covering (a later task
        // on the main thread) collects the views; it is shown again once later frames are taken.
        dismissOnDraw[0] = true;
        assertTrue(StoredSessions.await(() -> {
            ShadowLooper.idleMainLooper();
            return !dialog.isShowing();
        }, 10_000));
        pumpFrames(2);
        dialog.show();

        // The recorder script went into the page; what it sends over its bridge becomes its DOM frame.
        assertTrue(StoredSessions.await(() -> {
            ShadowLooper.idleMainLooper();
            String js = shadowOf(a.web).getLastEvaluatedJavascript();
            return js != null && js.contains("__uxcamDomRecorder");
        }, 10_000));
        // Two pages, a blue block and then a green one over the whole WebView, each its DOM frame in turn.
        page(a.web, "rgb(0,0,255)");
        pumpFrames(2);
        page(a.web, "rgb(0,255,0)");
        pumpFrames(2);

        RecorderConfig session = ((CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue()).recorder.sessionContext;
        DebugLogWriter log = (DebugLogWriter) SessionTracker.getInstance().getNetworkConfig().attachedViews;
        stopAsTheAppAsks();
        s3.stop();
        // The checkpoints and the session's SDK log ended with the stop.
        assertNull(CheckpointManager.getInstance().scheduler);
        assertTrue(log.closed);

        File dir = new File(FileUtils.getPath(session.localSessionId));
        // The frames show the blue block in the WebView's place, then the green one, and none
        // the PIN's yellow; the last frame is the one the Flutter side's rects reached too.
        StringBuilder pages = new StringBuilder();
        View decor = a.getWindow().getDecorView();
        Picture frame = lastFrame(new File(dir, "video.mp4"), f -> {
            float s = f.getWidth() / (float) decor.getWidth();
            pages.append(mean(f, 1, pin, s) < 60 ? 'P' : mean(f, 1, a.web, s) > 200 ? 'B' : mean(f, 2, a.web, s) < 60 ? 'G' : '-');
        });
        assertTrue(pages.toString(), pages.toString().matches("[^GP]*B[^GP]*G[^BP]*"));
        assertEquals(session.videoConfig.width, frame.getWidth());
        assertEquals(session.videoConfig.height, frame.getHeight());
        float scale = frame.getWidth() / (float) decor.getWidth();
        // Covered areas are dark (H.264 smears their edges a little); the label stays on white.
        assertTrue("password " + mean(frame, 0, a.password, scale), mean(frame, 0, a.password, scale) < 80);
        assertTrue("button " + mean(frame, 0, a.button, scale), mean(frame, 0, a.button, scale) < 80);
        assertTrue("label " + mean(frame, 0, a.label, scale), mean(frame, 0, a.label, scale) > 150);
        assertTrue("pin " + mean(frame, 0, pin, scale), mean(frame, 0, pin, scale) < 80);
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.txt").toPath())));
        assertEquals(false, data.getJSONObject("session").getBoolean("isIntermediateData"));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (upload != null && !com.uxcam.service.UploadService.KEY_INTENT_UPLOAD_BATCH.equals(upload.getAction())) {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(upload);
    }

    /** Stops the session as the SDK's caller does (ManualStop), running the main looper meanwhile. */
    static void stopAsTheAppAsks() throws InterruptedException {
        SessionStopper stopper = (SessionStopper) new ScreenActionModuleProvider(SessionTracker.getInstance(), 1).invoke();
        Thread stop = new Thread(() -> {
            try {
                SessionBehindCheck.block(k -> stopper.stopSession(new ManualStop(), null, null, k));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        stop.start();
        while (stop.isAlive()) {
            pump(30);
        }
    }

    /** The video's last frame, as jcodec reads it. */
    static Picture lastFrame(File video) throws Exception {
        return lastFrame(video, f -> { });
    }

    /** The video's last frame, as jcodec reads it, after each frame has been handed to each in turn. */
    static Picture lastFrame(File video, Consumer<Picture> each) throws Exception {
        FrameGrab grab = new FrameGrab(NIOUtils.readableFileChannel(video));
        Picture frame = null;
        for (Picture next = grab.getNativeFrame(); next != null; next = grab.getNativeFrame()) {
            each.accept(next);
            frame = next;
        }
        return frame;
    }

    /** Runs the main looper until the session's encoder has taken n more frames. */
    static void pumpFrames(int n) throws InterruptedException {
        ScreenRecorder recorder = ((CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue()).recorder;
        int[] from = {-1};
        assertTrue("frames", StoredSessions.await(() -> {
            ShadowLooper.idleMainLooper();
            VideoEncoder2 encoder = recorder.encoder == null ? null : (VideoEncoder2) recorder.encoder.encoder;
            int count = encoder == null ? 0 : encoder.frameCount.get();
            from[0] = from[0] < 0 ? count : from[0];
            return count - from[0] >= n;
        }, 60_000));
    }

    /** The page sends its DOM frame: one block of the colour over the WebView; waits until it is the WebView's frame. */
    static void page(WebView web, String colour) throws InterruptedException {
        DomChannel bridge = (DomChannel) WebViewDomRecorder.domChannels.get(web);
        bridge.postMessage(bridge.messagePrefix + "|m|d1|d1|d1|about:blank|{\"version\":1,\"vw\":320,\"vh\":120,"
                + "\"items\":[{\"t\":\"b\",\"r\":[0,0,320,120],\"c\":\"" + colour + "\"}]}");
        assertTrue(StoredSessions.await(() -> {
            FrameBatch batch = WebViewDomRecorder.takeFrameBatch(web, false);
            return batch != null && ((DrawItem) batch.current.items.get(0)).color == SceneDecoder.parseColor(colour);
        }, 10_000));
    }

    static void pump(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /**
     * The mean of a plane of the frame (0 luma, 1 and 2 chroma) over the view's rect on screen,
     * scaled to the frame.
     */
    private static int mean(Picture frame, int plane, View view, float scale) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int[] y = frame.getPlaneData(plane);
        scale = scale * frame.getPlaneWidth(plane) / frame.getWidth();
        long sum = 0;
        int n = 0;
        for (int row = (int) ((at[1] + 4) * scale); row < (at[1] + view.getHeight() - 4) * scale; row++) {
            for (int col = (int) ((at[0] + 4) * scale); col < (at[0] + view.getWidth() - 4) * scale; col++) {
                sum += y[row * frame.getPlaneWidth(plane) + col];
                n++;
            }
        }
        return (int) (sum / n);
    }
}
