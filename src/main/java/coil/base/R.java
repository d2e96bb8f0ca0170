package coil.base;

public final class R {
    /**
     * The value is assigned in a static block, so it is not a compile-time constant and is not
     * inlined into callers.
     */
    public static final class id {
        @androidx.annotation.IdRes public static final int coil_request_manager;
        static {
            coil_request_manager = 2131361970;
        }
    }
}
