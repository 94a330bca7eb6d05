package ota;

/**
 * One part of an OTA package: its id, its size and where it starts in the file, with the largest
 * size the chip allows for it and its checksum.
 */
public class PartInfo {
    /**
     * All fields are final and set once. The constructor checks none of them, so a size above
     * maxSize, a negative offset or a mismatched checksum is stored as given.
     */
    private final byte partId;
    private final int partSize;
    private final int maxSize;
    private final int partOffset;
    private final short checkSum;

    public PartInfo(byte partId, int partSize, int maxSize, int partOffset, short checkSum) {
        this.partId = partId;
        this.partSize = partSize;
        this.maxSize = maxSize;
        this.partOffset = partOffset;
        this.checkSum = checkSum;
    }

    public byte getPartId() {
        return partId;
    }

    public int getPartSize() {
        return partSize;
    }

    public int getPartOffset() {
        return partOffset;
    }

    @Override
    public String toString() {
        return "PartInfo{id=" + partId + ", size=" + partSize + ", maxSize=" + maxSize + ", offset=" + partOffset
                + ", checkSum=" + checkSum + "}";
    }
}
