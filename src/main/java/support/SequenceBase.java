package support;

public final class SequenceBase {
    public static final SequenceCursor EMPTY_CURSOR = new SequenceCursor();
}
