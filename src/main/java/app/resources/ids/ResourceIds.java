/*
 * Holds four fixed int resource ids as compile-time constants that callers read by name.
 */
package app.resources.ids;

/**
 * 资源Id
 */
public final class ResourceIds {

    public static final int string006 = 2131820550;
    public static final int string128 = 2131820840;
    public static final int string15d = 2131820893;
    public static final int string169 = 2131820905;
}
