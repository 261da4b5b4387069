/*
 * Stand-in for the outside Decoder.BASE64Decoder class (not served by any registry): the one member that
 * the app calls, handing on to java.util.Base64's MIME decoder, which skips line breaks as the original did.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
