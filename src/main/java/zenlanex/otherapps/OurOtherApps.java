package zenlanex.otherapps;

/**
 * One entry of the other-apps list: its logo (drawable id) and name.
 */
public class OurOtherApps {
    private int appLogo;
    private String appName;

    public OurOtherApps(int appLogo, String appName) {
        this.appLogo = appLogo;
        this.appName = appName;
    }

    public int getAppLogo() {
        return appLogo;
    }

    public String getAppName() {
        return appName;
    }
}
