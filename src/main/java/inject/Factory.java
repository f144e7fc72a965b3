/*
 * Marker type that adds no methods to javax.inject.Provider.
 */
package inject;

public interface Factory<T> extends javax.inject.Provider<T> {

}
