/*
 * Checked exception carrying a numeric code and a message, filled by load from a binary stream as
 * a big-endian int followed by a length-prefixed modified UTF-8 string.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ApiException extends Exception implements Widget {
    private int code;
    private String message;

    public final void load(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        this.code = dis.readInt();
        this.message = dis.readUTF();
    }

    public final int getCode() {
        return this.code;
    }

    public final String getErrorMessage() {
        return this.message;
    }
}
