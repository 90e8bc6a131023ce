/*
 * Plays the host simulator's part: sets the system properties the back end reads, builds the front
 * panel (a 240x160 RGB565 double-buffered display and three LEDs), then calls the natives as the
 * application would and prints what comes back.
 */
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import com.fenreren.microbsp.microui.natives.NSystemDisplay;
import com.fenreren.microbsp.microui.natives.NSystemInputPump;
import com.fenreren.microbsp.microui.natives.NSystemLedsImpl;

import ej.fp.Device;
import ej.fp.FrontPanel;
import ej.fp.Image;
import ej.fp.event.MicroUIButtons;
import ej.fp.event.MicroUIPointer;
import ej.fp.event.MicroUIStates;
import ej.fp.widget.MicroUIDisplay;
import ej.fp.widget.MicroUILED;

/**
 * Runs the back end with a small front panel.
 */
public class Example {

    /** Prefix of the event generator id properties. */
    private static final String GENERATOR = "com.fenreren.microbsp.microui.io.eventgenerator.";

    /**
     * A double-buffered RGB565 display: drawing lands in <code>back</code>, flush copies it to
     * <code>visible</code>.
     */
    static class PanelDisplay extends MicroUIDisplay {

        /** The drawing buffer. */
        final Image back;

        /** What the display shows. */
        final Image visible;

        /** Creates a display of the given size. */
        PanelDisplay(int width, int height) {
            super(width, height);
            setLabel("display");
            back = FrontPanel.getFrontPanel().newImage(width, height, 0xFF000000, false);
            visible = FrontPanel.getFrontPanel().newImage(width, height, 0xFF000000, false);
        }

        @Override
        public int convertARGBColorToDisplayColor(int c) {
            return (c >> 8 & 0xF800) | (c >> 5 & 0x07E0) | (c >> 3 & 0x1F);
        }

        @Override
        public int convertDisplayColorToARGBColor(int c) {
            int r = c >> 11 & 31, g = c >> 5 & 63, b = c & 31;
            return 0xFF000000 | (r << 3 | r >> 2) << 16 | (g << 2 | g >> 4) << 8 | (b << 3 | b >> 2);
        }

        @Override
        public void flush(int x, int y, int width, int height) {
            for (int j = y; j < y + height; j++) {
                for (int i = x; i < x + width; i++) {
                    visible.drawPixel(i, j, back.readPixel(i, j));
                }
            }
        }

        @Override
        public Image getDrawingBuffer() {
            return back;
        }

        @Override
        public int getNbBitsPerPixel() {
            return 16;
        }

        @Override
        public int getNumberOfColors() {
            return 1 << 16;
        }

        @Override
        public boolean isColor() {
            return true;
        }

        @Override
        public boolean isDoubleBuffered() {
            return true;
        }
    }

    /** Sets a system property unless it was given with -D. */
    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    /**
     * Builds the front panel, drives the LEDs, posts and reads back a few events, draws on the
     * display and saves what it shows as a PNG (path from the first argument).
     */
    public static void main(String[] args) throws IOException {
        setDefault("arch.endianness", "little");
        setDefault(GENERATOR + "BUTTONS", "1");
        setDefault(GENERATOR + "POINTER", "3");
        setDefault(GENERATOR + "STATES", "12");
        setDefault("com.fenreren.microbsp.microui.image.decoder.png", "true");
        setDefault("com.fenreren.microbsp.microui.image.decoder.bmpm", "true");
        setDefault("frontpanel.fonts.internal.list", "fonts/small.fnt");

        PanelDisplay display = new PanelDisplay(240, 160);
        Device device = new Device().add(display);
        for (int i = 0; i < 3; i++) {
            device.add(new MicroUILED(Integer.toString(i)));
        }
        System.out.println("pump started: " + NSystemInputPump.initialize());

        int leds = NSystemLedsImpl.getNbLeds();
        for (int i = 0; i < leds; i++) {
            NSystemLedsImpl.setLedIntensityNative(i, 50 * i);
            System.out.println("LED " + i + " intensity " + NSystemLedsImpl.getLedIntensityNative(i));
        }

        MicroUIButtons.sendPressedEvent(2);
        MicroUIPointer.sendPressedEvent(1, 10, 20, true);
        System.out.printf("button 2 pressed: 0x%08X%n", NSystemInputPump.getEvent());
        System.out.printf("pointer button 1 pressed at 10,20: 0x%08X 0x%08X%n", NSystemInputPump.getEvent(),
                NSystemInputPump.getEvent());
        MicroUIStates.sendStateEvent(3, 1);
        System.out.printf("state 3 set to 1: 0x%08X%n", NSystemInputPump.getEvent());

        byte[] gc = new byte[32];
        NSystemDisplay.initAndGetNextGraphicsContextId(gc, 0);
        ByteBuffer.wrap(gc).putInt(12, 0xFFFFFFFF); // foreground colour, in the context's byte order
        NSystemDisplay.drawLine(gc, 0, 0, 239, 159, 0);
        NSystemDisplay.drawLine(gc, 0, 159, 239, 0, 2); // dashed
        NSystemDisplay.setClip(gc, 20, 20, 200, 120);
        NSystemDisplay.drawRect(gc, 10, 10, 100, 60, 0); // partly outside the clip
        NSystemDisplay.drawRect(gc, 130, 30, 80, 40, 2);
        NSystemDisplay.drawHLine(gc, 0, 80, 240, 0);
        NSystemDisplay.drawVLine(gc, 120, 0, 160, 2);
        NSystemDisplay.resetClip(gc);

        // curves, polygons, thick and antialiased shapes (circles take their top-left corner and diameter,
        // angles are degrees counter-clockwise from 3 o'clock)
        ByteBuffer.wrap(gc).putInt(12, 0xFFFFC000);
        NSystemDisplay.drawArc(gc, 4, 84, 30, 24, 30, 240, 0);
        NSystemDisplay.fillArc(gc, 70, 84, 30, 24, 45, 270);
        NSystemDisplay.drawEllipse(gc, 104, 84, 36, 20, 0);
        NSystemDisplay.fillEllipse(gc, 205, 84, 32, 20);
        NSystemDisplay.drawCircle(gc, 4, 128, 29, 2); // dashed
        NSystemDisplay.fillCircle(gc, 70, 128, 28);
        NSystemDisplay.drawRoundRect(gc, 104, 130, 40, 26, 14, 10, 0);
        NSystemDisplay.drawPolygon(gc, new int[] { 150, 130, 165, 130, 165, 143, 178, 143, 178, 156, 150, 156 }, 0, 12);
        NSystemDisplay.fillPolygon(gc, new int[] { 182, 130, 205, 143, 182, 156, 190, 143 }, 8, new byte[96 * 4 + 20]);
        NSystemDisplay.drawThickLine(gc, 212, 132, 236, 156, 4);
        NSystemDisplay.drawThickCircle(gc, 214, 24, 20, 3);
        NSystemDisplay.drawThickCircleArc(gc, 214, 52, 20, 0, 270, 3);
        ByteBuffer.wrap(gc).putInt(12, 0xFF40FF40);
        NSystemDisplay.setBackgroundColor(gc, 0x000000, true); // the antialiased edges fade to it
        NSystemDisplay.drawAAPoint(gc, 30, 30, 5, 2);
        NSystemDisplay.drawAALine(gc, 40, 26, 100, 38, 3, 1, 0, 0);
        NSystemDisplay.drawAACircle(gc, 24, 40, 24, 2, 1);
        NSystemDisplay.drawAAEllipse(gc, 54, 44, 44, 20, 2, 1);
        NSystemDisplay.drawAACircleArc(gc, 130, 2, 24, 0, 180, 3, 1, 1, 1);

        byte[] path = "/images/example.png".getBytes();
        int[] format = { -1 };
        byte[] image = new byte[32];
        NSystemDisplay.loadImageFromPath(path, path.length, true, false, format, image);
        ByteBuffer header = ByteBuffer.wrap(image);
        System.out.printf("PNG decoded: id %d, format %d, %dx%d, pixel 10,5 0x%08X%n", header.getInt(0), format[0],
                header.getShort(4), header.getShort(6), NSystemDisplay.readPixel(image, 10, 5));
        // the image twice as big (nearest), and turned 30 degrees left around its centre (bilinear)
        NSystemDisplay.drawScaledImage(image, gc, 150, 95, 2f, 2f, 0xFF, false, false);
        NSystemDisplay.drawImageWithRotation(image, 40, 100, gc, 40 + header.getShort(4) / 2, 100 + header.getShort(6) / 2, 30, 0xFF, true, false, false);

        // the host passes the font name with a byte before and after it
        byte[] fontName = "/fonts/small.fnt\0".getBytes();
        int[] fontData = new int[8];
        NSystemDisplay.addInternalFont(fontName, fontName.length, fontData);
        char[] text = "HELLO FONT".toCharArray();
        int textWidth = NSystemDisplay.charsWidth(fontData[0], (byte) 0, text, 0, text.length, null, null);
        System.out.println("font " + fontData[0] + ": height " + fontData[4] + ", \"HELLO FONT\" " + textWidth + " pixels wide");
        NSystemDisplay.drawChars(gc, fontData[0], (byte) 4, 158, 6, text, 0, text.length, textWidth, null, null); // underlined

        NSystemDisplay.flushScreen(gc);

        File png = new File(args.length > 0 ? args[0] : "display.png");
        ImageIO.write(display.visible.getRaw(), "png", png);
        System.out.println("display saved to " + png);
    }
}
