/*
 * Stores UTF-8 strings in MIDP record stores by record id. Static helpers read and write the
 * shared "MP_SUPP" store, opening and closing it on every call. Instances each wrap one named
 * store, cached by name, and open it for a single read or write only when it is not already open.
 * Writes first pad the store with one-byte placeholder records so that the requested id exists.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PersistentStore {
    private String storeName;
    private RecordStore recordStore;
    private static byte[] placeholderRecord = {1};

    /**
     * Names are cut to 32 characters before lookup, so two longer names that share their first 32
     * characters get the same instance.
     */
    public static synchronized PersistentStore getInstance(String name) throws RecordStoreException {
        PersistentStore store;
        if (name.length() > 32) {
            name = name.substring(0, 32);
        }
        if (instances.containsKey(name)) {
            store = (PersistentStore)instances.get(name);
        } else {
            store = new PersistentStore(name);
            register(name, store);
        }
        return store;
    }

    /**
     * Any failure, including a missing record or a store that failed to open, yields null. The
     * close in finally survives a null store through its own catch.
     */
    public static String readSupportString(int recordId) {
        String str = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("MP_SUPP", true);
            byte[] record = store.getRecord(recordId);
            str = new String(record, "UTF-8");
            return str;
        } catch (Exception e) {
            str = null;
            return str;
        } finally {
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    public static void writeSupportString(String value, int recordId) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("MP_SUPP", true);
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }
        try {
            // Pads while the next id is not past recordId. An empty store with next id 1 and
            // recordId 4 gains ids 1 to 4, and then record 4 is overwritten.
            while (store.getNextRecordID() <= recordId) {
                store.addRecord(placeholderRecord, 0, placeholderRecord.length);
            }
            store.setRecord(recordId, bytes, 0, bytes.length);
        } finally {
            store.closeRecordStore();
        }
    }

    private static Hashtable instances = new Hashtable();

    private static synchronized void register(String name, PersistentStore store) {
        instances.put(name, store);
    }

    /**
     * Opening and closing once creates the record store if it does not exist yet.
     */
    private PersistentStore(String name) throws RecordStoreException {
        this.storeName = null;
        this.recordStore = null;
        this.storeName = name;
        open();
        close();
    }

    private synchronized void open() throws RecordStoreException {
        this.recordStore = RecordStore.openRecordStore(this.storeName, true);
    }

    public final synchronized void close() throws RecordStoreException {
        this.recordStore.closeRecordStore();
        this.recordStore = null;
    }

    private synchronized void writeRecord(byte[] data, int recordId) throws RecordStoreException {
        // Record ids start at 1, so 0 and negative ids are refused before the store is touched.
        if (recordId <= 0) {
            throw new IllegalArgumentException("Id must be >= 1");
        }
        // The store is opened here only if it is closed, and then closed again afterwards; a store
        // that is already open is left open.
        int closeAfter = 0;
        int openNow = 0;
        if (this.recordStore == null) {
            closeAfter = 1;
            openNow = 1;
        }
        if (openNow != 0) {
            open();
        }
        try {
            // pad the store with placeholder records up to the requested id
            int missing = recordId - this.recordStore.getNextRecordID() + 1;
            // With next id 2 and recordId 4, missing is 3, so ids 2, 3 and 4 are added. An id that
            // already exists gives zero or less and no padding.
            for (int m = 0; m < missing; m++) {
                this.recordStore.addRecord(placeholderRecord, 0, placeholderRecord.length);
            }

            this.recordStore.setRecord(recordId, data, 0, data.length);
        } finally {
            if (closeAfter != 0) {
                close();
            }
        }
    }

    private synchronized byte[] readRecord(int recordId) throws RecordStoreException
    {
        int closeAfter = 0;
        int openNow = 0;
        if (this.recordStore == null)
        {
            closeAfter = 1;
            openNow = 1;
        }
        if (openNow != 0)
            open();
        try
        {
            return this.recordStore.getRecord(recordId);
        }
        catch (InvalidRecordIDException e)
        {
            // A missing record reads as null rather than as an exception.
            return null;
        }
        finally
        {
            if (closeAfter != 0)
                close();
        }
    }

    public final synchronized String readString(int recordId) throws RecordStoreException {
        try {
            // The record is read twice, and each read opens and closes the store if it is closed;
            // a missing record gives null.
            return readRecord(recordId) != null ? new String(readRecord(recordId), "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            throw new RecordStoreException(e.getMessage());
        }
    }

    public final synchronized void writeString(String value, int recordId) throws RecordStoreException
    {
        try
        {
            byte[] bytes = value.getBytes("UTF-8");
            writeRecord(bytes, recordId);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RecordStoreException(e.getMessage());
        }
    }

}
