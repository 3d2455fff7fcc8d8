/*
 * Checks TraceHelper's name cut: names of up to 123 characters pass unchanged, while a longer name
 * keeps its first 124 characters plus "...", so 200 'b's become 127 characters. beginTraceSection
 * applies the same cut before the name reaches Android's trace, which is read back through
 * ShadowTrace.
 */
package app.tracing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceHelperTest {
    @Test
    public void longNamesAreCut() {
        assertEquals("a".repeat(123), TraceHelper.abbreviate("a".repeat(123)));
        assertEquals("a".repeat(124) + "...", TraceHelper.abbreviate("a".repeat(124)));
        TraceHelper.beginTraceSection("b".repeat(200));
        assertEquals("b".repeat(124) + "...", ShadowTrace.getCurrentSections().peekLast());
    }
}
