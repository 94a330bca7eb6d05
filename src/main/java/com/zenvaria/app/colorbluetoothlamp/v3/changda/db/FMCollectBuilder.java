/*
 * Maps collected FM stations to and from rows of fm_collect. deconstruct writes only frequency and
 * band, leaving _id to the table's autoincrement. build reads all three columns and sets the
 * bean's private id directly, which the enclosing class may do. Because equality ignores id, a
 * station read from the table equals a new bean of the same frequency and band.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.IShowContent;

/**
 * 收藏的FM电台: rows of the fm_collect table.
 */
public class FMCollectBuilder {
    public static final String _ID = "_id";
    public static final String FREQUENCY = "frequency";
    public static final String BAND = "band";

    public static ContentValues deconstruct(FMBean bean) {
        // Only two columns are written, so an insert always gets a fresh _id from the table.
        ContentValues values = new ContentValues(2);
        values.put(FREQUENCY, bean.getFrequency());
        values.put(BAND, bean.getBand());
        return values;
    }

    public static FMBean build(Cursor cursor) {
        FMBean bean = new FMBean(cursor.getInt(cursor.getColumnIndex(FREQUENCY)), cursor.getInt(cursor.getColumnIndex(BAND)));
        // id is set after construction because the constructor takes only frequency and band.
        bean.id = cursor.getInt(cursor.getColumnIndex(_ID));
        return bean;
    }

    public static String getSql() {
        return "CREATE TABLE IF NOT EXISTS fm_collect ( _id INTEGER primary key autoincrement, frequency INTEGER, band INTEGER)";
    }

    /**
     * A station: its frequency on a band. Two beans of the same frequency and band are the same
     * station; stations sort by band, then frequency.
     */
    public static class FMBean implements IShowContent, Comparable<FMBean> {
        /**
         * This stays 0 for a bean that was not built from a row.
         */
        private int id;
        private final int frequency;
        private final int band;

        public FMBean(int frequency, int band) {
            this.frequency = frequency;
            this.band = band;
        }

        public int getId() {
            return id;
        }

        public int getFrequency() {
            return frequency;
        }

        public int getBand() {
            return band;
        }

        @Override
        public String getShowContent() {
            // The frequency is shown as stored, with no scaling, followed by "Hz".
            return "FM " + frequency + "Hz";
        }

        @Override
        public int compareTo(FMBean another) {
            // Band decides first, then frequency. For example, band 1 at 9000 sorts after band 0
            // at 10000. Comparing instead of subtracting cannot overflow.
            return band != another.band ? (band < another.band ? -1 : 1)
                    : (frequency < another.frequency ? -1 : (frequency == another.frequency ? 0 : 1));
        }

        @Override
        public boolean equals(Object o) {
            // id is left out, so the same station read twice, or once unsaved, compares equal.
            return o instanceof FMBean && ((FMBean) o).frequency == frequency && ((FMBean) o).band == band;
        }

        @Override
        public int hashCode() {
            // The hash uses only band and frequency, matching equals, so hashed sets keep one
            // entry per station.
            return 31 * band + frequency;
        }
    }
}
