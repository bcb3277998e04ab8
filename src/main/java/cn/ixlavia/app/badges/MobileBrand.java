/*
 * Lowercase brand-name string constants in a deprecated class. Each value is a lowercase literal,
 * so any comparison against mixed-case brand text must lowercase that text first.
 */
package cn.ixlavia.app.badges;

@Deprecated
public class MobileBrand {
    /** HUAWEI手机 */
    public static final String HUAWEI = "huawei";
    /** 小米手机 */
    public static final String XIAOMI = "xiaomi";
    /** SAMSUNG手机 */
    public static final String SAMSUNG = "samsung";
    /** OPPO手机 */
    public static final String OPPO = "oppo";
    /** SONY手机 */
    public static final String SONY = "sony";
    /** MEIZU手机 */
    public static final String MEIZU = "meizu";
    /** HTC手机 */
    public static final String HTC = "htc";
    /** NOVA手机 */
    public static final String NOVA = "nova";
    /** VIVO手机 */
    public static final String VIVO = "vivo";
    /** GOOGLE手机 */
    public static final String GOOGLE = "google";
}
