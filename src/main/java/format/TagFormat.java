package format;

public class TagFormat {
}
