/*
 * MD5 round 1 function F: (x AND y) OR (NOT x AND z).
 */
package unnamed;

final class FuncF implements RoundFunction {
    public final int apply(int x, int y, int z) {
        return (x & y) | (~x & z);
    }
}
