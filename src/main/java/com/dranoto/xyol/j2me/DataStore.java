/*
 * Stores byte arrays under string keys in MIDP record stores. Resources are spread across numbered
 * stores, and text settings live in a single separate store. Each DataStore instance pairs a data
 * store with a companion store whose name adds "idx", and loads the key-to-record-id table from
 * that companion store on open. The static helpers open an instance, read or write through the
 * in-memory table, then close both stores. The static storeCount is the highest store number used
 * for resources: lookups scan stores 0 through storeCount, and writes start at that number.
 */
package com.dranoto.xyol.j2me;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class DataStore {

	private RecordStore dataStore;

	private RecordStore indexStore;

	private Hashtable keyIndex;

	private boolean deferSave = false;

	public static final int deleteResources() {
		return deleteAllStores();
	}

	/**
	 * Deletes each numbered resource store from 0 up to storeCount together with its index store,
	 * then resets storeCount so the next save starts at store 0. Because result is reset on every
	 * pass, the returned code reflects only the last store handled: 0 success, 1 not found, 2 not
	 * open, 3 other record store error.
	 */
	private static final int deleteAllStores() {
		int storeId;
		int result = 0;
		for (storeId = 0; storeId <= storeCount; storeId++) {
			result = 0;
			String name = storeName(storeId);
			try {
				// The store is opened, which creates it if absent, to get its name, and is closed
				// before deletion because an open record store cannot be deleted.
				DataStore ds = new DataStore(name, false);
				String dsname = ds.dataStore.getName();
				ds.close();
				RecordStore.deleteRecordStore(dsname);
				try {
					// A failure to delete the index store is only logged and leaves the result
					// code unchanged.
					RecordStore.deleteRecordStore(dsname + "idx");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (RecordStoreNotFoundException e) {
				result = 1;
				e.printStackTrace();
			} catch (RecordStoreNotOpenException e) {
				result = 2;
				e.printStackTrace();
			} catch (RecordStoreException e) {
				result = 3;
				e.printStackTrace();
			}
		}
		System.gc();
		storeCount = 0;
		return result;
	}

	/**
	 * This is an upper bound on store numbers tried by saveResource, not a count of records.
	 */
	private final static int MAX_RECORDS = 30;

	/**
	 * This value is kept only in memory, so after a restart it is 0 and lookups scan only store 0
	 * until a save advances it.
	 */
	private static int storeCount = 0;

	private static boolean busy = false;

	private static final String storeName(int num) {
		return "xyol_res_" + num;
	}

	/** Tries the current store and moves on to the next one until a write succeeds. */
	public static final int saveResource(String key, byte data[]) {
		int result = -1;
		// Example: with storeCount 0 and store 0 full, writeToStore returns 2, storeCount becomes
		// 1 and store 1 is tried. storeCount stays at the store that accepted the write, so later
		// saves begin there. If every attempt fails, the last error code is returned and
		// storeCount ends at MAX_RECORDS.
		while (storeCount < MAX_RECORDS) {
			result = writeToStore(key, data);
			if (result == 0) {
				break;
			}
			storeCount++;
		}
		return result;
	}

	/**
	 * Writes to the store numbered storeCount and returns 0 on success, 1 not open, 2 full, 3
	 * other error. Once opened, the store is closed whatever the outcome.
	 */
	private static final int writeToStore(String key, byte data[]) {
		DataStore ds = null;
		int result = 0;
		String name = storeName(storeCount);
		try {
			ds = new DataStore(name, false);
			ds.writeRecord(key, data);
		} catch (RecordStoreNotOpenException e) {
			result = 1;
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			result = 2;
			e.printStackTrace();
		} catch (RecordStoreException e) {
			result = 3;
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return result;
	}

	public static final byte[] getResource(String key) {
		DataStore ds = null;
		byte result[] = null;
		// Stores are scanned in order and the first non-null record is returned, so an earlier
		// store wins when a key exists in more than one. A store that fails to open is skipped.
		for (int storeId = 0; storeId <= storeCount; storeId++) {
			String name = storeName(storeId);
			ds = open(name, false);
			if (ds != null) {
				result = ds.readByKey(key);
				ds.close();
			}
			if (result != null) {
				break;
			}
		}
		return result;
	}

	public static final boolean hasResource(String path) {
		DataStore ds = null;
		boolean found = false;
		for (int i = 0; i <= storeCount; i++) {
			ds = open(storeName(i), false);

			if (ds == null) {
				found = false;
			} else {
				// Only the in-memory index is checked, so a key whose record cannot be read still
				// counts as present.
				found = ds.keyIndex.containsKey(path);
				ds.close();
			}
			if (found) {
				break;
			}
		}
		return found;
	}

	public static final String getValue(String key) {
		DataStore ds = null;
		String value = null;
		try {
			// Settings use the fixed store name "xyol_kv". If open returns null, the resulting
			// NullPointerException is caught and null is returned.
			byte[] buf = (ds = open("xyol_kv", false)).readByKey(key);
			if (buf != null) {
				// Bytes are decoded with the platform default encoding, matching getBytes in
				// setValue.
				value = new String(buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return value;
	}

	public static final boolean setValue(String key, String value) {
		DataStore ds = null;
		try {
			(ds = open("xyol_kv", false)).dataStore.getSizeAvailable();
			// Any exception, including a full store, yields false; true means the write completed.
			ds.writeRecord(key, value.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return true;
	}

	public static final int availableSize() {
		return queryAvailableSize();
	}

	/**
	 * Reports the free bytes of the settings store, or 0 if it cannot be opened.
	 */
	private static final int queryAvailableSize() {
		DataStore ds = null;
		int result = 0;
		try {
			ds = open("xyol_kv", false);
			return ds.dataStore.getSizeAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
		}
		return result;
	}

	/**
	 * Both stores are created if missing. If the index store fails to open, the data store is
	 * closed before rethrowing so its handle is not left open.
	 */
	private DataStore(String name, boolean enableWriteCache)
			throws RecordStoreException {
		dataStore = RecordStore.openRecordStore(name, true);
		try {
			indexStore = RecordStore.openRecordStore(name + "idx", true);
		} catch (RecordStoreException e) {
			dataStore.closeRecordStore();
			throw e;
		}
		keyIndex = loadIndex();
		deferSave = enableWriteCache;
	}

	/**
	 * Any record store error becomes null, so every caller must check for null.
	 */
	private static final DataStore open(String name, boolean enableWriteCache) {
		try {
			return new DataStore(name, false);
		} catch (RecordStoreFullException e) {
			return null;
		} catch (RecordStoreNotFoundException e) {
			return null;
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/**
	 * For a known key, the existing record is overwritten in place. If that throws, for example
	 * because the id no longer exists, the key is dropped, the index is saved, and the data is
	 * appended as a new record whose id is then stored. Returns the record id used.
	 */
	private final int writeRecord(String key, byte data[])
			throws RecordStoreFullException, RecordStoreException {
		int recordId;
		if (deferSave) {
			deferSave = false;
		}
		if (keyIndex.containsKey(key)) {
			try {
				recordId = ((Integer) keyIndex.get(key)).intValue();
				dataStore.setRecord(recordId, data, 0, data.length);
			} catch (Exception e) {
				keyIndex.remove(key);
				saveIndex();
				recordId = dataStore.addRecord(data, 0, data.length);
				keyIndex.put(key, new Integer(recordId));
				if (!deferSave) {
					saveIndex();
				}
			}
		} else {
			recordId = dataStore.addRecord(data, 0, data.length);
			keyIndex.put(key, new Integer(recordId));
			if (!deferSave) {
				saveIndex();
			}
		}
		return recordId;
	}

	/**
	 * Each helper calls this once per open, since MIDP keeps a store open until it is closed as
	 * many times as it was opened.
	 */
	private final void close() {
		try {
			dataStore.closeRecordStore();
			indexStore.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an unknown key or when reading the record fails.
	 */
	private final byte[] readByKey(String key) {
		if (keyIndex.containsKey(key)) {
			return readRecord(((Integer) keyIndex.get(key)).intValue());
		}
		return null;
	}

	private final byte[] readRecord(int recordId) {
		byte data[] = null;
		try {
			data = dataStore.getRecord(recordId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/** Reads the key-to-record-id table kept in record 1 of the index store. */
	private Hashtable loadIndex() {
		ByteArrayInputStream is;
		DataInputStream dis;
		Hashtable result = new Hashtable();
		try {
			byte[] idxData;
			if (indexStore.getNumRecords() > 0
					&& (idxData = indexStore.getRecord(1)) != null) {
				is = new ByteArrayInputStream(idxData);
				dis = new DataInputStream(is);
				// Layout: a short entry count, then for each entry a UTF key followed by a short
				// record id. A read error keeps the entries read so far.
				int nrec = dis.readShort();
				for (int i = 0; i < nrec; i++) {
					String recKey = dis.readUTF();
					int recId = dis.readShort();
					result.put(recKey, new Integer(recId));
				}
				dis.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Serializes the whole table in the layout loadIndex reads. The first save adds a record,
	 * which is record 1 in an empty store; later saves overwrite record 1.
	 */
	private final void saveIndex() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeShort(keyIndex.size());
			Enumeration em = keyIndex.keys();
			while (em.hasMoreElements()) {
				String key = (String) em.nextElement();
				int recId = ((Integer) keyIndex.get(key)).intValue();
				dos.writeUTF(key);
				dos.writeShort(recId);
			}
			dos.flush();
			byte[] index = baos.toByteArray();
			if (indexStore.getNumRecords() == 0) {
				indexStore.addRecord(index, 0, index.length);
			} else {
				indexStore.setRecord(1, index, 0, index.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
