package unnamed;

/**
 * A reflected function of two arguments that can also be invoked directly: Kotlin's KCallable
 * with Function2.
 */
public interface ReflectMember extends ReflectFunction, kotlin.jvm.functions.Function2 {
}
