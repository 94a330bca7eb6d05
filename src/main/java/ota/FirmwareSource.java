package ota;

import java.util.List;

/**
 * A firmware image split into parts, each read in 512-byte sectors.
 */
public interface FirmwareSource {
    /**
     * Every per-part call takes the part's one-byte id, the same value PartInfo.getPartId returns.
     */
    int getSectorCount(byte id);

    List<PartInfo> getParts();

    byte[] readSector(byte id, short num);

    void close();

    boolean hasPart(byte id);
}
