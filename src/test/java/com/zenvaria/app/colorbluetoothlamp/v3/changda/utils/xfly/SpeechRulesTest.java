/*
 * Covers the helpers behind voice control: exit-word detection in SpeechAnswerHelper, spoken index
 * parsing in ChineseToNumber, number-shape descriptions in TelephoneDetail, and contact lookup in
 * ContactsUtil. The contact test installs PhoneProvider under the contacts authority, so
 * ContactsUtil's queries reach an in-memory SQLite table instead of device contacts.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {

    /** The words that cancel a selection also close the dialog; lamp and other words don't. */
    @Test
    public void exitWordsCloseTheDialog() {
        SpeechAnswerHelper helper = new SpeechAnswerHelper();
        assertTrue(helper.isExitCommand("退出吧"));
        assertTrue(helper.isExitCommand("取消"));
        assertFalse(helper.isExitCommand("放首歌"));
    }

    /** Spoken choices are read in Chinese numerals or digits; text with no number gives -1. */
    @Test
    public void spokenIndexNumbers() {
        // Chinese numerals and Arabic digits are both read. Worked cases: ten alone gives 10, ten
        // then three gives 13, two then ten gives 20, and the text around the digit 3 does not
        // stop it being read. Text with no number at all gives -1.
        assertEquals(2, ChineseToNumber.parseIndexNumber("第二个"));
        assertEquals(2, ChineseToNumber.parseIndexNumber("两个"));
        assertEquals(10, ChineseToNumber.parseIndexNumber("第十个"));
        assertEquals(13, ChineseToNumber.parseIndexNumber("十三"));
        assertEquals(20, ChineseToNumber.parseIndexNumber("第二十"));
        assertEquals(3, ChineseToNumber.parseIndexNumber("第3个吧"));
        assertEquals(-1, ChineseToNumber.parseIndexNumber("打给他"));
    }

    /** A number's description comes from its shape: mobile carrier, landline or service number. */
    @Test
    public void phoneNumberShapes() {
        // The +86 country prefix, spaces and dashes do not stop the number being recognised as a
        // mobile number, and its leading digits pick the carrier string. The plain 11-digit number
        // gets a different carrier string.
        assertEquals("中国移动", TelephoneDetail.execute("+86 138-0013-8000"));
        assertEquals("中国电信", TelephoneDetail.execute("18912345678"));
        // A number with an area code and a dash is described as a landline, and the five-digit
        // short number as a service number.
        assertEquals("固定电话", TelephoneDetail.execute("010-12345678"));
        assertEquals("服务号码", TelephoneDetail.execute("10086"));
    }

    /** Contacts whose name holds the spoken name come back once each, with all their numbers. */
    @Test
    public void findsContactsByName() {
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        ContactsUtil util = new ContactsUtil(RuntimeEnvironment.getApplication());

        // The longer name that contains the spoken name is found as well. The two rows of contact
        // 1 come back as one entry holding both numbers in insertion order. A name with no rows
        // gives an empty list, not null.
        List<ContactsUtil.Contacts> found = util.findContactsByName("张三");

        assertEquals(2, found.size());
        assertEquals("张三", found.get(0).name);
        assertArrayEquals(new String[]{"13800138000", "010-12345678"}, found.get(0).phones);
        assertEquals("张三丰", found.get(1).name);
        assertTrue(util.findContactsByName("王五").isEmpty());
    }

    /** Phone rows of the contacts provider, in a SQLite table that answers the query as given. */
    public static class PhoneProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts as long as this provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (contact_id INTEGER, display_name TEXT, data1 TEXT)");
            // Contact 1's two rows have another contact's row between them, so merging them cannot
            // rely on the rows being adjacent unless the query sorts them.
            db.execSQL("INSERT INTO data VALUES (1, '张三', '13800138000'), (2, '李四', '13900139000'),"
                    + " (1, '张三', '010-12345678'), (3, '张三丰', '18912345678')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri and passes projection, selection, args and order straight to the one
            // table. Whatever ContactsUtil queries therefore has to use the columns contact_id,
            // display_name and data1.
            return db.query("data", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
