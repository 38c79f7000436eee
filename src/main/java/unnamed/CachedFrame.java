/*
 * Renders a cached, fixed-size scene of draw items onto a canvas and manages the lifetime of the
 * bitmaps those items hold. draw clips to the target rectangle, paints the background and scales
 * the scene uniformly. It then sends each item by its type code to box, rectangle, text or image
 * drawing, and otherwise to a nested frame picked by findClosestFrame or to a grey placeholder.
 * The static helpers receive the paints that draw reuses across items, so each sets the color and
 * other state it needs before drawing. release counts down the reference count and recycles the
 * bitmaps when it reaches zero.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class CachedFrame {
    /**
     * Draw items in paint order, so later items cover earlier ones; elements are cast to DrawItem.
     */
    public final ArrayList items;
    /**
     * Starts at 1 for the creating owner; release lowers it and never below zero.
     */
    public final AtomicInteger refCount;
    /**
     * Unique per construction, taken from the shared counter, so the first frame built gets 1.
     */
    public final long serial;
    /**
     * Scene width in scene units; draw divides the target rect width by it to get the scale.
     */
    public final float width;
    public final float height;
    public final int color;
    /**
     * Set only for a frame with no items: the frame color composited over opaque white, which is
     * what draw shows for an empty frame. It is null otherwise.
     */
    public final Integer fallbackColor;
    public final boolean visible;
    public static final AtomicLong serialCounter = new AtomicLong();
    public static final SceneDecoder defaultConfig = new SceneDecoder();

    public CachedFrame(float width, float height, boolean visible, int color, ArrayList items) {
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.color = color;
        this.items = items;
        this.refCount = new AtomicInteger(1);
        this.serial = serialCounter.incrementAndGet();
        this.fallbackColor = items.isEmpty() ? Integer.valueOf(androidx.core.graphics.ColorUtils.compositeColors(color, -1)) : null;
    }

    public final void draw(Canvas canvas, RectF rect, List list) {
        String type;
        // Restoring this save count in the finally block undoes the clip, translate, scale and any
        // rotation save left open by an exception.
        int save = canvas.save();
        try {
            canvas.clipRect(rect);
            // A translucent frame color is laid over white, so the background never shows what was
            // on the canvas before.
            if (Color.alpha(this.color) < 255) {
                canvas.drawColor(-1);
            }
            if (Color.alpha(this.color) > 0) {
                canvas.drawColor(this.color);
            }
            canvas.translate(rect.left, rect.top);
            // One factor for both axes keeps the scene's aspect ratio; e.g. a 400-wide scene in a
            // 200-wide rect scales by 0.5, and content taller than the rect is cut off by the
            // clip.
            float width = rect.width() / this.width;
            canvas.scale(width, width);
            // Flag 1 turns on anti-aliasing; the image paint's 3 also adds bitmap filtering for
            // smoother scaling.
            Paint paint = new Paint(1);
            Paint imagePaint = new Paint(3);
            Paint shadowPaint = new Paint(1);
            TextPaint textPaint = new TextPaint(1);
            for (Object element : this.items) {
                DrawItem item = (DrawItem) element;
                float rotation = item.rotation;
                List borders = (List) item.borders;
                float radius = item.radius;
                int color = item.color;
                RectF itemRect = item.rect;
                boolean rotated = rotation != 0.0f;
                // Rotation turns around the item's center and gets its own save, restored after
                // the item is drawn.
                if (rotated) {
                    canvas.save();
                    canvas.rotate(item.rotation, itemRect.centerX(), itemRect.centerY());
                }
                Shadow shadow = item.shadow;
                // The shadow is drawn before the item body so the body covers any overlap.
                if (shadow != null) {
                    drawShadow(canvas, item, shadow, shadowPaint);
                }
                paint.setColor(color);
                // Opacity scales the color's own alpha; e.g. alpha 200 at opacity 0.5 gives 100.
                paint.setAlpha((int)((float)Color.alpha(color) * item.opacity));
                type = item.type;
                // A case whose string does not match falls through to the frame lookup in default
                switch (type.hashCode()) {
                    case 98: {
                        if (type.equals("b")) {
                            canvas.drawRoundRect(itemRect, radius, radius, paint);
                            // The four border widths are top, right, bottom, left, each drawn as a
                            // square strip over the rounded box. setColor replaces the
                            // opacity-scaled alpha, so borders use the border color's own alpha.
                            // Any other count draws no border.
                            if (borders.size() == 4) {
                                paint.setColor(item.borderColor);
                                canvas.drawRect(itemRect.left, itemRect.top, itemRect.right, itemRect.top + ((Number)borders.get(0)).floatValue(), paint);
                                canvas.drawRect(itemRect.right - ((Number)borders.get(1)).floatValue(), itemRect.top, itemRect.right, itemRect.bottom, paint);
                                canvas.drawRect(itemRect.left, itemRect.bottom - ((Number)borders.get(2)).floatValue(), itemRect.right, itemRect.bottom, paint);
                                canvas.drawRect(itemRect.left, itemRect.top, itemRect.left + ((Number)borders.get(3)).floatValue(), itemRect.bottom, paint);
                                break;
                            }
                            break;
                        }
                    }
                    case 114: {
                        if (type.equals("r")) {
                            // Opaque red replaces both the item color and its opacity.
                            paint.setColor(-65536);
                            canvas.drawRect(itemRect, paint);
                            break;
                        }
                    }
                    case 116: {
                        if (type.equals("t")) {
                            // Vertical centering is used only for the align code "c"; otherwise
                            // lines start at the rect top.
                            drawText(canvas, item, textPaint, item.verticalAlign.equals("c"));
                            break;
                        }
                    }
                    case 118: {
                        if (type.equals("v")) {
                            Bitmap bitmap = item.image;
                            if (bitmap != null) {
                                // A positive radius clips the bitmap to the rounded rect, and the
                                // extra save is undone even if drawing throws.
                                if (!(radius <= 0.0f)) {
                                    int clipSave = canvas.save();
                                    try {
                                        Path clipPath = new Path();
                                        clipPath.addRoundRect(itemRect, radius, radius, Path.Direction.CW);
                                        canvas.clipPath(clipPath);
                                        canvas.drawBitmap(bitmap, null, itemRect, imagePaint);
                                    } finally {
                                        canvas.restoreToCount(clipSave);
                                    }
                                } else {
                                    canvas.drawBitmap(bitmap, null, itemRect, imagePaint);
                                }
                            } else {
                                // A missing bitmap shows the placeholder instead.
                                drawPlaceholder(canvas, item, paint, textPaint);
                            }
                            break;
                        }
                    }
                    default: {
                        CachedFrame frame = null;
                        // Only an item whose text is "frame" looks for a cached frame; every other
                        // unmatched type gets the placeholder.
                        if (item.text.equals("frame")) {
                            frame = findClosestFrame(itemRect, list);
                        }
                        if (frame != null) {
                            // The nested frame scales itself to the item rect's width and is given
                            // EmptyItems.EMPTY instead of the caller's list.
                            frame.draw(canvas, itemRect, EmptyItems.EMPTY);
                        } else {
                            drawPlaceholder(canvas, item, paint, textPaint);
                        }
                        break;
                    }
                }
                if (rotated) {
                    canvas.restore();
                }
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

    public final void release() {
        int i;
        // The compare-and-set loop lets concurrent releases each take exactly one count; at zero
        // it returns, so extra calls change nothing.
        do {
            i = this.refCount.get();
            if (i == 0) {
                return;
            }
        } while (!this.refCount.compareAndSet(i, i - 1));
        // The last reference frees the item bitmaps
        if (i == 1) {
            // Only the call that moved the count from 1 to 0 reaches here, so bitmaps are recycled
            // once; any already recycled are skipped.
            for (Object element : this.items) {
                Bitmap image = ((DrawItem) element).image;
                if (image != null && !image.isRecycled()) {
                    image.recycle();
                }
            }
        }
    }

    public static void drawPlaceholder(Canvas canvas, DrawItem item, Paint paint, TextPaint textPaint) {
        // Fills the item rect in light grey, ignoring the item's opacity.
        paint.setColor(-3355444);
        RectF rect = item.rect;
        canvas.drawRect(rect, paint);
        // Rects under 30 wide or 14 high get no label.
        if (rect.height() < 14.0f || rect.width() < 30.0f) {
            return;
        }
        String text = item.text;
        // The label reuses the item's text and styling as a centered, vertically centered dark
        // grey text item. Its size is half the rect height capped at 14, e.g. 10 for a 20-high
        // rect.
        drawText(canvas, new DrawItem("t", rect, -12303292, text, Math.min(14.0f, rect.height() / (float)2), item.weight, "center", item.justify, item.verticalAlign, item.family, item.italic, item.underline, item.opacity, item.radius, (List) item.borders, item.borderColor, item.image, item.rotation, item.shadow), textPaint, true);
    }

    /**
     * Spreads one line's words across the full rect width and returns true only when it drew; on
     * false the caller draws the line normally.
     */
    public static boolean drawJustifiedLine(Canvas canvas, String text, RectF rect, float baseline, TextPaint textPaint) {
        char[] delimiters = new char[]{' '};
        Iterable words = StringUtils.split(text, delimiters);
        ArrayList parts = new ArrayList();
        for (Object element : words) {
            // Empty pieces from repeated spaces are dropped so they don't count as words.
            if (((String) element).length() > 0) {
                parts.add(element);
            }
        }
        if (parts.size() < 2) {
            return false;
        }
        float measureText = textPaint.measureText(text);
        // Text already as wide as the rect, or under half its width, is left to normal drawing so
        // short lines aren't stretched into wide gaps.
        if (measureText >= rect.width()) {
            return false;
        }
        if (measureText < rect.width() * 0.5f) {
            return false;
        }
        float wordsWidth = 0.0F;
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            String string = (String)iterator.next();
            wordsWidth += textPaint.measureText(string);
        }
        // The spare width is shared between the word gaps; e.g. a 200-wide rect with three words
        // measuring 150 in total gives two gaps of 25.
        float gap = (rect.width() - wordsWidth) / (float)(parts.size() - 1);
        if (gap <= 0.0F) {
            return false;
        }
        // Justified words always start at the left edge, whatever the item's alignment.
        float x = rect.left;
        int count = parts.size();

        for (int index = 0; index < count; ++index) {
            String word = (String)parts.get(index);
            canvas.drawText(word, x, baseline, textPaint);
            x += textPaint.measureText(word) + gap;
        }

        return true;
    }

    public static void drawShadow(Canvas canvas, DrawItem item, Shadow shadow, Paint paint) {
        int color = shadow.color;
        float blur = shadow.blur;
        // A fully transparent shadow color draws nothing.
        if (Color.alpha(color) == 0) {
            return;
        }
        // The paint is shared across items, so it is reset before use and its mask filter is
        // cleared afterwards.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        float radius = item.radius;
        RectF rect = item.rect;
        paint.setAlpha((int)((float)Color.alpha(color) * item.opacity));
        // The blur radius is half the blur value, e.g. 8 gives 4; values of 0.5 or less draw a
        // sharp shadow.
        paint.setMaskFilter(blur > 0.5f ? new BlurMaskFilter(blur / (float)2, BlurMaskFilter.Blur.NORMAL) : null);
        RectF shadowRect = new RectF(rect);
        shadowRect.offset(shadow.offsetX, shadow.offsetY);
        int save = canvas.save();
        try {
            Path path = new Path();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // Clipping out the item's own rounded shape keeps the shadow visible only outside the
            // item, even under a translucent item.
            canvas.clipOutPath(path);
            canvas.drawRoundRect(shadowRect, radius, radius, paint);
        } finally {
            canvas.restoreToCount(save);
            paint.setMaskFilter(null);
        }
    }

    public static CachedFrame findClosestFrame(RectF rectF, List list) {
        // An empty list or a zero-sized rect returns null before any division by the rect size.
        if (list.isEmpty() || rectF.width() <= 0.0F || rectF.height() <= 0.0F) {
            return null;
        }
        CachedFrame frame = null;
        float bestDeviation = 0.0F;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            // Deviation is the larger of the relative width and height differences, e.g. rect
            // 100x50 against frame 110x52 gives max(0.10, 0.04) = 0.10. A candidate replaces the
            // best only when strictly smaller, so ties keep the earlier frame.
            if (frame == null || bestDeviation > Math.max(Math.abs(((CachedFrame)element).width - rectF.width()) / rectF.width(), Math.abs(((CachedFrame)element).height - rectF.height()) / rectF.height())) {
                frame = (CachedFrame)element;
                bestDeviation = Math.max(Math.abs(((CachedFrame)element).width - rectF.width()) / rectF.width(), Math.abs(((CachedFrame)element).height - rectF.height()) / rectF.height());
            }
        }

        // Accept the closest frame only within 12% relative size deviation
        return frame != null && Math.max(Math.abs(frame.width - rectF.width()) / rectF.width(), Math.abs(frame.height - rectF.height()) / rectF.height()) <= 0.12f ? frame : null;
    }

    public static void drawText(Canvas canvas, DrawItem item, TextPaint paint, boolean centerVertical) {
        float size = 0.0f;
        int save = canvas.save();
        try {
            RectF rect = item.rect;
            boolean isItalic = item.italic;
            int color = item.color;
            // Text never draws outside the item rect.
            canvas.clipRect(rect);
            paint.setColor(color);
            paint.setAlpha((int)((float)Color.alpha(color) * item.opacity));
            paint.setTextSize(item.size);
            int style = 0;
            // Weight 600 or more counts as bold.
            if (item.weight >= 600 && isItalic) {
                style = Typeface.BOLD_ITALIC;
            } else if (item.weight >= 600) {
                style = Typeface.BOLD;
            } else if (isItalic) {
                style = Typeface.ITALIC;
            }
            String family = item.family;
            // Family code "m" picks monospace, "s" serif, and anything else sans-serif.
            Typeface typeface = Typeface.create(family.equals("m") ? "monospace" : family.equals("s") ? "serif" : "sans-serif", style);
            paint.setTypeface(typeface);
            paint.setUnderlineText(item.underline);
            // Lines come from splitting at newlines, keeping at most 80.
            List lines = CollectionUtils.take(80, StringUtils.split(item.text, new char[]{'\n'}));
            Float maxWidth;
            Iterator iterator = lines.iterator();
            // With no lines the widest width is 0, so no shrinking happens.
            if (!iterator.hasNext()) {
                maxWidth = null;
            } else {
                float widest = paint.measureText((String) iterator.next());
                while (iterator.hasNext()) {
                    widest = Math.max(widest, paint.measureText((String) iterator.next()));
                }
                maxWidth = widest;
            }
            float width = maxWidth != null ? maxWidth : 0;
            // A single line up to 25% too wide is shrunk to fit instead of being ellipsized
            if (lines.size() == 1 && width > rect.width() && width <= 1.25f * rect.width()) {
                float textSize = paint.getTextSize();
                // E.g. a 120-wide line at size 20 in a 100-wide rect becomes 0.98 × 100 / 120 × 20
                // ≈ 16.3; a line over 125 wide keeps its size and is ellipsized instead.
                float newTextSize = 0.98f * rect.width() / width * textSize;
                paint.setTextSize(newTextSize);
            }
            // Lines share the rect height when the font's natural spacing would overflow it; e.g.
            // 3 lines in a 30-high rect get 10 each.
            float lineHeight = Math.min(rect.height() / Math.max(1, lines.size()), paint.getFontSpacing());
            // Text that isn't centered starts at the rect top, since size stays 0.
            float startY = rect.top + (centerVertical ? ((rect.height() - (float)lines.size() * lineHeight) / (float)2) : size);
            int lineIndex = 0;

            for (Object element : lines) {
                // Each line is cut with an ellipsis to the rect width before alignment, so right
                // and center placement use the shortened width.
                String line = TextUtils.ellipsize((String) element, paint, rect.width(), TextUtils.TruncateAt.END).toString();
                float x = rect.left;
                String align = item.align;
                if (align.equals("right")) {
                    x = rect.right - paint.measureText(line);
                } else if (align.equals("center")) {
                    x = rect.centerX() - (paint.measureText(line) / (float)2);
                }

                // Centers the glyphs in the line's slot; ascent is negative, so slot 20, ascent
                // −15 and descent 5 give a baseline 15 below the slot top.
                float baseline = startY + (float)lineIndex * lineHeight + (lineHeight - paint.getFontMetrics().descent - paint.getFontMetrics().ascent) / (float)2;
                // Justification applies only when the item asks for it and drawJustifiedLine
                // accepts the line.
                if (!item.justify || !drawJustifiedLine(canvas, line, rect, baseline, paint)) {
                    canvas.drawText(line, x, baseline, paint);
                }
                lineIndex++;
            }
        } finally {
            canvas.restoreToCount(save);
        }
    }

}
