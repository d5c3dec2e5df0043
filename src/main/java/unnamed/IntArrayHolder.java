/*
 * Wraps one public int array that callers read and replace directly.
 */
package unnamed;

public final class IntArrayHolder {
    public int[] values;
}
