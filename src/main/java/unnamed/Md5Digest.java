package unnamed;

import java.io.UnsupportedEncodingException;

public final class Md5Digest {
    private byte[] buffer;
    private long bitCount;
    private int[] words;
    private int[] state;
    private RoundFunction funcF = new FuncF();
    private RoundFunction funcG = new FuncG();
    private RoundFunction funcH = new FuncH();
    private RoundFunction funcI = new FuncI();

    public final byte[] digest(String value, String format) {
        reset();

        byte[] data;
        try {
            data = value.getBytes(format);
        } catch (UnsupportedEncodingException err) {
            data = value.getBytes();
        }

        byte[] digest = new byte[16];
        byte[] digestData = data;
        Md5Digest target = this;

        target.reset();
        int length = digestData.length;

        int segmentLength = (int) target.bitCount;
        target.bitCount += length << 3;
        int bufferPos = (segmentLength >>> 3) & 0x3F;
        int dataOffset = 0;
        if (bufferPos != 0) {
            int available = 64 - bufferPos;
            if (length < available) {
                System.arraycopy(digestData, 0, target.buffer, bufferPos, length);
                length = 0;
            } else {
                /* Fill the rest of the partially filled buffer */
                System.arraycopy(digestData, dataOffset, target.buffer, bufferPos, available);
                target.transform();

                dataOffset += available;
                length -= available;
            }
        }

        /* Process data in 64-byte chunks */
        while (length >= 64) {
            System.arraycopy(digestData, dataOffset, target.buffer, 0, 64);
            target.transform();
            dataOffset += 64;
            length -= 64;
        }

        /* Handle any remaining bytes of data */
        System.arraycopy(digestData, dataOffset, target.buffer, 0, length);

        byte[] bytes = digest;
        Md5Digest md5 = this;

        int paddingIndex = (int) ((md5.bitCount >>> 3) & 0x3F);
        int countIndex = paddingIndex + 1;
        /* Set the first byte of padding to 0x80.  There is always room. */
        md5.buffer[paddingIndex] = (byte) 0x80;

        int extraSpace = 63 - paddingIndex;
        if (extraSpace < 8) {
            clearBytes(md5.buffer, countIndex, extraSpace);
			md5.transform();
            clearBytes(md5.buffer, 0, 56);
        } else {
            clearBytes(md5.buffer, countIndex, extraSpace - 8);
        }

        /* Append the bit count in little-endian order. */
        int bitCountLow = (int) md5.bitCount;
        int bitCountHigh = (int) (md5.bitCount >>> 32);
        countIndex = 56;
        writeIntLE(md5.buffer, countIndex, bitCountLow);
        writeIntLE(md5.buffer, countIndex + 4, bitCountHigh);

        md5.transform();
        writeIntLE(bytes, 0, md5.state[0]);
        writeIntLE(bytes, 4, md5.state[1]);
        writeIntLE(bytes, 8, md5.state[2]);
        writeIntLE(bytes, 12, md5.state[3]);

        /* Do cleanup */
        byte[] clearBuffer = md5.buffer;
		clearBytes(clearBuffer, 0, clearBuffer.length);
        clearWords(md5.state);
        md5.bitCount = 0;
        clearWords(md5.words);

        return digest;
    }

    private void reset() {
		state = new int[4];

		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;

		bitCount = 0L;

		buffer = new byte[64];
		words = new int[16];
    }

    private static void clearBytes(byte[] data, int start, int length) {
        int end = start + length;
        for(int i = start; i < end; i++) {
            data[i] = '\u0000';
        }
    }

    private static void clearWords(int[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }

    private static int step(RoundFunction function, int a, int b, int c, int d, int wordPlusConstant, int shift) {
        int result = a + (function.apply(b, c, d) + wordPlusConstant);
        
        // Perform left rotation
        result = ((result << shift) | (result >>> (32 - shift)));
        
        return result + b;
    }

    private void transform() {
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int[] words = new int[16];
        for (int i = 0; i < 16; i++) {
            int k = i << 2;
            words[i] = (buffer[k] & 0xFF) | ((buffer[k + 1] & 0xFF) << 8)
                    | ((buffer[k + 2] & 0xFF) << 16)
                    | ((buffer[k + 3] & 0xFF) << 24);
        }

        a = step(funcF, a, b, c, d, words[0] - 680876936, 7);
        d = step(funcF, d, a, b, c, words[1] - 389564586, 12);
        c = step(funcF, c, d, a, b, words[2] + 606105819, 17);
        b = step(funcF, b, c, d, a, words[3] - 1044525330, 22);
        a = step(funcF, a, b, c, d, words[4] - 176418897, 7);
        d = step(funcF, d, a, b, c, words[5] + 1200080426, 12);
        c = step(funcF, c, d, a, b, words[6] - 1473231341, 17);
        b = step(funcF, b, c, d, a, words[7] - 45705983, 22);
        a = step(funcF, a, b, c, d, words[8] + 1770035416, 7);
        d = step(funcF, d, a, b, c, words[9] - 1958414417, 12);
        c = step(funcF, c, d, a, b, words[10] - 42063, 17);
        b = step(funcF, b, c, d, a, words[11] - 1990404162, 22);
        a = step(funcF, a, b, c, d, words[12] + 1804603682, 7);
        d = step(funcF, d, a, b, c, words[13] - 40341101, 12);
        c = step(funcF, c, d, a, b, words[14] - 1502002290, 17);
        b = step(funcF, b, c, d, a, words[15] + 1236535329, 22);

        a = step(funcG, a, b, c, d, words[1] - 165796510, 5);
        d = step(funcG, d, a, b, c, words[6] - 1069501632, 9);
        c = step(funcG, c, d, a, b, words[11] + 643717713, 14);
        b = step(funcG, b, c, d, a, words[0] - 373897302, 20);
        a = step(funcG, a, b, c, d, words[5] - 701558691, 5);
        d = step(funcG, d, a, b, c, words[10] + 38016083, 9);
        c = step(funcG, c, d, a, b, words[15] - 660478335, 14);
        b = step(funcG, b, c, d, a, words[4] - 405537848, 20);
        a = step(funcG, a, b, c, d, words[9] + 568446438, 5);
        d = step(funcG, d, a, b, c, words[14] - 1019803690, 9);
        c = step(funcG, c, d, a, b, words[3] - 187363961, 14);
        b = step(funcG, b, c, d, a, words[8] + 1163531501, 20);
        a = step(funcG, a, b, c, d, words[13] - 1444681467, 5);
        d = step(funcG, d, a, b, c, words[2] - 51403784, 9);
        c = step(funcG, c, d, a, b, words[7] + 1735328473, 14);
        b = step(funcG, b, c, d, a, words[12] - 1926607734, 20);

        a = step(funcH, a, b, c, d, words[5] - 378558, 4);
        d = step(funcH, d, a, b, c, words[8] - 2022574463, 11);
        c = step(funcH, c, d, a, b, words[11] + 1839030562, 16);
        b = step(funcH, b, c, d, a, words[14] - 35309556, 23);
        a = step(funcH, a, b, c, d, words[1] - 1530992060, 4);
        d = step(funcH, d, a, b, c, words[4] + 1272893353, 11);
        c = step(funcH, c, d, a, b, words[7] - 155497632, 16);
        b = step(funcH, b, c, d, a, words[10] - 1094730640, 23);
        a = step(funcH, a, b, c, d, words[13] + 681279174, 4);
        d = step(funcH, d, a, b, c, words[0] - 358537222, 11);
        c = step(funcH, c, d, a, b, words[3] - 722521979, 16);
        b = step(funcH, b, c, d, a, words[6] + 76029189, 23);
        a = step(funcH, a, b, c, d, words[9] - 640364487, 4);
        d = step(funcH, d, a, b, c, words[12] - 421815835, 11);
        c = step(funcH, c, d, a, b, words[15] + 530742520, 16);
        b = step(funcH, b, c, d, a, words[2] - 995338651, 23);

        a = step(funcI, a, b, c, d, words[0] - 198630844, 6);
        d = step(funcI, d, a, b, c, words[7] + 1126891415, 10);
        c = step(funcI, c, d, a, b, words[14] - 1416354905, 15);
        b = step(funcI, b, c, d, a, words[5] - 57434055, 21);
        a = step(funcI, a, b, c, d, words[12] + 1700485571, 6);
        d = step(funcI, d, a, b, c, words[3] - 1894986606, 10);
        c = step(funcI, c, d, a, b, words[10] - 1051523, 15);
        b = step(funcI, b, c, d, a, words[1] - 2054922799, 21);
        a = step(funcI, a, b, c, d, words[8] + 1873313359, 6);
        d = step(funcI, d, a, b, c, words[15] - 30611744, 10);
        c = step(funcI, c, d, a, b, words[6] - 1560198380, 15);
        b = step(funcI, b, c, d, a, words[13] + 1309151649, 21);
        a = step(funcI, a, b, c, d, words[4] - 145523070, 6);
        d = step(funcI, d, a, b, c, words[11] - 1120210379, 10);
        c = step(funcI, c, d, a, b, words[2] + 718787259, 15);
        b = step(funcI, b, c, d, a, words[9] - 343485551, 21);

        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    private static void writeIntLE(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }
}
