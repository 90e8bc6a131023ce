/*
 * Plain stand-in for the host simulator's image, which can't be had. A width x height surface of
 * ARGB pixels kept in a BufferedImage. Every primitive writes its color as is, without blending,
 * and pixels outside the image are left out. Only crop blends: it lays another image over this
 * one.
 */
package ej.fp;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * An ARGB image of the front panel.
 */
public class Image {

    /**
     * The pixels.
     */
    private final BufferedImage image;

    /**
     * Creates a transparent image.
     */
    Image(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Returns the image width.
     *
     * @return the width in pixels.
     */
    public int getWidth() {
        return image.getWidth();
    }

    /**
     * Returns the image height.
     *
     * @return the height in pixels.
     */
    public int getHeight() {
        return image.getHeight();
    }

    /**
     * Returns the pixels of the image, for example to save them.
     *
     * @return the image buffer.
     */
    public BufferedImage getRaw() {
        return image;
    }

    /**
     * Sets a pixel; a pixel outside the image is ignored.
     *
     * @param x
     *            the pixel X coordinate.
     * @param y
     *            the pixel Y coordinate.
     * @param color
     *            the ARGB color.
     */
    public void drawPixel(int x, int y, int color) {
        if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) {
            image.setRGB(x, y, color);
        }
    }

    /**
     * Reads a pixel.
     *
     * @param x
     *            the pixel X coordinate.
     * @param y
     *            the pixel Y coordinate.
     * @return the ARGB color.
     */
    public int readPixel(int x, int y) {
        return image.getRGB(x, y);
    }

    /**
     * Fills the <code>width</code> x <code>height</code> rectangle at (x, y).
     *
     * @param x
     *            the left X coordinate.
     * @param y
     *            the top Y coordinate.
     * @param width
     *            the width in pixels.
     * @param height
     *            the height in pixels.
     * @param color
     *            the ARGB color.
     */
    public void fillRectangle(int x, int y, int width, int height, int color) {
        for (int j = y; j < y + height; j++) {
            for (int i = x; i < x + width; i++) {
                drawPixel(i, j, color);
            }
        }
    }

    /**
     * Draws the outline from (x, y) to (x + width, y + height), both included.
     *
     * @param x
     *            the left X coordinate.
     * @param y
     *            the top Y coordinate.
     * @param width
     *            the distance from the left to the right side.
     * @param height
     *            the distance from the top to the bottom side.
     * @param color
     *            the ARGB color.
     */
    public void drawRectangle(int x, int y, int width, int height, int color) {
        drawLine(x, y, x + width, y, color);
        drawLine(x, y + height, x + width, y + height, color);
        drawLine(x, y, x, y + height, color);
        drawLine(x + width, y, x + width, y + height, color);
    }

    /**
     * Draws a line, both ends included.
     *
     * @param x1
     *            the first X coordinate.
     * @param y1
     *            the first Y coordinate.
     * @param x2
     *            the last X coordinate.
     * @param y2
     *            the last Y coordinate.
     * @param color
     *            the ARGB color.
     */
    public void drawLine(int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = -Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int error = dx + dy;
        while (true) {
            drawPixel(x1, y1, color);
            if (x1 == x2 && y1 == y2) {
                return;
            }
            int e2 = 2 * error;
            if (e2 >= dy) {
                error += dy;
                x1 += sx;
            }
            if (e2 <= dx) {
                error += dx;
                y1 += sy;
            }
        }
    }

    /**
     * Lays another image over this one, blending it by its alpha.
     *
     * @param other
     *            the image to lay over this one.
     */
    public void crop(Image other) {
        Graphics2D g = image.createGraphics();
        g.drawImage(other.image, 0, 0, null);
        g.dispose();
    }

    /**
     * Releases the resources of the image.
     */
    public void dispose() {
        image.flush();
    }
}
