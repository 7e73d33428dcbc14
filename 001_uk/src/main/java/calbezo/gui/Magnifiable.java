/*
 * Marker interface that declares no members for implementers to provide.
 */
package calbezo.gui;

public interface Magnifiable {

}
