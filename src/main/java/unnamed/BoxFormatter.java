package unnamed;

import java.lang.reflect.Field;

/** Writes the named fields of a box into its description, as {name: value, ...}. */
public final class BoxFormatter {
    private BoxFormatter() {
    }

    public static void appendField(Object box, StringBuilder sb, String... names) {
        sb.append('{');
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(names[i]).append(": ").append(fieldValue(box, names[i]));
        }
        sb.append('}');
    }

    // A name with no field of its own reads the first field whose name starts with it (edits reads editList).
    private static Object fieldValue(Object box, String name) {
        for (Class<?> type = box.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name) || field.getName().startsWith(name.substring(0, name.length() - 1))) {
                    try {
                        field.setAccessible(true);
                        return field.get(box);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
