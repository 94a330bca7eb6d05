package com.actions.ibluz.ota.updater;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OTA chip vendor's UpdatePartConfig (its updater jar is not to be had): the
 * largest size the chip allows for each part id, as given to the constructor.
 */
public class UpdatePartConfig {
    private final Map<Integer, Integer> maxSizes = new HashMap<>();

    public UpdatePartConfig(Map<Integer, Integer> maxSizes) {
        this.maxSizes.putAll(maxSizes);
    }

    /**
     * 0 for a part id the chip does not know.
     */
    public int getPartMaxSize(int partId) {
        Integer size = maxSizes.get(partId);
        return size == null ? 0 : size;
    }
}
