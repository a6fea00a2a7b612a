/*
 * Sends text to a connected printer as raw bytes, either by queuing them on a Bluetooth print
 * queue or by writing them straight through the printer SDK. printText encodes with GBK and goes
 * through the queue. The deprecated printDoubleLine path builds each line from an init command,
 * two format commands, the text and an end command, and writes each piece through printRaw to the
 * SDK. buildPrintString puts the same byte sequence together in memory and returns it as a GBK
 * string instead of sending it. The format commands are shared static arrays whose byte at index 2
 * is overwritten before each use.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.zj.command.sdk.PrinterCommandBuilder;
import com.zj.command.sdk.PrinterCommands;
import com.zj.command.sdk.PrinterSdk;

import prefs.ToastUtils;

import io.reactivex.rxjava3.core.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import rs.dhb.manager.business.print.batchtask.BluetoothServiceManager;
import rs.dhb.manager.business.print.batchtask.PrintQueue;

public class PrintUtils {
    @Deprecated
    private static void printRaw(Context context, byte[] data) throws IOException {
        // Every deprecated write path goes through here, so all of them use the SDK connection
        // rather than the queue.
        printViaSdk(context, data);
    }

    private static void printViaQueue(Context context, byte[] data) throws IOException {
        // With no connection on the queue's Bluetooth manager, it shows a string-resource toast
        // and drops the data instead of queuing it.
        if (!BluetoothServiceManager.Companion.getInstance().isConnected()) {
            ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.weilianjie_dob));
            return;
        }
        // Wraps the bytes in a single-item Observable so the queue receives them as one request.
        PrintQueue.INSTANCE.submitRequests(Observable.just(data));
    }

    @Deprecated
    private static void printViaSdk(Context context, byte[] data) throws IOException {
        // Passes null to the SDK's isConnected; with no connection the bytes are dropped after the
        // toast.
        if (!PrinterSdk.getInstance().isConnected(null)) {
            ToastUtils.showToast(context, AppUtils.appContext.getString(R.string.weilianjie_dob));
            return;
        }
        PrinterSdk.getInstance().write(data);
    }

    @Deprecated
    private static void feedPaper(Context context) throws IOException {
        // Feeds one line after the pair of lines printed by printDoubleLine.
        byte[] CUT_PAPER_MID = PrinterCommandBuilder.printAndFeedLines(1);
        printRaw(context, CUT_PAPER_MID);
    }

    @Deprecated
    public static void printDoubleLine(Context context, String leftText, String rightText, String charset,
                                        byte boldSize1, byte boldSize2, byte leftCell, byte rightCell) throws IOException {
        // Each side is sent as a full line of its own with its own bold and cell value, so the two
        // texts print one under the other, followed by one feed.
        printLine(context, leftText, charset, boldSize1, leftCell);
        printLine(context, rightText, charset, boldSize2, rightCell);
        feedPaper(context);
    }

    public static void printText(Context context, String text) throws IOException {
      String mCharsetName = "GBK";
        // getBytes with a charset name can throw UnsupportedEncodingException, which reaches
        // callers as the declared IOException.
        printViaQueue(context, text.getBytes(mCharsetName)); //txt内容的编码处理，采用 GBK 编码
    }

    @Deprecated
    private static void printLine(Context context, String lineText, String charset, byte boldSize, byte cellSize)
            throws IOException {
        if (boldSize == 0) {
            boldSize = 0;
        }
        if (cellSize == 0) {
            cellSize = 0;
        }
        // Sends five separate writes per line: init, the cell and bold commands, the text bytes
        // and the line end. Each write repeats the connection check, so a connection lost mid-line
        // leaves the remaining pieces unsent.
        printRaw(context, PrinterCommands.INIT_COMMAND);
        // Index 2 of the shared static command array carries the per-line value, and the change
        // stays in place for every later user of the array until it is written again.
        PrinterCommands.FIRST_LINE_COMMAND[2] = cellSize;
        printRaw(context, PrinterCommands.FIRST_LINE_COMMAND);
        PrinterCommands.SECOND_LINE_COMMAND[2] = boldSize;
        printRaw(context, PrinterCommands.SECOND_LINE_COMMAND);
        printRaw(context, lineText.getBytes(charset));
        printRaw(context, PrinterCommands.LINE_END_COMMAND);
    }

    public static String buildPrintString(String text) throws IOException {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // Builds the same sequence as printLine with both values set to zero, plus a one-line
        // feed, but in memory and without any connection check.
        writer.write(PrinterCommands.INIT_COMMAND);
        // Writing zero into the shared arrays also leaves them at zero for any later caller.
        PrinterCommands.FIRST_LINE_COMMAND[2] = 0;
        writer.write(PrinterCommands.FIRST_LINE_COMMAND);
        PrinterCommands.SECOND_LINE_COMMAND[2] = 0;
        writer.write(PrinterCommands.SECOND_LINE_COMMAND);
        writer.write(text.getBytes("GBK"));
        writer.write(PrinterCommands.LINE_END_COMMAND);
        writer.write(PrinterCommandBuilder.printAndFeedLines(1));
        // Decodes the whole byte stream, command bytes included, back into a String with GBK; a
        // caller that sends it would need to encode it with GBK again.
        return new String(writer.toByteArray(), Charset.forName("GBK"));
    }
}
