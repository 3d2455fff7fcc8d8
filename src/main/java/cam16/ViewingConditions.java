/*
 * Precomputes the CAM16 factors for one viewing setup so that colour conversions can reuse them.
 * The white point is moved into cone space first. Then the surround, the degree of adaptation, the
 * luminance adaptation, the background factors and the white's achromatic response are derived in
 * that order, because each later step reads earlier results. DEFAULT is built once, when the class
 * is loaded.
 */
package cam16;

public final class ViewingConditions {
    // D65 white, a grey world of L* 50 lit at 200/pi of its luminance, average surround.
    public static final ViewingConditions DEFAULT = new ViewingConditions(
            new float[]{95.047f, 100.0f, 108.883f},
            (float) (200.0 / Math.PI * yFromLstar(50.0f) / 100.0), 50.0f, 2.0f, false);

    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float surround;
    public final float surroundFactor;
    public final float whiteAchromatic;
    public final float nbb;
    public final float ncb;
    public final float nc;
    public final float z;

    public ViewingConditions(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surroundLevel, boolean discountingIlluminant) {
        float[][] m = ColorMatrices.xyzToCone;
        float[] white = new float[3];
        for (int i = 0; i < 3; i++) {
            white[i] = m[i][0] * whitePoint[0] + m[i][1] * whitePoint[1] + m[i][2] * whitePoint[2];
        }
        // A surround level of 0..2 maps f to 0.8..1.0. With the default 2.0, f = 1.0, and the
        // branch above 0.9 gives surround = 0.59 + 0.1 * 1.0 = 0.69.
        float f = 0.8f + surroundLevel / 10.0f;
        this.surround = f >= 0.9f ? 0.59f + (0.69f - 0.59f) * ((f - 0.9f) * 10.0f) : 0.525f + (0.59f - 0.525f) * ((f - 0.8f) * 10.0f);
        // Discounting the illuminant forces full adaptation; otherwise the degree is clamped to
        // 0..1.
        float d = discountingIlluminant ? 1.0f
                : Math.max(0.0f, Math.min(1.0f, f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f))));
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        this.fl = k4 * adaptingLuminance + 0.1f * (1.0f - k4) * (1.0f - k4) * (float) Math.cbrt(5.0 * adaptingLuminance);
        this.flRoot = (float) Math.pow(fl, 0.25);
        // For DEFAULT, L* 50 gives Y of about 18.42 and an adapting luminance of about 11.73. That
        // makes surroundFactor about 0.184, z about 1.909 and nbb about 1.017.
        this.surroundFactor = yFromLstar(backgroundLstar) / whitePoint[1];
        this.z = 1.48f + (float) Math.sqrt(surroundFactor);
        this.nbb = 0.725f / (float) Math.pow(surroundFactor, 0.2);
        this.ncb = nbb;
        this.nc = f;
        this.rgbD = new float[3];
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            // With d = 1, each factor is 100 / white[i], so the white point's cone responses are
            // scaled to 100.
            rgbD[i] = d * (100.0f / white[i]) + 1.0f - d;
            float compressed = (float) Math.pow(fl * rgbD[i] * white[i] / 100.0, 0.42);
            adapted[i] = 400.0f * compressed / (compressed + 27.13f);
        }
        this.whiteAchromatic = (2.0f * adapted[0] + adapted[1] + 0.05f * adapted[2]) * nbb;
    }

    // Relative luminance (0..100) of a CIE L*.
    private static float yFromLstar(float lstar) {
        float ft = (lstar + 16.0f) / 116.0f;
        float ft3 = ft * ft * ft;
        // Below the cube threshold the linear branch applies; L* 0 gives 0 and L* 100 gives 100.
        return 100.0f * (ft3 > 216.0f / 24389.0f ? ft3 : (116.0f * ft - 16.0f) / (24389.0f / 27.0f));
    }
}
