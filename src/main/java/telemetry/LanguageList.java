/*
 * Holds language tags; the list is kept exactly as passed, so builders copy it first.
 */
package telemetry;

import java.util.List;

public final class LanguageList {
    public final List<String> tags;

    public LanguageList(List<String> tags) {
        this.tags = tags;
    }
}
