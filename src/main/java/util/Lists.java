/*
 * Makes a growable ArrayList copy of a string array; a null array throws.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;

public final class Lists {
    public static ArrayList<String> arrayListOf(String[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
