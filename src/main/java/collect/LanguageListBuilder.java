/*
 * Collects language tags in insertion order. build hands each LanguageList its own copy, so later
 * adds leave lists that were already built unchanged.
 */
package collect;

import telemetry.LanguageList;

import java.util.ArrayList;
import java.util.List;

public final class LanguageListBuilder {
    private final List<String> tags = new ArrayList<>();

    public void add(String tag) {
        tags.add(tag);
    }

    public LanguageList build() {
        return new LanguageList(new ArrayList<>(tags));
    }
}
