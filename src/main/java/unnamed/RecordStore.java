/*
 * Every helper opens the named store through open, which creates the store if it does not exist
 * yet, makes one call on it and closes it again, so no handle is kept between calls. The purchase
 * flags in "pchs" and the progress in "pvz" both go through these helpers.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

/**
 * Static helpers over the MIDP record stores; record ids count from 1. Failures are printed, and
 * a read that fails returns null.
 */
public final class RecordStore {

    public static boolean storeExists(String name) {
        // listRecordStores gives null rather than an empty array when the suite owns no stores, so
        // the null check is needed before the loop.
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name))
                    return true;
            }
        }
        return false;
    }

    public static void ensureStore(String name) {
        try {
            // Opening with create set and then closing at once leaves an empty store behind if
            // none existed.
            open(name).closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void deleteStore(String name) {
        try {
            javax.microedition.rms.RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void addRecord(String name, byte[] data) {
        try {
            javax.microedition.rms.RecordStore rs = open(name);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a record of the one byte value.
     */
    public static void addZeroRecord(String name, byte value) {
        addRecord(name, new byte[] { value });
    }

    public static byte[] readRecord(String name, int id) {
        try {
            javax.microedition.rms.RecordStore rs = open(name);
            byte[] data = rs.getRecord(id);
            rs.closeRecordStore();
            return data;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeBytes(String name, int id, byte[] data) {
        try {
            javax.microedition.rms.RecordStore rs = open(name);
            // setRecord replaces the whole record, so afterwards its length is data.length,
            // whatever it was before.
            rs.setRecord(id, data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static byte readByte(String name, int id) {
        return readRecord(name, id)[0];
    }

    /**
     * Stores value as the record's one byte.
     */
    public static void writeCounter(String name, int id, int value) {
        // The cast keeps only the low eight bits, so 1 is stored as 1 and 300 would be stored as
        // 44.
        writeBytes(name, id, new byte[] { (byte) value });
    }

    private static javax.microedition.rms.RecordStore open(String name) throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, true);
    }
}
