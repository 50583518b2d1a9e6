/*
 * Shared string pieces that other classes join into per-app, per-language policy page addresses.
 */
package belrenex.privacypolicylib;

public class Constants {
    public static String linkPrefix = "http://downloads.policyhost.example/" ;
    public static String privacyPolicyPostfix = "-pp-" ;
    public static String tosPostfix = "-tos-" ;
    public static String endofLink = ".html" ;
}
