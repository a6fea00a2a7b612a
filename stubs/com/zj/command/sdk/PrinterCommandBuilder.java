// Stand-in for the zj printer SDK's command builder (not served by any registry): ESC/POS command
// bytes built from their arguments.
package com.zj.command.sdk;

public class PrinterCommandBuilder {
    /**
     * ESC d n: prints the buffer and feeds n lines.
     */
    public static byte[] printAndFeedLines(int lines) {
        return new byte[]{0x1B, 0x64, (byte) lines};
    }

    /**
     * LF: one line break.
     */
    public static byte[] newLine() {
        return new byte[]{0x0A};
    }
}
