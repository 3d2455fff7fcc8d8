package support;

public class SequenceCursor {
}
