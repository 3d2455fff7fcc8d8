/*
 * Holds an Android LocaleList for LocaleListWrapper to read.
 */
package locales;

import android.os.LocaleList;

public final class PlatformLocales {
    public final LocaleList locales;

    public PlatformLocales(LocaleList locales) {
        this.locales = locales;
    }
}
