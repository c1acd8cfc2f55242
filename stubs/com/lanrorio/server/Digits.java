package com.lanrorio.server;

/**
 * Part of the replacement content server (stands in for the app's account server): draws the
 * digits of a captcha as a PNG picture, in seven-segment style (no fonts needed), with a few
 * noise lines.
 */
final class Digits {

    /** Segments a..g of 0-9, bit 0 = a (top), then b, c clockwise, d bottom, e, f, g middle. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int DIGIT_W = 20;
    private static final int DIGIT_H = 36;
    private static final int BAR = 4;
    private static final int GAP = 8;
    private static final int MARGIN = 6;

    private Digits() {
    }

    static byte[] png(String digits) {
        int width = MARGIN * 2 + digits.length() * (DIGIT_W + GAP) - GAP;
        int height = MARGIN * 2 + DIGIT_H;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xF2F2F2);
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            int x = MARGIN + i * (DIGIT_W + GAP);
            int y = MARGIN + (i % 2 == 0 ? 0 : 2) - 1;
            draw(pixels, width, height, x, y, SEGMENTS[c - '0'], 0x203060 + i * 0x101010);
        }
        // noise: two thin diagonal lines through the picture
        for (int x = 0; x < width; x++) {
            set(pixels, width, height, x, x * height / width, 0x9A9A9A);
            set(pixels, width, height, x, height - 1 - x * height / width / 2, 0xB0B0B0);
        }
        return Catalogue.png(width, height, pixels);
    }

    private static void draw(int[] pixels, int width, int height, int x, int y, int segments, int colour) {
        int half = DIGIT_H / 2;
        if ((segments & 0x01) != 0) fill(pixels, width, height, x, y, DIGIT_W, BAR, colour);
        if ((segments & 0x02) != 0) fill(pixels, width, height, x + DIGIT_W - BAR, y, BAR, half, colour);
        if ((segments & 0x04) != 0) fill(pixels, width, height, x + DIGIT_W - BAR, y + half, BAR, half, colour);
        if ((segments & 0x08) != 0) fill(pixels, width, height, x, y + DIGIT_H - BAR, DIGIT_W, BAR, colour);
        if ((segments & 0x10) != 0) fill(pixels, width, height, x, y + half, BAR, half, colour);
        if ((segments & 0x20) != 0) fill(pixels, width, height, x, y, BAR, half, colour);
        if ((segments & 0x40) != 0) fill(pixels, width, height, x, y + half - BAR / 2, DIGIT_W, BAR, colour);
    }

    private static void fill(int[] pixels, int width, int height, int x, int y, int w, int h, int colour) {
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                set(pixels, width, height, i, j, colour);
            }
        }
    }

    private static void set(int[] pixels, int width, int height, int x, int y, int colour) {
        if (x >= 0 && y >= 0 && x < width && y < height) {
            pixels[y * width + x] = colour;
        }
    }
}
