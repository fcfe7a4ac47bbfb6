// Stand-in for the repackaged sun.misc Base64 encoder (package Decoder): encodes through java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        // Gives one unbroken line, while the sun.misc encoder inserts a line break every 76
        // characters.
        return Base64.getEncoder().encodeToString(data);
    }
}
