/*
 * Function object that collects views under a root through CaptureUtils.findSurfaceViews. Mode 0
 * keeps only the SurfaceView instances from that result. Every other mode returns the result
 * unfiltered.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public final class SurfaceViewFinder extends LambdaBase implements Callback2 {
    public final int mode;
    public final CaptureUtils viewFinder;

    public SurfaceViewFinder(CaptureUtils viewFinder, int mode) {
        super(1);
        this.mode = mode;
        this.viewFinder = viewFinder;
    }

    @Override
    public final Object invoke(Object button) {
        switch (this.mode) {
            case 0: {
                final var root = (View) button;
                Preconditions.checkNotNull(root, "root");
                // getClass only null-checks the finder, because the search itself is a static
                // call.
                this.viewFinder.getClass();
                var views = CaptureUtils.findSurfaceViews(root, false);
                final var surfaceViews = new ArrayList();
                final var iterator = views.iterator();

                while (iterator.hasNext()) {
                    final Object next = iterator.next();

                    // The instanceof filter drops every entry that is not a SurfaceView and keeps
                    // the search order.
                    if (next instanceof SurfaceView) {
                        surfaceViews.add(next);
                    }
                }

                return surfaceViews;
            }
            default: {
                final var root = (View) button;
                Preconditions.checkNotNull(root, "root");
                this.viewFinder.getClass();
                return CaptureUtils.findSurfaceViews(root, false);
            }
        }
    }
}
