package coil.base;

/**
 * The value is assigned in a static block, so it is not a compile-time constant and is not inlined
 * into callers.
 */
public final class a {
    @androidx.annotation.IdRes public static final int a;
    static {
        a = 2131361970;
    }
}
