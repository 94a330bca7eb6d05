package util.bytes;

/**
 * Byte arrays as text.
 */
public class ByteArrayUtil {

    /**
     * Two hex digits a byte, so a BCD date such as 20 19 05 21 reads "20190521".
     */
    public static String bytesToString(byte[] bytes, int off, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = off; i < off + len; i++) {
            // The mask keeps negative bytes from sign-extending, so 0xF3 prints "F3", not
            // "FFFFFFF3".
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
