/*
 * Returns the text unchanged and throws NullPointerException when it is null.
 */
package validation;

import java.util.Objects;

public final class TextChecks {
    public static String verify(String text) {
        return Objects.requireNonNull(text);
    }
}
