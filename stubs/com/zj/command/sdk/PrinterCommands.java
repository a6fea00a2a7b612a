// Stand-in for the zj printer SDK's PrinterCommands (not served by any registry): fixed ESC/POS
// command bytes. Byte 2 of FIRST_LINE_COMMAND and SECOND_LINE_COMMAND is the argument the caller
// writes before sending.
package com.zj.command.sdk;

public class PrinterCommands {
    /**
     * ESC @: resets the printer to its defaults.
     */
    public static final byte[] INIT_COMMAND = {0x1B, 0x40};

    /**
     * GS ! n: character size, width and height multipliers in the high and low nibble of n.
     */
    public static final byte[] FIRST_LINE_COMMAND = {0x1D, 0x21, 0x00};

    /**
     * ESC E n: bold on when the lowest bit of n is set.
     */
    public static final byte[] SECOND_LINE_COMMAND = {0x1B, 0x45, 0x00};

    /**
     * LF: prints the buffer and feeds one line.
     */
    public static final byte[] LINE_END_COMMAND = {0x0A};
}
