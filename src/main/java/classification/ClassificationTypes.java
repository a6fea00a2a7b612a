package classification;

/**
 * The groups the service puts pay methods in (a method's classificationType).
 */
public class ClassificationTypes {

    /** Ordinary online pay methods */
    public static final int REGULAR_PAY = 1;
    /** Pay by scanning a QR code */
    public static final int SCAN_PAY = 2;

    private ClassificationTypes() {
    }

    public static int regularPayType() {
        return REGULAR_PAY;
    }

    public static int scanPayType() {
        return SCAN_PAY;
    }
}
