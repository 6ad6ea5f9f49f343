/*
 * Checks Base64 encoding against fixed vectors, including padding, and checks that malformed input
 * decodes to null.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

public class Base64Test
{
	@Test
	public void encodesAndDecodesWithPaddingAndRejectsInvalidInput()
	{
		assertEquals("TQ==", Base64.encodeString("M"));
		assertEquals("TWE=", Base64.encodeString("Ma"));
		assertEquals("TWFu", Base64.encodeString("Man"));
		assertEquals("/+8=", Base64.encode(new byte[] { (byte)0xff, (byte)0xef }));
		assertEquals("M", Base64.decode("TQ=="));
		assertEquals("Ma", Base64.decode("TWE="));
		assertEquals("Man", Base64.decodeString("TWFu"));
		// Only the first 2 bytes, "ab", are encoded, which gives one padding character.
		assertEquals("YWI=", Base64.encode("abc".getBytes(), 2));

		// Rejected inputs: a length that is not a multiple of four, a character outside the
		// alphabet, excess padding and a non-ASCII character.
		assertNull(Base64.decode("TWF"));
		assertNull(Base64.decode("TW!u"));
		assertNull(Base64.decode("T==="));
		assertNull(Base64.decode("TWé="));
	}
}
