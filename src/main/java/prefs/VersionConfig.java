package prefs;

/**
 * The "version" every form post carries: the service interface version of this app.
 */
public class VersionConfig {

    public static String version = AppVersion.VERSION;

    private VersionConfig() {
    }
}
