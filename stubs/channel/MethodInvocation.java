// Stand-in for the Flutter engine's method call: only its arguments.
package channel;

public class MethodInvocation {
    public final Object arguments;

    public MethodInvocation(Object arguments) {
        this.arguments = arguments;
    }
}
