package tags;

import format.TagFormat;

public final class TagFormats {
    public static final TagFormat DEFAULT = new TagFormat();
}
