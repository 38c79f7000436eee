// Stand-in for the flutter_tts plugin's com.tundralabs.fluttertts.FlutterTtsPlugin, with speak and
// setEngine on the "flutter_tts" channel, kept on the project's TtsManager: the TextToSpeech is made
// with TtsInitListener mode 1 and re-made for setEngine with mode 0 (which answers the call once the
// engine is up); calls that come before the engine's init wait in the manager's pendingActions; speak
// progress goes to Dart as TaskRunnable3 kind 12 posted to the main thread.
package com.tundralabs.fluttertts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.UUID;

import unnamed.TaskRunnable3;
import unnamed.TtsInitListener;
import unnamed.TtsManager;

public class FlutterTtsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /** The manager's status while its TextToSpeech is still starting. */
    private static final int STARTING = Integer.MIN_VALUE;
    private final TtsManager manager = new TtsManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        manager.channel = new MethodChannel(binding.getBinaryMessenger(), "flutter_tts");
        manager.channel.setMethodCallHandler(this);
        manager.listener = new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                invokeMethod("speak.onStart", true);
            }

            @Override
            public void onDone(String utteranceId) {
                invokeMethod("speak.onComplete", true);
            }

            @Override
            public void onError(String utteranceId) {
                invokeMethod("speak.onError", "Error from TextToSpeech (speak)");
            }
        };
        manager.status = STARTING;
        manager.tts = new TextToSpeech(context, new TtsInitListener(manager, 1));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        manager.tts.shutdown();
        manager.channel.setMethodCallHandler(null);
        manager.channel = null;
    }

    private void invokeMethod(String method, Object arguments) {
        handler.post(new TaskRunnable3(manager, method, arguments, 12));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        synchronized (manager) {
            if (manager.status == STARTING) {
                manager.pendingActions.add(() -> onMethodCall(call, result));
                return;
            }
        }
        switch (call.method) {
            case "speak":
                Bundle params = new Bundle();
                int spoken = manager.tts.speak((String) call.arguments, TextToSpeech.QUEUE_FLUSH, params,
                    UUID.randomUUID().toString());
                result.success(spoken == TextToSpeech.SUCCESS ? 1 : 0);
                break;
            case "setEngine":
                manager.tts.shutdown();
                manager.pendingResult = result;
                manager.status = STARTING;
                manager.tts = new TextToSpeech(context, new TtsInitListener(manager, 0), (String) call.arguments);
                break;
            default:
                result.notImplemented();
        }
    }
}
