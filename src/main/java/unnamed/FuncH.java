/*
 * MD5 round 3 function H: x XOR y XOR z.
 */
package unnamed;

final class FuncH implements RoundFunction {
    public final int apply(int x, int y, int z) {
        return x ^ y ^ z;
    }
}
