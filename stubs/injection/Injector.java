// Stand-in for the Flutter engine's injector: one shared instance holding the loader.
package injection;

import loader.EngineLoader;

public class Injector {
    private static final Injector INSTANCE = new Injector();

    public EngineLoader loader = new EngineLoader();

    public static Injector instance() {
        return INSTANCE;
    }
}
