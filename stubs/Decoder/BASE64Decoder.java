// Stand-in for the repackaged sun.misc Base64 decoder (package Decoder): decodes through java.util.Base64's
// MIME decoder, so line breaks in the text are accepted.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
