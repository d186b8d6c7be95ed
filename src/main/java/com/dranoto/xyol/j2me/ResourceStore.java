package com.dranoto.xyol.j2me;

// The name GameCanvas and NetworkClient use for DataStore's record-store functions.
final class ResourceStore
{
	static final byte[] getResource(String key) { return DataStore.getResource(key); }

	static final boolean hasResource(String path) { return DataStore.hasResource(path); }

	static final String getValue(String key) { return DataStore.getValue(key); }

	static final boolean setValue(String key, String value) { return DataStore.setValue(key, value); }

	static final int deleteResources() { return DataStore.deleteResources(); }

	static final int availableSize() { return DataStore.availableSize(); }

	static final int saveResource(String key, byte[] data) { return DataStore.saveResource(key, data); }
}
