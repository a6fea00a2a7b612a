// Stand-in for the Umeng push SDK's ITagManager (not served by any registry).
package com.umeng.message.common.inter;

public interface ITagManager {
    /**
     * The server's answer to a tag call.
     */
    class Result {
    }
}
