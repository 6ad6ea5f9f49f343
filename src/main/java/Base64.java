/**
 * Utility class for Base-64 encoding.
 */
public class Base64
{
	// Encoding table.
	private static char[] encodingTable = new char[64];
	// Decoding table. Supports only ASCII characters.
	private static byte[] decodingTable;

	/**
	 * Fills the standard alphabet in order: 'A'-'Z' take values 0-25, 'a'-'z' 26-51, '0'-'9'
	 * 52-61, then '+' 62 and '/' 63.
	 */
	static
	{
		int i = 0;
		for(char ch = 'A'; ch <= 'Z'; ch++)
			encodingTable[i++] = ch;
		for(char ch = 'a'; ch <= 'z'; ch++)
			encodingTable[i++] = ch;
		for(char ch = '0'; ch <= '9'; ch++)
			encodingTable[i++] = ch;
		encodingTable[i++] = '+';
		encodingTable[i++] = '/';

		// The 128 entries cover ASCII only, and -1 marks a character outside the alphabet,
		// including '='.
		decodingTable = new byte[128];
		for(int ii = 0; ii < decodingTable.length; ii++)
			decodingTable[ii] = -1;
		for(int ii = 0; ii < encodingTable.length; ii++)
			decodingTable[encodingTable[ii]] = (byte)ii;
	}

	/**
	 * Encodes a string into bytes and then Base-64 encodes it.
	 * @param str String to encode.
	 * @return Encoded string.
	 */
	public static String encodeString(String str)
	{
		return encode(str.getBytes());
	}

	/**
	 * Base-64 encodes an array of bytes.
	 * @param in The array of bytes to encode.
	 * @return Encoded string.
	 */
	public static String encode(byte[] in)
	{
		return encode(in, in.length);
	}

	/**
	 * Base-64 encodes an array of bytes.
	 * @param in The array of bytes to encode.
	 * @param count This many first bytes from the array will be encoded.
	 * @return Encoded string.
	 */
	public static String encode(byte[] in, int count)
	{
		// Counts the output characters that carry data, which is count*4/3 rounded up. Positions
		// at or past this get '='. For count 4 this is (16+2)/3 = 6.
		int specifiedDataLength = (count * 4 + 2) / 3;
		// Rounds up to whole 4-character groups, so count 4 gives 8 characters, and the last 2 of
		// them are '='.
		int encodedDataLength = ((count + 2) / 3) * 4;
		char[] resultArray = new char[encodedDataLength];
		int arrayIndexIn = 0;
		int arrayIndexOut = 0;
		while(arrayIndexIn < count)
		{
			int byte0 = in[arrayIndexIn++] & 0xff;
			// A missing byte in the last group reads as 0 so the shifts below stay valid. Its
			// characters become '='.
			int byte1 = arrayIndexIn < count ? in[arrayIndexIn++] & 0xff : 0;
			int byte2 = arrayIndexIn < count ? in[arrayIndexIn++] & 0xff : 0;

			// Bits 0 to 5
			int val0 = byte0 >>> 2;
			// Bits 0 to 5
			int val1 = ((byte0 & 0x03) << 4) | (byte1 >>> 4);
			// Bits 0 to 5
			int val2 = ((byte1 & 0x0f) << 2) | (byte2 >>> 6);
			// Bits 0 to 5
			int val3 = byte2 & 0x3f;

			resultArray[arrayIndexOut++] = encodingTable[val0];
			resultArray[arrayIndexOut++] = encodingTable[val1];
			// The first two characters of a group always carry data, so only the third and fourth
			// can be padding.
			resultArray[arrayIndexOut] = arrayIndexOut < specifiedDataLength ? encodingTable[val2] : '=';
			arrayIndexOut++;
			resultArray[arrayIndexOut] = arrayIndexOut < specifiedDataLength ? encodingTable[val3] : '=';
			arrayIndexOut++;
		}

		return new String(resultArray);
	}

	/**
	 * Decodes a Base-64 encoded string into a string of bytes and then converts the bytes into a string.
	 * @param str Encoded string.
	 * @return Decoded string.
	 */
	public static String decodeString(String str)
	{
		return new String(decode(str));
	}

	/**
	 * Decodes a Base-64 encoded string.
	 * @param str Encoded string.
	 * @return Decoded string, or null if the input is not valid.
	 */
	public static String decode(String str)
	{
		return decode(str.toCharArray());
	}

	/**
	 * Decodes a Base-64 encoded character array.
	 * Supports ASCII characters only.
	 * @param in Encoded characters.
	 * @return Decoded string, or null if the input is not valid.
	 */
	public static String decode(char[] in)
	{
		// Length should be a multiple of 4.
		int inLength = in.length;
		// Empty input passes this check and decodes to an empty string.
		if(inLength % 4 != 0)
			return null;

		// Do not process padding.
		while(inLength > 0 && in[inLength - 1] == '=')
			inLength--;

		// Sizes the output from the length without padding. For example, 6 characters give 4
		// bytes.
		int resultDataLength = inLength * 3 / 4;
		byte[] resultArray = new byte[resultDataLength];
		int arrayIndexIn = 0;
		int arrayIndexOut = 0;

		while(arrayIndexIn < inLength)
		{
			int val0 = in[arrayIndexIn++];
			int val1 = in[arrayIndexIn++];
			// A missing character in the last group reads as 'A' (value 0). Bytes past
			// resultDataLength are not stored.
			int val2 = arrayIndexIn < inLength ? in[arrayIndexIn++] : 'A';
			int val3 = arrayIndexIn < inLength ? in[arrayIndexIn++] : 'A';

			// This check must come before the table lookups, because the table has only 128
			// entries.
			if(val0 > 0x7f || val1 > 0x7f || val2 > 0x7f || val3 > 0x7f)
				return null;

			val0 = decodingTable[val0];
			val1 = decodingTable[val1];
			val2 = decodingTable[val2];
			val3 = decodingTable[val3];

			if(val0 < 0 || val1 < 0 || val2 < 0 || val3 < 0)
				return null;

			// Bits 0 to 7
			int byte0 = (val0 << 2) | (val1 >>> 4);
			// Bits 0 to 7
			int byte1 = ((val1 & 0x0f) << 4) | (val2 >>> 2);
			// Bits 0 to 7
			int byte2 = ((val2 & 0x03) << 6) | val3;

			resultArray[arrayIndexOut++] = (byte)byte0;
			if(arrayIndexOut < resultDataLength)
				resultArray[arrayIndexOut++] = (byte)byte1;
			if(arrayIndexOut < resultDataLength)
				resultArray[arrayIndexOut++] = (byte)byte2;
		}

		return new String(resultArray);
	}
}
