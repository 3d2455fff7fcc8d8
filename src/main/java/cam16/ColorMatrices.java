/*
 * Holds the matrices that carry colours between linear sRGB, CIE XYZ and CAM16 cone space, and the
 * sRGB decoding step that feeds them. Each row is multiplied by a column vector, as
 * ViewingConditions does with xyzToCone.
 */
package cam16;

public final class ColorMatrices {
    // Linear sRGB (D65) to CIE XYZ.
    public static final float[][] rgbToXyz = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    // CIE XYZ to CAM16's cone responses (M16), and back.
    public static final float[][] xyzToCone = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    public static final float[][] coneToXyz = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    // An sRGB channel of 0..255 as a linear value on 0..100.
    public static float linearizeChannel(int channel) {
        float normalized = channel / 255.0f;
        // Values up to 0.04045 use the straight-line segment. For example, 255 gives 1.0, then
        // (1.055 / 1.055)^2.4 = 1, which is returned as 100.
        float linear = normalized <= 0.04045f ? normalized / 12.92f : (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f);
        return linear * 100.0f;
    }
}
