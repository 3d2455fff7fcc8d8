package support;

public final class StringChecks {
    public static final int FLAGS = 0;
}
