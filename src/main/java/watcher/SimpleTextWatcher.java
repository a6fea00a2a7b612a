package watcher;

/**
 * A TextWatcher that does nothing, for watchers that need only one of its methods.
 */
public class SimpleTextWatcher extends TextWatcherAdapter {
}
