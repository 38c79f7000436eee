// Stand-in for androidx.core.graphics.drawable.IconCompat (the code reaches it under R8's names: k the
// default tint mode, the type constructor, b the bitmap/object slot and a(res, pkg, id) for
// createWithResource, none of which a release exposes): an icon made from a bitmap or a resource,
// turned into a platform Icon.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;

public class IconCompat {
    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;

    public final int type;
    public Object b;
    public int resId;
    public String resPackage;

    public IconCompat(int type) {
        this.type = type;
    }

    public static IconCompat a(Resources resources, String pkg, int resId) {
        IconCompat icon = new IconCompat(TYPE_RESOURCE);
        icon.resId = resId;
        icon.resPackage = resources != null ? resources.getResourcePackageName(resId) : pkg;
        icon.b = resources;
        return icon;
    }

    public int getType() {
        return type;
    }

    public Icon toIcon(Context context) {
        if (type == TYPE_BITMAP) {
            return Icon.createWithBitmap((Bitmap) b);
        }
        String pkg = resPackage == null || resPackage.isEmpty() ? context.getPackageName() : resPackage;
        return Icon.createWithResource(pkg, resId);
    }
}
