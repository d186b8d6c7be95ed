/*
 * Lets holder objects be cleared in place through one reset() call.
 */
package unnamed;

public interface Resettable {
    void reset();
}
