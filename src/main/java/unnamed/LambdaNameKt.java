package unnamed;

public final class LambdaNameKt {
    /** Returns the first generic interface's name without the "kotlin.jvm.functions." prefix. */
    public static String functionName(kotlin.jvm.internal.FunctionBase function) {
        String simpleName = function.getClass().getGenericInterfaces()[0].toString();
        // 21 is the prefix length. A class with no generic interfaces throws here.
        return simpleName.startsWith("kotlin.jvm.functions.") ? simpleName.substring(21) : simpleName;
    }
}
