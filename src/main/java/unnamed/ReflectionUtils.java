package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/** Finds declared fields by name through a class and its superclasses, made accessible and cached per class and name. */
public final class ReflectionUtils {
    public static final ConcurrentHashMap fieldCache = new ConcurrentHashMap();

    private ReflectionUtils() {
    }

    /**
     * The field named name declared by cls or, unless declaredOnly, by one of its superclasses.
     * Throws NoSuchFieldException when there is none.
     */
    public static Field findField(String name, Class cls, boolean declaredOnly) throws NoSuchFieldException {
        String key = cls.getName() + "#" + name + "#" + declaredOnly;
        Field cached = (Field) fieldCache.get(key);
        if (cached != null) return cached;
        Class current = cls;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                fieldCache.put(key, field);
                return field;
            } catch (NoSuchFieldException e) {
                if (declaredOnly) throw e;
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
