/*
 * Exposes the size of the wrapped platform locale list, for example 2 for a list of two locales.
 */
package locales;

public final class LocaleListWrapper {
    public final PlatformLocales platform;

    public LocaleListWrapper(PlatformLocales platform) {
        this.platform = platform;
    }

    public int size() {
        return platform.locales.size();
    }
}
