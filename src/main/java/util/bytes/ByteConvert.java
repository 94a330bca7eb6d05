package util.bytes;

/**
 * Numbers stored little-endian, lowest byte first, as in the OTA package header.
 */
public class ByteConvert {

    public static int bytesToInt(byte[] bytes) {
        // Only bytes 0 to 3 are read; {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
    }
}
