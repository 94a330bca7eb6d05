/*
 * Checks that OtaFirmware parses a little-endian package built by write: header fields, a part
 * table from byte 32 whose offsets are absolute file positions, and part data from byte 2048 read
 * in 512-byte sectors, the last one zero-padded. It also checks that a file with a different magic
 * is refused with IllegalStateException.
 */
package ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.actions.ibluz.ota.updater.UpdatePartConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtaFirmwareTest {
    /**
     * Gives each test fresh files that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final UpdatePartConfig config = new UpdatePartConfig(Map.of(1, 4096, 2, 8192));

    /** Writes a package: header, part entries (id, size, offset, checksum, 2 spare), then the parts. */
    private File write(String magic, int[][] parts, byte[] data) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(2048 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(magic.getBytes(StandardCharsets.US_ASCII)).put("V100".getBytes(StandardCharsets.US_ASCII))
                .put("C200".getBytes(StandardCharsets.US_ASCII)).put(new byte[]{0x20, 0x19, 0x05, 0x21});
        // The part count is one byte at offset 16; bytes 17 to 23 stay zero and the module number
        // fills bytes 24 to 31, so the table begins at 32.
        b.put((byte) parts.length).position(24);
        b.put("MOD12345".getBytes(StandardCharsets.US_ASCII));
        for (int[] p : parts) {
            // Each entry is 16 bytes; the checksum is cut to a short, so -2 is stored as 0xFFFE.
            b.putInt(p[0]).putInt(p[1]).putInt(p[2]).putShort((short) p[3]).putShort((short) 0);
        }
        // Data always starts at 2048, so a part offset of 2048 points at data[0] and 3048 at
        // data[1000].
        b.position(2048);
        b.put(data);
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(b.array());
        out.close();
        return file;
    }

    /** The header fields and part table are read, and each part's sectors come from its offset. */
    @Test
    public void readsHeaderPartsAndSectors() throws Exception {
        byte[] data = new byte[1300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File file = write("OTA1", new int[][]{{1, 1000, 2048, 0x1234}, {2, 300, 2048 + 1000, -2}}, data);
        OtaFirmware firmware = new OtaFirmware(file.getPath(), config);

        assertEquals("C200", firmware.getCaseVersion());
        assertEquals("MOD12345", firmware.getModuleNum());
        assertEquals(2, firmware.getParts().size());
        PartInfo second = firmware.getParts().get(1);
        assertEquals(2, second.getPartId());
        assertEquals(300, second.getPartSize());
        assertEquals(3048, second.getPartOffset());
        assertTrue(firmware.hasPart((byte) 1));
        assertFalse(firmware.hasPart((byte) 3));
        // With 512-byte sectors, 1000 bytes round up to 2 sectors and 300 bytes to 1.
        assertEquals(2, firmware.getSectorCount((byte) 1));
        assertEquals(1, firmware.getSectorCount((byte) 2));

        assertArrayEquals(Arrays.copyOfRange(data, 512, 1024), firmware.readSector((byte) 1, (short) 1));
        byte[] last = firmware.readSector((byte) 2, (short) 0);
        assertArrayEquals(Arrays.copyOfRange(data, 1000, 1300), Arrays.copyOf(last, 300));
        // Past the part's 300 bytes the sector is padded with zeros.
        assertEquals(0, last[300]);
        firmware.close();
    }

    /** A file that does not start with OTA is refused. */
    @Test
    public void rejectsFileWithoutMagic() throws Exception {
        File file = write("ZIP1", new int[0][], new byte[0]);
        try {
            new OtaFirmware(file.getPath(), config).close();
            // fail throws AssertionError, which the catch below does not take, so the test fails
            // if the constructor returns normally.
            fail();
        } catch (IllegalStateException expected) {
            // The constructor threw, so there is no object to close; the static firmwareFile is
            // closed directly.
            OtaFirmware.firmwareFile.close();
        }
    }
}
