/*
 * Sequential cursor over a byte array: setData installs the array and rewinds, and each read
 * advances position by its width even when too few bytes remain, then returning 0, an empty string
 * or null.
 */
package unnamed;

public final class ByteReader {

	private int position = 0;
	private byte[] data = null;

	public final void reset() {
		position = 0;
		data = null;
	}

	public final void setData(byte[] data) {
		this.position = 0;
		this.data = data;
	}

	public final int getPosition() {
		return position;
	}

	public final boolean hasMore() {
		// Consumes one byte, so position moves; false on a zero byte or past the end, where
		// readByte yields 0.
		return readByte() != 0;
	}

	public final int readByte() {
		// With 5 bytes, position 4 reads data[4]; at 5 the read returns 0 yet still advances.
		if (position <= data.length - 1) {
			position++;
			return GameMain.unsignedByte(data[position - 1]);
		}
		position++;
		return 0;
	}

	public final int readShort() {
		if (position <= data.length - 2) {
			position += 2;
			return GameMain.shortFromBytes(data[position - 1],
					data[position - 2]);
		} else {
			position += 2;
			return 0;
		}
	}

	public final int readInt() {
		if (position <= data.length - 4) {
			position += 4;
			return GameMain.intFromBytes(data[position - 1],
					data[position - 2], data[position - 3],
					data[position - 4]);
		} else {
			position += 4;
			return 0;
		}
	}

	public final String readString(int size) {
		String text = "";
		if (position <= data.length - size) {
			position += size;
			text = new String(data, position - size, size);
		} else {
			position += size;
		}
		return text;
	}

	public final byte[] readBytes(int start, int size) {
		byte[] buffer = null;
		if (position <= data.length - size) {
			buffer = new byte[size];
			System.arraycopy(data, start, buffer, 0, size);
			position += size;
		} else {
			position += size;
		}
		return buffer;
	}
}
