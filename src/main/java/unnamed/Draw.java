package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing, hit-test and resource helpers shared by the screens.
 */
public final class Draw {

    public static Image loadImage(String name) throws IOException {
        return Image.createImage(name);
    }

    public static boolean contains(int x, int y, int rx, int ry, int w, int h) {
        return x >= rx && x < rx + w && y >= ry && y < ry + h;
    }

    public static boolean contains(byte[] values, int v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v)
                return true;
        }
        return false;
    }

    public static boolean containsInt(int v, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v)
                return true;
        }
        return false;
    }

    public static int ceilDiv(int a, int b) {
        return (a + b - 1) / b;
    }

    /**
     * Draws the w x h region at (sx, sy) of img, placed by anchor at (x, y). The region is cut by
     * a clip, so it may reach past the image's edge.
     */
    public static void drawRegion(Graphics g, int x, int y, Image img, int sx, int sy, int w, int h, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0)
            x -= w / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= w;
        if ((anchor & Graphics.VCENTER) != 0)
            y -= h / 2;
        else if ((anchor & Graphics.BOTTOM) != 0)
            y -= h;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        g.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Draws s in color over a one-pixel outline of the outline color.
     */
    public static void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outline) {
        g.setColor(outline);
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Fills the rectangle with black at alpha percent opacity.
     */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, int alpha) {
        if (w <= 0 || h <= 0)
            return;
        int[] rgb = new int[w * h];
        int argb = (alpha * 255 / 100) << 24;
        for (int i = 0; i < rgb.length; i++)
            rgb[i] = argb;
        g.drawImage(Image.createRGBImage(rgb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the digits of s from a strip of ten equal glyphs, 0 to 9, left to right from x.
     */
    public static void drawNumber(Graphics g, Image digits, String s, int x, int y) {
        int w = digits.getWidth() / 10;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            drawRegion(g, x + i * w, y, digits, d * w, 0, w, digits.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Reads a table resource: 2-byte little-endian row and column counts, then each cell row by
     * row.
     */
    public static int[][] loadTable(Object owner, String path) {
        ByteReader in = new ByteReader(readResource(owner, path));
        int rows = in.readInt(2);
        int cols = in.readInt(2);
        int[][] table = new int[rows][cols];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++)
                table[r][c] = in.readInt(2);
        return table;
    }

    private static byte[] readResource(Object owner, String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = owner.getClass().getResourceAsStream(path);
            byte[] buf = new byte[256];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
