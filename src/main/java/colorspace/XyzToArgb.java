/*
 * Turns XYZ back into a packed, opaque sRGB colour. Each matrix row gives one linear channel,
 * which is gamma-encoded, rounded and clamped to 0..255, so out-of-gamut values are clipped.
 */
package colorspace;

public final class XyzToArgb {
    // CIE XYZ to linear sRGB (D65).
    private static final float[][] XYZ_TO_RGB = {
            {3.2413774f, -1.5376652f, -0.49885366f},
            {-0.9691452f, 1.8758853f, 0.041565856f},
            {0.05562094f, -0.20395525f, 1.0571799f}};

    // XYZ on 0..100 as an opaque ARGB colour.
    public static int convert(float x, float y, float z) {
        int argb = 0xFF000000;
        for (int i = 0; i < 3; i++) {
            float linear = (XYZ_TO_RGB[i][0] * x + XYZ_TO_RGB[i][1] * y + XYZ_TO_RGB[i][2] * z) / 100.0f;
            float encoded = linear <= 0.0031308f ? linear * 12.92f : 1.055f * (float) Math.pow(linear, 1.0 / 2.4) - 0.055f;
            int channel = Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
            // For i = 0, 1 and 2 the shifts are 16, 8 and 0, which puts red, green and blue under
            // the fixed alpha; XYZ 0, 0, 0 yields 0xFF000000.
            argb |= channel << (16 - 8 * i);
        }
        return argb;
    }
}
