/*
 * Reads little-endian integers sequentially from a byte array.
 */
package unnamed;

public final class ByteReader
{
	private byte[] data = null;
	private int position = 0;
	public ByteReader(byte[] d)
	{
		this.data = d;
	}

	/**
	 * Reading bytes 0x34 then 0x12 with l=2 gives 0x1234; if too few bytes remain, it returns 0
	 * without advancing.
	 */
	public final int readInt(int l)
	{
		if (this.position + l > this.data.length)
		{
			return 0;
		}
		int integer = 0x00000000;
		for (int i = 0; i < l; i++)
		{
			integer |= (0xFF & this.data[this.position + i]) << (i << 3);
		}
		this.position += l;
		return integer;
	}
}
