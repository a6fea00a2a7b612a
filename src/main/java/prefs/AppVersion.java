package prefs;

/**
 * Version of the service interface this app speaks, sent as "version" with requests.
 */
public class AppVersion {

    public static final String VERSION = "3.18.70";

    private AppVersion() {
    }
}
