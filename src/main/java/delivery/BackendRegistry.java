/*
 * Maps backend names to backends; lookup gives null for a name that was never put in the map.
 */
package delivery;

import java.util.HashMap;
import java.util.Map;

public final class BackendRegistry {
    public final Map<String, Backend> backends = new HashMap<>();

    public Backend lookup(String name) {
        return backends.get(name);
    }
}
