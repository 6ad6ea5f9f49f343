/*
 * Drives the structure host through its text protocol, where each request is a command name
 * followed by space-separated arguments with the structure Base64-encoded. Each call is answered
 * by a Base64 string, or by an empty string on any failure. The helpers build the requests. The
 * tests check molfile counts, image size and background, the hydrogen modes, the error cases and
 * the one-line-per-call loop of main.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

public class StructureControlJavaHostTest
{
	/**
	 * Converts a structure to molfile text and decodes the Base64 answer back to plain text.
	 */
	private static String molfile(String structure)
	{
		return Base64.decodeString(StructureControlJavaHost.processCall("StructureToMolfile " + Base64.encodeString(structure)));
	}

	private static String image(String structure, String mode)
	{
		return StructureControlJavaHost.processCall("StructureToImage " + Base64.encodeString(structure) + " 240 160 " + mode);
	}

	@Test
	public void structureToMolfileWritesAtomsAndBondsOfSmilesAndMolfile()
	{
		String fromSmiles = molfile("CCO");
		// Line index 3 is the molfile counts line: ethanol's three heavy atoms give 3 atoms and 2
		// bonds.
		assertTrue(fromSmiles.split("\n")[3].startsWith("  3  2"), fromSmiles);
		assertTrue(fromSmiles.contains("M  END"));

		// Feeds a generated molfile back in with an SDF record terminator appended; phenol has 7
		// atoms and 7 bonds.
		String fromMolfile = molfile(molfile("c1ccccc1O") + "$$$$\n");
		assertTrue(fromMolfile.split("\n")[3].startsWith("  7  7"), fromMolfile);
	}

	@Test
	public void structureToImageDrawsPngOfRequestedSizeOnWhite() throws Exception
	{
		// The image answer is standard Base64, so the JDK decoder can read it.
		BufferedImage png = ImageIO.read(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(image("CC(=O)O", "Hetero"))));
		assertEquals(240, png.getWidth());
		assertEquals(160, png.getHeight());
		// The corner pixel must be the opaque white background.
		assertEquals(0xffffffff, png.getRGB(0, 0));
		Set<Integer> colors = new HashSet<>();
		for(int x = 0; x < 240; x++)
			for(int y = 0; y < 160; y++)
				colors.add(png.getRGB(x, y));
		assertTrue(colors.size() > 1, "nothing drawn");
	}

	@Test
	public void hydrogenModesDrawDifferently()
	{
		Set<String> drawings = new HashSet<>();
		for(String mode : new String[] { "All", "Hetero", "HeteroOrTerminal", "Off" })
			drawings.add(image("CC(=O)O", mode));
		// Each of the four hydrogen modes must give a distinct image string.
		assertEquals(4, drawings.size());
	}

	@Test
	public void failedCallsAnswerEmpty()
	{
		String ccoBase64 = Base64.encodeString("CCO");
		// Failures covered: unknown command, missing structure, missing mode, malformed Base64,
		// non-numeric width, unclosed ring and unbalanced branch.
		assertEquals("", StructureControlJavaHost.processCall("Unknown " + ccoBase64));
		assertEquals("", StructureControlJavaHost.processCall("StructureToMolfile"));
		assertEquals("", StructureControlJavaHost.processCall("StructureToImage " + ccoBase64 + " 100 100"));
		assertEquals("", StructureControlJavaHost.processCall("StructureToMolfile Q0NP="));
		assertEquals("", StructureControlJavaHost.processCall("StructureToImage " + ccoBase64 + " wide 100 All"));
		assertEquals("", StructureControlJavaHost.processCall("StructureToMolfile " + Base64.encodeString("C1CC")));
		assertEquals("", StructureControlJavaHost.processCall("StructureToImage " + Base64.encodeString("C(") + " 100 100 All"));
	}

	@Test
	public void mainAnswersOneLinePerCallUntilEndOfInput() throws Exception
	{
		String input = "Unknown\nStructureToMolfile " + Base64.encodeString("CCO") + "\n";
		InputStream stdIn = System.in;
		PrintStream stdOut = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The standard streams are restored in finally even if main throws.
		try
		{
			System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
			System.setOut(new PrintStream(output, true, "UTF-8"));
			StructureControlJavaHost.main(new String[0]);
		}
		finally
		{
			System.setIn(stdIn);
			System.setOut(stdOut);
		}
		// Limit -1 keeps the empty element after the final newline, so two answers give three
		// elements.
		String[] lines = output.toString("UTF-8").split("\n", -1);
		assertEquals(3, lines.length);
		assertEquals("", lines[0]);
		assertTrue(Base64.decodeString(lines[1]).contains("M  END"));
		assertEquals("", lines[2]);
	}
}
