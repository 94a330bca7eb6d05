package com.zenvaria.app.colorbluetoothlamp.v3.changda.bean;

/**
 * The channels a search can run in.
 */
public class SearchChannelResponse {

    /**
     * A search channel by its name; two channels of the same name are one.
     */
    public static class SearchChannel {
        public String sc_name;

        @Override
        public boolean equals(Object o) {
            // Two channels with a null name are equal to each other.
            return o instanceof SearchChannel
                    && (sc_name == null ? ((SearchChannel) o).sc_name == null : sc_name.equals(((SearchChannel) o).sc_name));
        }

        @Override
        public int hashCode() {
            // Matches equals: a null name hashes to 0.
            return sc_name == null ? 0 : sc_name.hashCode();
        }
    }
}
