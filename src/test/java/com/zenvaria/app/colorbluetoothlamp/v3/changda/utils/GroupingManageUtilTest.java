/*
 * Checks that GroupingManageUtil.getValidEntity keeps only entries flagged as groups, collapses
 * exact repeats, and turns a null list into an empty list instead of failing.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupingManageUtilTest {

    /** RF433 groups reported twice are kept once; entries that are not groups are dropped. */
    @Test
    public void duplicateGroupsAreKeptOnce() {
        // Four entries go in: two identical ones, one with another name under the same number, and
        // one not flagged as a group.
        List<BluetoothDeviceGroupSubInfoEntity> valid = GroupingManageUtil.getValidEntity(Arrays.asList(
                new BluetoothDeviceGroupSubInfoEntity(1, true, "Bedroom"),
                new BluetoothDeviceGroupSubInfoEntity(1, true, "Bedroom"),
                new BluetoothDeviceGroupSubInfoEntity(1, true, "Hall"),
                new BluetoothDeviceGroupSubInfoEntity(2, false, "Bedroom")));
        // Only the count and each survivor's flag and number are asserted, so which names survive
        // is not pinned down here.
        assertEquals(2, valid.size());
        for (BluetoothDeviceGroupSubInfoEntity entity : valid) {
            assertTrue(entity.isGroupSub());
            assertEquals(1, entity.getSubChildNumber());
        }
        assertTrue(GroupingManageUtil.getValidEntity(null).isEmpty());
    }
}
