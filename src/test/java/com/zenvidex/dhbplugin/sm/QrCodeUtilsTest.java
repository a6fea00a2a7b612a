/*
 * Checks that codes built by QrCodeUtils decode back to the same text with ZXing's QRCodeReader,
 * both as a plain code and after decorateBitmap frames it. Empty content, null content and a zero
 * width each give null instead of a bitmap. In the frame case, the expected 224 by 224 size
 * matches the 200-pixel code plus 12 on each side.
 */
package com.zenvidex.dhbplugin.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pay and invite codes: what is encoded scans back unchanged, also inside the white rounded
 * frame of the invite poster.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilsTest {

    /**
     * Feeds the bitmap's ARGB pixels to ZXing through a luminance source and HybridBinarizer. When
     * no code is found, decode throws instead of returning, so a failed scan ends the test with an
     * exception.
     */
    private static String scan(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new QRCodeReader().decode(binary).getText();
    }

    @Test
    public void payCodeScansBackToItsContent() throws Exception {
        // Mixes ASCII with Chinese characters, so the round trip also covers non-ASCII content.
        String content = "weixin://wxpay/bizpayurl?pr=Ab12&单号=DH2024001";
        Bitmap code = QrCodeUtils.encode(content, 300, 300);
        assertEquals(300, code.getWidth());
        assertEquals(content, scan(code));
    }

    @Test
    public void nothingToEncodeGivesNoCode() {
        // Covers three ways of having nothing to draw: an empty string, a null passed to
        // createQrBitmap directly, and a zero width.
        assertNull(QrCodeUtils.encode("", 300, 300));
        assertNull(QrCodeUtils.createQrBitmap(null, 300, 300));
        assertNull(QrCodeUtils.encode("abc", 0, 300));
    }

    @Test
    public void framedCodeHasWhiteMarginRoundCornersAndStillScans() throws Exception {
        String content = "https://example.com/invite?code=8848";
        Bitmap framed = QrCodeUtils.decorateBitmap(QrCodeUtils.encode(content, 200, 200), 16, 12);
        assertEquals(224, framed.getWidth());
        assertEquals(224, framed.getHeight());
        // The point (5, 112) is at mid-height inside the 12-pixel left margin, so it lies on the
        // white frame.
        assertEquals(Color.WHITE, framed.getPixel(5, 112));
        // The top-left corner lies outside the rounded outline, so it is left fully transparent.
        assertEquals(0, Color.alpha(framed.getPixel(0, 0)));
        assertEquals(content, scan(framed));
    }
}
