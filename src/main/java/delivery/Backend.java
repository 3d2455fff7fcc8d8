/*
 * A marker type with no methods; BackendRegistry maps names to its instances.
 */
package delivery;

public interface Backend {
}
