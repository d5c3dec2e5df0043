/*
 * One of the four MD5 auxiliary functions of three words, used by Md5Digest.step.
 */
package unnamed;

interface RoundFunction {
    int apply(int x, int y, int z);
}
