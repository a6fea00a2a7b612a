/*
 * Two file-private functions that always throw UnsupportedOperationException when called.
 */
package app.stub

/**
 * 仅允许内部使用的监视器占位函数，调用时总是抛出异常
 */
private fun enterMonitor(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}

private fun exitMonitor(monitor: Any) {
    throw UnsupportedOperationException("This function can only be used privately")
}
