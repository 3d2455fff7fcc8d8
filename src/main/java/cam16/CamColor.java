/*
 * Converts between packed ARGB colors and CAM16 appearance attributes, all under
 * ViewingConditions.DEFAULT except in toInt, which takes its conditions as a parameter. fromInt
 * runs the forward model: linearize the channels, convert to XYZ, then to cone responses, adapt,
 * compress, and derive hue, lightness and chroma. fromJch skips that pipeline and builds an
 * instance straight from lightness, chroma and hue. Both constructors then derive the same extra
 * coordinates from lightness and chroma. toInt inverts the forward model and hands the resulting
 * XYZ to XyzToArgb.convert.
 */
package cam16;

import android.graphics.Color;

import colorspace.XyzToArgb;

public final class CamColor {
    /**
     * Colorfulness C; zero means achromatic, which toInt treats as a special case.
     */
    public final float chroma;

    /**
     * Hue angle in degrees, kept in [0, 360) by fromInt but stored as given by fromJch.
     */
    public final float hue;

    /**
     * CAM16 lightness J, where 100 corresponds to the adapted white.
     */
    public final float lightness;

    /**
     * Cartesian coordinates of the log-compressed colorfulness M* at the hue angle: redness is M*
     * times cos(hue), yellowness is M* times sin(hue).
     */
    public final float redness;

    public final float saturation;

    public final float yellowness;

    public CamColor(float hue, float chroma, float lightness, float saturation, float redness, float yellowness) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.saturation = saturation;
        this.redness = redness;
        this.yellowness = yellowness;
    }

    public static CamColor fromInt(int color) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float redLinear = ColorMatrices.linearizeChannel(Color.red(color));
        float greenLinear = ColorMatrices.linearizeChannel(Color.green(color));
        float blueLinear = ColorMatrices.linearizeChannel(Color.blue(color));
        float[][] rgbToXyz = ColorMatrices.rgbToXyz;
        float x = rgbToXyz[0][0] * redLinear + rgbToXyz[0][1] * greenLinear + rgbToXyz[0][2] * blueLinear;
        float y = rgbToXyz[1][0] * redLinear + rgbToXyz[1][1] * greenLinear + rgbToXyz[1][2] * blueLinear;
        float z = rgbToXyz[2][0] * redLinear + rgbToXyz[2][1] * greenLinear + rgbToXyz[2][2] * blueLinear;
        float[][] xyzToCone = ColorMatrices.xyzToCone;
        float coneR = xyzToCone[0][0] * x + xyzToCone[0][1] * y + xyzToCone[0][2] * z;
        float coneG = xyzToCone[1][0] * x + xyzToCone[1][1] * y + xyzToCone[1][2] * z;
        float coneB = xyzToCone[2][0] * x + xyzToCone[2][1] * y + xyzToCone[2][2] * z;
        // rgbD holds per-channel adaptation gains, so each cone signal is scaled toward the
        // adapted white before compression.
        float[] rgbD = conditions.rgbD;
        float flRoot = conditions.flRoot;
        float surround = conditions.surround;
        float whiteAchromatic = conditions.whiteAchromatic;
        float adaptedR = rgbD[0] * coneR;
        float adaptedG = rgbD[1] * coneG;
        float adaptedB = rgbD[2] * coneB;
        float fl = conditions.fl;
        // The magnitude is compressed and the sign is restored below, so negative cone signals
        // from out-of-gamut inputs stay odd-symmetric.
        float compressedR = (float) Math.pow(Math.abs(adaptedR) * fl / 100.0, 0.42);
        float compressedG = (float) Math.pow(Math.abs(adaptedG) * fl / 100.0, 0.42);
        float compressedB = (float) Math.pow(Math.abs(adaptedB) * fl / 100.0, 0.42);
        float responseR = Math.signum(adaptedR) * 400.0f * compressedR / (compressedR + 27.13f);
        float responseG = Math.signum(adaptedG) * 400.0f * compressedG / (compressedG + 27.13f);
        float responseB = Math.signum(adaptedB) * 400.0f * compressedB / (compressedB + 27.13f);
        // Opponent axes: redGreen is a and yellowBlue is b, and the hue angle is atan2(b, a).
        float redGreen = (float) (responseG * -12.0 + responseR * 11.0 + responseB) / 11.0f;
        float yellowBlue = (float) (responseR + responseG - responseB * 2.0) / 9.0f;
        float scaledG = responseG * 20.0f;
        float denominator = (21.0f * responseB + (responseR * 20.0f + scaledG)) / 20.0f;
        float achromatic = (responseR * 40.0f + scaledG + responseB) / 20.0f;
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0f / (float) Math.PI;
        // atan2 yields degrees in (-180, 180], so a result of -30 becomes 330 here.
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = (float) Math.PI * hue / 180.0f;
        float lightness = (float) Math.pow(achromatic * conditions.nbb / whiteAchromatic, conditions.z * surround) * 100.0f;
        // Adding 360 below 20.14 degrees leaves the cosine unchanged because it has a 360-degree
        // period, so toInt can use the plain hue.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * conditions.nc * conditions.ncb * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (denominator + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.surroundFactor), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        // 43.85965 is 1/0.0228, giving M* = ln(1 + 0.0228·M) / 0.0228 with M = flRoot·C, the same
        // formula fromJch uses.
        float mStar = (float) Math.log(flRoot * chroma * 0.0228f + 1.0f) * 43.85965f;
        float redness = mStar * (float) Math.cos(hueRadians);
        float yellowness = mStar * (float) Math.sin(hueRadians);
        // The value stored as saturation is 1.7J/(1+0.007J); for example, J = 50 gives 85/1.35 ≈
        // 62.96.
        return new CamColor(hue, chroma, lightness, 1.7f * lightness / (0.007f * lightness + 1.0f), redness, yellowness);
    }

    public static CamColor fromJch(float lightness, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float scaledChroma = conditions.flRoot * chroma;
        float mStar = (float) Math.log(scaledChroma * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = (float) Math.PI * hue / 180.0f;
        float redness = mStar * (float) Math.cos(hueRadians);
        float yellowness = mStar * (float) Math.sin(hueRadians);
        return new CamColor(hue, chroma, lightness, 1.7f * lightness / (0.007f * lightness + 1.0f), redness, yellowness);
    }

    /**
     * Callers that built this color under DEFAULT get back the original ARGB only when they pass
     * DEFAULT here, because other conditions change every constant below.
     */
    public final int toInt(ViewingConditions conditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        // The guard avoids dividing by sqrt(0) when lightness is 0 and makes a grey produce alpha
        // 0.
        float alpha = (chroma == 0.0f || lightness == 0.0f) ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        float surroundFactor = conditions.surroundFactor;
        float fl = conditions.fl;
        // The exponent 1.1111 is 1/0.9, undoing the 0.9 power applied to t in fromInt.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, surroundFactor), 0.73), 1.1111111111111112);
        double hueRadians = hue * (float) Math.PI / 180.0f;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25f;
        // This inverts J = 100·(A·nbb/Aw)^(c·z) to recover the achromatic signal A.
        float achromatic = conditions.whiteAchromatic * (float) Math.pow(lightness / 100.0, 1.0 / conditions.surround / conditions.z);
        float p1 = eHue * 3846.1538f * conditions.nc * conditions.ncb;
        float p2 = achromatic / conditions.nbb;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hueSin + (11.0f * t * hueCos + p1 * 23.0f));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float p2Scaled = p2 * 460.0f;
        // These lines solve the three linear equations for a, b and A from fromInt to recover the
        // post-compression responses.
        float responseR = (288.0f * yellowBlue + (451.0f * redGreen + p2Scaled)) / 1403.0f;
        float responseG = (p2Scaled - 891.0f * redGreen - 261.0f * yellowBlue) / 1403.0f;
        float responseB = (p2Scaled - redGreen * 220.0f - yellowBlue * 6300.0f) / 1403.0f;
        // If |response| is at least 400 the denominator is zero or negative, and max clamps the
        // base to 0, so the channel collapses to 0 instead of going negative or NaN.
        float baseR = (float) Math.max(0.0, Math.abs(responseR) * 27.13 / (400.0 - Math.abs(responseR)));
        float scale = 100.0f / fl;
        // 2.38095 is 1/0.42, undoing the compression exponent; scale undoes the fl/100 factor.
        float coneR = Math.signum(responseR) * scale * (float) Math.pow(baseR, 2.380952380952381);
        float baseG = (float) Math.max(0.0, Math.abs(responseG) * 27.13 / (400.0 - Math.abs(responseG)));
        float coneG = Math.signum(responseG) * scale * (float) Math.pow(baseG, 2.380952380952381);
        float baseB = (float) Math.max(0.0, Math.abs(responseB) * 27.13 / (400.0 - Math.abs(responseB)));
        float coneB = Math.signum(responseB) * scale * (float) Math.pow(baseB, 2.380952380952381);
        float[] rgbD = conditions.rgbD;
        float unadaptedR = coneR / rgbD[0];
        float unadaptedG = coneG / rgbD[1];
        float unadaptedB = coneB / rgbD[2];
        float[][] coneToXyz = ColorMatrices.coneToXyz;
        float x = coneToXyz[0][0] * unadaptedR + coneToXyz[0][1] * unadaptedG + coneToXyz[0][2] * unadaptedB;
        float y = coneToXyz[1][0] * unadaptedR + coneToXyz[1][1] * unadaptedG + coneToXyz[1][2] * unadaptedB;
        float z = coneToXyz[2][0] * unadaptedR + coneToXyz[2][1] * unadaptedG + coneToXyz[2][2] * unadaptedB;
        return XyzToArgb.convert(x, y, z);
    }
}
