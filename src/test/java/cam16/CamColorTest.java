/*
 * Checks CAM16 conversion of sRGB colours. fromInt must give hue, chroma and lightness within 0.05
 * of the expected values. Both toInt on the result and rebuilding it with fromJch from its J, C
 * and h must give back the exact ARGB int under the default viewing conditions.
 */
package cam16;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CamColorTest {
    private static void assertCam(int argb, float hue, float chroma, float lightness) {
        CamColor cam = CamColor.fromInt(argb);
        assertEquals(hue, cam.hue, 0.05f);
        assertEquals(chroma, cam.chroma, 0.05f);
        assertEquals(lightness, cam.lightness, 0.05f);
        assertEquals(argb, cam.toInt(ViewingConditions.DEFAULT));
        assertEquals(argb, CamColor.fromJch(cam.lightness, cam.chroma, cam.hue).toInt(ViewingConditions.DEFAULT));
    }

    @Test
    public void srgbColoursRoundTripThroughCam16() {
        assertCam(0xFFFF0000, 27.41f, 113.36f, 46.45f);
        assertCam(0xFF0000FF, 282.79f, 87.23f, 25.47f);
        // White sits at the top of the lightness scale, 100.
        assertEquals(100.0f, CamColor.fromInt(0xFFFFFFFF).lightness, 0.05f);
        assertEquals(0xFF6A8C2F, CamColor.fromInt(0xFF6A8C2F).toInt(ViewingConditions.DEFAULT));
    }
}
