package unnamed;

/**
 * Short leftover name: result helpers of the coroutine code (a failure is a {@link FailureResult2}),
 * and the binary search of an array map's hashes.
 */
public final class ig1 {
    private ig1() {
    }

    // Throws the exception of a failed result; any other result passes.
    public static void S(Object result) {
        if (result instanceof FailureResult2) {
            ig1.<RuntimeException>rethrow(((FailureResult2) result).exception);
        }
    }

    public static Object y(Throwable exception) {
        return new FailureResult2(exception);
    }

    // Binary search of value in the first size sorted hashes: its index, or the bitwise complement of
    // where it would be inserted.
    public static int u(int[] hashes, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midValue = hashes[mid];
            if (midValue < value) {
                lo = mid + 1;
            } else if (midValue > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
