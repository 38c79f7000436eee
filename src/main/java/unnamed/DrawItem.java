package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * One element of a decoded scene frame (SceneDecoder) that CachedFrame paints: a rect ("r"), a
 * text ("t") or an image, with its text style, border, opacity, rotation and shadow.
 */
public final class DrawItem {
    public final String type;
    public final RectF rect;
    public final int color;
    public final String text;
    public final float size;
    public final int weight;
    public final String align;
    public final boolean justify;
    public final String verticalAlign;
    public final String family;
    public final boolean italic;
    public final boolean underline;
    public final float opacity;
    public final float radius;
    public final List borders;
    public final int borderColor;
    public final Bitmap image;
    public final float rotation;
    public final Shadow shadow;

    public DrawItem(String type, RectF rect, int color, String text, float size, int weight, String align,
            boolean justify, String verticalAlign, String family, boolean italic, boolean underline, float opacity,
            float radius, List borders, int borderColor, Bitmap image, float rotation, Shadow shadow) {
        this.type = type;
        this.rect = rect;
        this.color = color;
        this.text = text;
        this.size = size;
        this.weight = weight;
        this.align = align;
        this.justify = justify;
        this.verticalAlign = verticalAlign;
        this.family = family;
        this.italic = italic;
        this.underline = underline;
        this.opacity = opacity;
        this.radius = radius;
        this.borders = borders;
        this.borderColor = borderColor;
        this.image = image;
        this.rotation = rotation;
        this.shadow = shadow;
    }
}
