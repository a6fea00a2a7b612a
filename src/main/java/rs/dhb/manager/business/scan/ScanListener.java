/*
 * Callbacks for a scan session: start, a result string, stop and cancel.
 */
package rs.dhb.manager.business.scan;

public interface ScanListener {
    void onResult(String result);

    void onStart();

    void onStop();

    void onCancel();
}
