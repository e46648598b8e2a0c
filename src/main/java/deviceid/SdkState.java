package deviceid;

/**
 * 初始化状态: set by SdkHelper.init, read before each id is asked.
 */
public class SdkState {
    /**
     * Whether the phone's OpenID service is there, as found at init.
     */
    public static boolean supported;
    public static boolean initialized;
}
