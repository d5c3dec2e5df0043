/*
 * MD5 round 2 function G: (x AND z) OR (y AND NOT z).
 */
package unnamed;

final class FuncG implements RoundFunction {
    public final int apply(int x, int y, int z) {
        return (x & z) | (y & ~z);
    }
}
