/*
 * Base type for screens that can be built, toggled and sent results; it adds no members of its
 * own.
 */
package unnamed;

public abstract class Screen extends BuildableScreen implements Toggleable, ResultListener {

}
