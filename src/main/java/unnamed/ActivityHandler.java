package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.animation.Animation;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.inject.Provider;

/**
 * Merged class; kind picks the role. As a factory of the transport runtime's graph: kind 10 gives
 * the backend registry (from the application context's provider and the creation context
 * factory), kind 13 the event store (from the schema manager's and the package name's providers).
 * Kind 6 and the Animator form hold a fragment's transition, as an Animation or an Animator.
 * Kind 2 is a native library found in an APK (its zip file and entry). The statics name the
 * cross-platform plugin the recording SDK runs in.
 */
public final class ActivityHandler implements Marker2 {
    public static String pluginType;
    public static String pluginVersion;
    public static boolean forceFlag;

    public final int kind;
    public Object first;
    public Object second;

    // Fragment transition.
    public Animation animation;
    public Animator animator;

    // Native library in an APK.
    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public ActivityHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public ActivityHandler(int kind) {
        this.kind = kind;
    }

    public ActivityHandler(Animation animation, int kind) {
        this.kind = kind;
        this.animation = animation;
    }

    public ActivityHandler(Animator animator) {
        this.kind = -1;
        this.animator = animator;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 10:
                return new TransportBackendRegistry((Context) ((UxCamViewWrapper) this.first).get(), (BitmapScaler) ((PrintListener) this.second).get());
            default:
                return new SerialExecutor((SQLiteOpenHelper) ((Provider) this.first).get(), (Provider) this.second);
        }
    }
}
