/*
 * Declares the name string of a custom push-service permission.
 */
package cn.com.daldebex.felicity;

public final class Manifest {
    public static final class permission {
        public static final String felicity="getui.permission.GetuiService.cn.com.daldebex.felicity";
    }
}
