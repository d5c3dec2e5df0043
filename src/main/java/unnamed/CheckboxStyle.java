/*
 * The group of the choice rows on the data-charges screen; it keeps one choice checked, like
 * CheckGroup.
 */
package unnamed;

public final class CheckboxStyle extends CheckGroup {
}
