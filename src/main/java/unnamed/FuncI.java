/*
 * MD5 round 4 function I: y XOR (x OR NOT z).
 */
package unnamed;

final class FuncI implements RoundFunction {
    public final int apply(int x, int y, int z) {
        return y ^ (x | ~z);
    }
}
