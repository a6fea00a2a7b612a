// Part of the stand-in for the ordering service's API (see ApiServer): the pictures the store's records
// point at (goods, logo, banners) are drawn here as small PNGs, one colour per path.
package stub.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Pictures {

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Pictures() {
    }

    static byte[] png(String path) {
        return CACHE.computeIfAbsent(path, Pictures::draw);
    }

    private static byte[] draw(String path) {
        int h = path.hashCode();
        Color c = new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
