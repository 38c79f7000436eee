package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin horizontal bar showing how much of the offer's time is left: fraction 1 is full, 0
 * empty.
 */
public final class CountdownBar extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float fraction = 1f;

    public CountdownBar(Context context) {
        super(context);
        trackPaint.setColor(Color.parseColor("#FFE5E7EB"));
        fillPaint.setColor(Color.parseColor("#FF16A34A"));
    }

    public final void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRect(0f, 0f, width, height, trackPaint);
        canvas.drawRect(0f, 0f, width * fraction, height, fillPaint);
    }
}
