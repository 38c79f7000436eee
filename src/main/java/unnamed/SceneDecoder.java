/*
 * Decodes a size-limited JSON scene description into a CachedFrame for drawing. decode optionally
 * unwraps a JSON string literal and then hands the object to parseDocument. parseDocument checks
 * the version, taint flag and viewport, then validates each item and builds a DrawItem from it.
 * Optional images ("v" items) are decoded through the resolver callback, within a total data
 * budget and an image count limit. Any failure while reading items recycles the bitmaps decoded so
 * far and propagates, and decode turns every failure into null. clampFloat and parseColor
 * normalise numbers and colours for both levels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SceneDecoder {

    // Rejects non-finite values and limits the rest to +/-200000.
    public static float clampFloat(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            // NaN and infinities fail here, so the caller's exception handling rejects the whole
            // document.
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (value < -200000.0) {
            return -200000.0f;
        }
        if (value > 200000.0) {
            return 200000.0f;
        }
        return (float) value;
    }

    // Accepts "rgb(...)"/"rgba(...)" or anything Color.parseColor understands; 0 when unparseable.
    public static int parseColor(String value) {
        try {
            if (StringOps.startsWith(value, "rgb", false)) {
                int openIndex = StringUtils.indexOf(value, '(', 0, 6);
                if (openIndex != -1) {
                    value = value.substring(openIndex + 1, value.length());
                }
                Iterable comps = StringUtils.split(StringUtils.substringBefore(value, ')'), new char[]{','});
                ArrayList arrayList = new ArrayList(CollectionHelpers.collectionSizeOrDefault(comps, 10));
                Iterator it = comps.iterator();
                while (it.hasNext()) {
                    arrayList.add(Float.valueOf(Float.parseFloat(StringUtils.trim((String) it.next()).toString())));
                }
                ArrayList values = arrayList;
                // The fourth component is a 0–1 fraction scaled to 0–255, e.g. "rgba(255, 0, 0,
                // 0.5)" gives alpha 127 and red 255. Three components give opaque 255, and fewer
                // than three throw, which the catch below turns into 0.
                int alpha = values.size() == 4 ? ValueHelpers.coerceInt((int) (((Number) values.get(3)).floatValue() * 255), 0, 255) : 255;
                int r = ValueHelpers.coerceInt((int) ((Number) values.get(0)).floatValue(), 0, 255);
                int g = ValueHelpers.coerceInt((int) ((Number) values.get(1)).floatValue(), 0, 255);
                int b = ValueHelpers.coerceInt((int) ((Number) values.get(2)).floatValue(), 0, 255);
                return Color.argb(alpha, r, g, b);
            }
            return Color.parseColor(value);
        } catch (Exception e) {
            // Any parse failure, including malformed rgb components or an unknown colour name,
            // yields 0, i.e. fully transparent black.
            return 0;
        }
    }

    public final CachedFrame decode(String json, boolean assetsTainted) {
        // Resolver passed down to parseDocument and called with each "v" item's "d" string to
        // obtain a Bitmap.
        ReferenceDispatcher assetResolver = new ReferenceDispatcher(1, this, SceneDecoder.class, "decodeAsset", "decodeAsset(Ljava/lang/String;)Landroid/graphics/Bitmap;", 0, 6);
        try {
            // Size is checked before any JSON parsing so oversized input is refused cheaply.
            if (json.length() > 1000000) {
                return null;
            }
            String content = json;
            // The document may arrive as a JSON string literal wrapping the actual object.
            if (content.length() > 0 && ValueHelpers.charEquals(content.charAt(0), '\"', false)) {
                // Unwrapping a quoted literal yields its inner text; if the value is not a string,
                // content becomes null and the method returns null.
                Object frontier = new JSONTokener(content).nextValue();
                content = frontier instanceof String ? (String) frontier : null;
            }
            String clean = content;
            // The unwrapped text is checked against the same limit again, because it is a
            // different string from the raw input.
            if (clean == null || clean.length() > 1000000) {
                return null;
            }
            return parseDocument(new JSONObject(clean), assetsTainted, assetResolver);
        } catch (Exception e) {
            return null;
        }
    }

    public static CachedFrame parseDocument(JSONObject root, boolean assetsTainted, ReferenceDispatcher assetResolver) throws JSONException {
        // Only version 1 is accepted, and a missing version reads as 0, which is rejected.
        if (root.optInt("version") != 1) {
            return null;
        }
        // When the caller flags the assets as tainted, the document itself must declare "oatf"
        // true or it is refused.
        if (assetsTainted) {
            if (!root.optBoolean("oatf")) {
                return null;
            }
        }
        // Missing viewport dimensions default to 0, which the following check rejects, so both
        // "vw" and "vh" must be present and positive.
        float rootViewportWidth = !root.has("vw") ? 0.0f : clampFloat(root.getDouble("vw"));
        float rootViewportHeight = !root.has("vh") ? 0.0f : clampFloat(root.getDouble("vh"));
        if (rootViewportWidth <= 0.0f || rootViewportHeight <= 0.0f) {
            return null;
        }
        JSONArray rawItems = root.optJSONArray("items");
        if (rawItems == null) {
            return null;
        }
        // At most 3500 items are accepted, and larger arrays are refused before any item is read.
        if (rawItems.length() > 3500) {
            return null;
        }
        int capacity = rawItems.length();
        ArrayList<DrawItem> items = new ArrayList(capacity);
        ArrayList<Bitmap> decodedImages = new ArrayList();
        // The budget sums the lengths of all image data strings; the count tracks attempted
        // decodes.
        int imageBudget = 0;
        int imageCount = 0;
        try {
            int position = 0;
            int itemCount = rawItems.length();
            while (position < itemCount) {
                int index = position;
                position++;
                JSONObject item = rawItems.getJSONObject(index);
                String type = item.getString("t");
                // Unknown type codes throw, which rejects the whole document rather than skipping
                // the item.
                if (!ArrayHelpers.listOf(new String[]{"r", "b", "t", "i", "v"}).contains(type)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                JSONArray frameArray = item.getJSONArray("r");
                if (frameArray.length() != 4) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                float x = clampFloat(frameArray.getDouble(0));
                float y = clampFloat(frameArray.getDouble(1));
                float w = clampFloat(frameArray.getDouble(2));
                float h = clampFloat(frameArray.getDouble(3));
                if (w <= 0.0f || h <= 0.0f) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                // The frame is [x, y, width, height]; e.g. [10, 20, 30, 40] gives a RectF from
                // (10, 20) to (40, 60).
                RectF rectF = new RectF(x, y, x + w, y + h);
                DrawItem drawItem;
                if (ObjectUtil.areEqual(type, "r")) {
                    // Type "r" items ignore all other item fields and take fixed defaults.
                    drawItem = new DrawItem(type, rectF, -65536, "", 14.0f, 400, "left", false, "", "", false, false, 1.0f, 0.0f, EmptyListHolder.EMPTY, 0, null, 0.0f, null);
                }
                else {
                    Bitmap bitmap = null;
                    if (ObjectUtil.areEqual(type, "v")) {
                        String imageUrl = item.optString("d");
                        // Limits on total embedded data and on the number of decoded images.
                        imageBudget += imageUrl.length();
                        if (imageBudget <= 300000) {
                            int nextCount = imageCount + 1;
                            // Each attempt within budget counts, whether or not decoding succeeds,
                            // so at most 16 decodes are tried per document.
                            if (imageCount < 16) {
                                Bitmap decoded = (Bitmap) assetResolver.invoke(imageUrl);
                                if (decoded != null) {
                                    bitmap = decoded;
                                    // Kept so that a later failure can recycle this bitmap; on
                                    // success ownership passes to the DrawItem.
                                    decodedImages.add(decoded);
                                }
                                imageCount = nextCount;
                            }
                            else {
                                imageCount = nextCount;
                            }
                        }
                    }
                    String color = item.optString("c");
                    int resultColor = parseColor(color);
                    String value;
                    if (type.equals("t")) {
                        String textStr = item.optString("x");
                        // Text content is cut to at most 200 characters.
                        value = StringUtils.take(200, textStr);
                    }
                    else {
                        value = item.optString("k");
                        // A kind outside this list, including an empty string, is replaced by
                        // "media".
                        if (!ArrayHelpers.listOf(new String[]{"image", "canvas", "video", "vector", "embed", "frame"}).contains(value)) {
                            value = null;
                        }
                        if (value == null) {
                            value = "media";
                        }
                    }
                    float fontSize = item.has("s") ? clampFloat(item.getDouble("s")) : 14.0f;
                    // Font size ends in 1–512 whether it came from "s" or the default 14.
                    fontSize = ValueHelpers.coerceFloat(fontSize, 1.0f, 512.0f);
                    int fontWeight = item.optInt("w", 400);
                    String align = item.optString("a");
                    boolean italic = item.optInt("j") == 1;
                    String fontFamily = item.optString("va");
                    String fontFamilyName = item.optString("f");
                    boolean underline = item.optInt("i") == 1;
                    boolean strikethrough = item.optInt("u") == 1;
                    float opacity = item.has("o") ? clampFloat(item.getDouble("o")) : 1.0f;
                    // Opacity is limited to 0–1, defaulting to fully opaque.
                    opacity = ValueHelpers.coerceFloat(opacity, 0.0f, 1.0f);
                    float cornerRadius = item.has("br") ? clampFloat(item.getDouble("br")) : 0.0f;
                    if (cornerRadius < 0.0f) {
                        cornerRadius = 0.0f;
                    }
                    JSONArray border = item.optJSONArray("bw");
                    List paths;
                    if (border != null) {
                        // A border array of the wrong length is ignored and becomes an empty list
                        // rather than failing the item.
                        if (border.length() != 4) {
                            paths = null;
                        }
                        else {
                            IntProgression sides = IntProgression.Companion.fromClosedRange(0, 3, 1);
                            ArrayList widths = new ArrayList(CollectionHelpers.collectionSizeOrDefault(sides, 10));
                            Iterator sideIterator = sides.iterator();
                            while (sideIterator.hasNext()) {
                                int side = ((IntIterator) sideIterator).nextInt();
                                double width = border.getDouble(side);
                                // One width per side; negative widths are raised to 0.
                                widths.add(clampFloat(width) >= 0.0f ? clampFloat(width) : 0.0f);
                            }
                            paths = widths;
                        }
                    }
                    else {
                        paths = null;
                    }
                    List borderPaths = paths != null ? paths : EmptyListHolder.EMPTY;
                    String bgStr = item.optString("bc");
                    int borderColor = parseColor(bgStr);
                    float rotation = item.has("rot") ? clampFloat(item.getDouble("rot")) : 0.0f;
                    // Rotation is limited to -180 through 180.
                    rotation = ValueHelpers.coerceFloat(rotation, -180.0f, 180.0f);
                    JSONArray shadowArray = item.optJSONArray("sh");
                    Shadow shadow;
                    if (shadowArray != null) {
                        if (shadowArray.length() != 4) {
                            // A shadow array of the wrong length means no shadow, not an error.
                            shadowArray = null;
                        }
                        if (shadowArray != null) {
                            float dx = clampFloat(shadowArray.getDouble(0));
                            float dy = clampFloat(shadowArray.getDouble(1));
                            // Blur is limited to 0–200; the offsets keep only clampFloat's range.
                            float blur = ValueHelpers.coerceFloat(clampFloat(shadowArray.getDouble(2)), 0.0f, 200.0f);
                            String shadowColorStr = shadowArray.getString(3);
                            shadow = new Shadow(parseColor(shadowColorStr), dx, dy, blur);
                        }
                        else {
                            shadow = null;
                        }
                    }
                    else {
                        shadow = null;
                    }
                    drawItem = new DrawItem(type, rectF, resultColor, value, fontSize, fontWeight, align, italic, fontFamily, fontFamilyName, underline, strikethrough, opacity, cornerRadius, borderPaths, borderColor, bitmap, rotation, shadow);
                }
                items.add(drawItem);
            }
        }
        catch (Exception e) {
            // Release the images decoded so far before propagating the failure.
            Iterator<Bitmap> pending = decodedImages.iterator();
            while (pending.hasNext()) {
                Bitmap rendered = pending.next();
                // Bitmaps already recycled are skipped so each one is recycled at most once here.
                if (rendered.isRecycled()) {
                    rendered = null;
                }
                if (rendered == null) continue;
                rendered.recycle();
            }
            // Rethrown so decode returns null; no partial frame is ever built.
            throw e;
        }
        // The background colour comes from "bg" through parseColor, so a missing or bad value
        // gives 0.
        return new CachedFrame(rootViewportWidth, rootViewportHeight, root.optBoolean("oatf"), parseColor(root.optString("bg")), items);
    }

    public SceneDecoder() {
    }
}
