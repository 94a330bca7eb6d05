/*
 * Opens an OTA firmware package read-only, parses its header once at construction, then serves
 * each part to an updater in 512-byte sectors. The header holds a 4-byte magic that must start
 * with "OTA", version strings at offsets 4 and 8, a date at 12, the part count at 16 and an 8-byte
 * module number at 24. The part table follows at offset 32. The open file and its length live in
 * static fields, so a newer instance replaces the file that every instance reads and closes.
 */
package ota;

import android.util.Log;

import com.actions.ibluz.ota.updater.UpdatePartConfig;

import util.bytes.ByteArrayUtil;
import util.bytes.ByteConvert;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtaFirmware implements FirmwareSource {
    private final String TAG = OtaFirmware.class.getSimpleName();

    public static RandomAccessFile firmwareFile;
    public static long fileLength;

    private String magic;
    private String sdkVersion;
    private String caseVersion;
    private String date;
    private String moduleNum;

    /**
     * Filled by parseHeader, keyed by the low byte of each part id.
     */
    private HashMap<Byte, PartInfo> partMap = new HashMap<>();
    private List<PartInfo> partList = new ArrayList<>();

    private final UpdatePartConfig partConfig;

    public OtaFirmware(String firmware, UpdatePartConfig partConfig) throws IOException {
        this.partConfig = partConfig;
        try {
            // A missing or unreadable file is logged and rethrown, so no instance is built and
            // parseHeader never runs.
            firmwareFile = new RandomAccessFile(firmware, "r");
            fileLength = firmwareFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        parseHeader();
    }

    /**
     * Linear scan in which the last matching entry wins. Returns 0 when no part has the id.
     */
    private int getPartOffset(byte id) {
        int offset = 0;
        for (int i = 0; i < partList.size(); i++) {
            if (partList.get(i).getPartId() == id) {
                offset = partList.get(i).getPartOffset();
            }
        }
        return offset;
    }

    private void parseHeader() throws IOException {
        //os_info
        byte[] str8 = new byte[4];

        firmwareFile.seek(0);//os_magic
        firmwareFile.read(str8);
        magic = new String(str8, "GB2312");
        Log.i(TAG, "initFirmwarePart:magic " + magic);
        //OTA固件包固定校验
        if (!magic.substring(0, 3).equals("OTA")) {
            Log.i(TAG, "OTA:magic !mMagic.equals(\"OTA\") " + magic);
            throw new IllegalStateException("Invalid firmware file");
        }

        firmwareFile.seek(4);//os_version
        firmwareFile.read(str8);
        sdkVersion = new String(str8, "GB2312");
        Log.i(TAG, "initFirmwarePart: sdkVersion" + sdkVersion);

        firmwareFile.seek(8);//app_version
        firmwareFile.read(str8);
        caseVersion = new String(str8, "GB2312");
        Log.i(TAG, "initFirmwarePart: caseVersion" + caseVersion);

        firmwareFile.seek(12);//os_date
        firmwareFile.read(str8);
        date = ByteArrayUtil.bytesToString(str8, 0, str8.length);
        Log.i(TAG, "initFirmwarePart:date " + date);

        firmwareFile.seek(16);
        // Read as a signed byte, so a stored count above 127 becomes negative and the loop below
        // reads no parts.
        byte totalPart = firmwareFile.readByte();//pnum
        Log.i(TAG, "initFirmwarePart:totalPart " + totalPart);
        byte[] str12 = new byte[8];

        firmwareFile.seek(24);//next info
        firmwareFile.read(str12);
        moduleNum = new String(str12, "GB2312");
        Log.i(TAG, "initFirmwarePart: moduleNum" + moduleNum);

        // Each part-table row is 16 bytes: the id, size and offset as 4-byte integers, a 2-byte
        // checksum, then 2 skipped bytes. For example, the second row starts at 32 + 16 = 48.
        int pos = 32;//0x20=32

        for (int i = 0; i < totalPart; i++) {
            byte[] str4 = new byte[4];
            firmwareFile.seek(pos);
            firmwareFile.read(str4);
            int partId = ByteConvert.bytesToInt(str4);
            pos += 4;
            Log.i(TAG, "initFirmwarePart:partId " + (byte) partId);

            firmwareFile.seek(pos);
            firmwareFile.read(str4);
            int partSize = ByteConvert.bytesToInt(str4);
            pos += 4;
            Log.i(TAG, "initFirmwarePart:partSize " + partSize);

            firmwareFile.seek(pos);
            firmwareFile.read(str4);
            int partOffset = ByteConvert.bytesToInt(str4);
            pos += 4;
            Log.i(TAG, "initFirmwarePart:partOffset " + partOffset);

            byte[] str2 = new byte[2];
            firmwareFile.seek(pos);
            firmwareFile.read(str2);
            short checkSum = ByteConvert.bytesToShort(str2);
            Log.i(TAG, "initFirmwarePart:partCheckSum " + checkSum);
            // The id is cut to its low byte here. The maximum size comes from the update config
            // for that id.
            PartInfo part = new PartInfo((byte) partId, partSize, partConfig.getPartMaxSize(partId), partOffset, checkSum);
            partMap.put((byte) partId, part);
            partList.add(part);

            pos += 2;
            pos += 2;//偏移

        }

    }

    @Override
    public int getSectorCount(byte id) {
        int count = 0;
        for (int i = 0; i < partList.size(); i++) {
            if (partList.get(i).getPartId() == id) {
                // Rounds up so a partial tail gets its own sector: a 1025-byte part needs 3
                // sectors. Returns 0 for an unknown id.
                count = (int) Math.ceil(partList.get(i).getPartSize() * 1.0 / 512);
            }

        }
        return count;
    }

    @Override
    public List<PartInfo> getParts() {
        return partList;
    }

    @Override
    public byte[] readSector(byte id, short num) {
        // A new array is zero-filled, so bytes past the end of the file stay 0 when read returns
        // fewer than 512.
        byte[] sector = new byte[512];
        try {
            int offset = getPartOffset(id);
            // Sector num sits num * 512 bytes after the part's offset: with offset 4096 and num 2,
            // the seek goes to 5120. An unknown id uses offset 0.
            firmwareFile.seek(offset + num * 512);
            firmwareFile.read(sector);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Failed to read firmware sector", e);
        }
        return sector;
    }

    @Override
    public void close() {
        try {
            if (firmwareFile != null) {
                firmwareFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasPart(byte id) {
        // Stops at the first part whose id matches.
        boolean res = false;
        for (int i = 0; i < partList.size(); i++) {
            if (partList.get(i).getPartId() == id) {
                res = true;
                break;
            }
        }
        return res;
    }

    public String getCaseVersion() {

        return caseVersion;
    }
    public String getModuleNum() {

        return moduleNum;
    }
}
