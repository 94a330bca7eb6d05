package com.zenvaria.app.colorbluetoothlamp.v3.changda.bean;

/**
 * A sub-device of a lamp group, equal to another with the same number, kind and name, so that a
 * set keeps each once.
 */
public class MySubInfoBean {
    private final int subChildNumber;
    private final boolean isGroupSub;
    private final String name;

    public MySubInfoBean(int subChildNumber, boolean isGroupSub, String name) {
        this.subChildNumber = subChildNumber;
        this.isGroupSub = isGroupSub;
        this.name = name;
    }

    public int getSubChildNumber() {
        return subChildNumber;
    }

    public boolean isGroupSub() {
        return isGroupSub;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MySubInfoBean)) return false;
        MySubInfoBean other = (MySubInfoBean) o;
        // Name is compared null-safely, so two beans with a null name and the same number and kind
        // are equal.
        return subChildNumber == other.subChildNumber && isGroupSub == other.isGroupSub
                && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beans hash alike. Example: number 2, group sub,
        // null name gives 31 * (62 + 1) + 0 = 1953.
        return 31 * (31 * subChildNumber + (isGroupSub ? 1 : 0)) + (name == null ? 0 : name.hashCode());
    }
}
