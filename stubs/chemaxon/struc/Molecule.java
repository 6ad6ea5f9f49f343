/*
 * Stand-in for ChemAxon Marvin's chemaxon.struc.Molecule, which no registry serves:
 * it holds a CDK molecule and hands MOL writing and drawing on to the Chemistry Development Kit (CDK).
 */
package chemaxon.struc;

import org.openscience.cdk.depict.DepictionGenerator;
import org.openscience.cdk.geometry.GeometryUtil;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.layout.StructureDiagramGenerator;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

/**
 * A molecule.
 */
public class Molecule
{
	// The CDK molecule.
	private final IAtomContainer container;

	public Molecule(IAtomContainer container)
	{
		this.container = container;
	}

	/**
	 * Exports the molecule as text.
	 * @param format "mol" - MDL V2000 MOL file.
	 * @return The text.
	 * @throws Exception If the format is not supported or writing fails.
	 */
	public String toFormat(String format) throws Exception
	{
		// Only "mol" works here; Marvin's toFormat also writes formats such as smiles and sdf.
		if(!format.equals("mol"))
			throw new IllegalArgumentException("Unsupported format: " + format);

		StringWriter out = new StringWriter();
		try(MDLV2000Writer writer = new MDLV2000Writer(out))
		{
			writer.write(container);
		}
		return out.toString();
	}

	/**
	 * Draws the molecule as an image.
	 * @param format Image format and options, for example "png:w200,h100,#ffffff,wireframe,H_hetero":
	 * width, height, background color, display type (lines are always drawn) and
	 * hydrogen display (H_all, H_hetero, H_heteroterm or H_off).
	 * @return The image file's bytes.
	 * @throws Exception If the options cannot be parsed or drawing fails.
	 */
	public byte[] toBinFormat(String format) throws Exception
	{
		String[] formatAndOptions = format.split(":", 2);
		// Drawing lays out and scales the atoms, and H_off changes them: draw a copy.
		// Lay it out before H_off, since the layout sets missing hydrogen counts to zero.
		IAtomContainer drawn = container.clone();
		if(!GeometryUtil.has2DCoordinates(drawn))
			new StructureDiagramGenerator().generateCoordinates(drawn);
		DepictionGenerator generator = new DepictionGenerator().withFillToFit();
		int width = 0;
		int height = 0;
		for(String option : formatAndOptions[1].split(","))
		{
			if(option.matches("w\\d+"))
				width = Integer.parseInt(option.substring(1));
			else if(option.matches("h\\d+"))
				height = Integer.parseInt(option.substring(1));
			else if(option.startsWith("#"))
				generator = generator.withBackgroundColor(Color.decode(option));
			else if(option.equals("H_all"))
				generator = generator.withCarbonSymbols();
			else if(option.equals("H_heteroterm"))
				generator = generator.withTerminalCarbons();
			else if(option.equals("H_off"))
				for(IAtom atom : drawn.atoms())
					atom.setImplicitHydrogenCount(null);
			// H_hetero is CDK's default; "wireframe" is how CDK draws.
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		generator.withSize(width, height).depict(drawn).writeTo(formatAndOptions[0], out);
		return out.toByteArray();
	}
}
