/*
 * Stand-in for ChemAxon Marvin's chemaxon.formats.MolImporter, which no registry serves:
 * it hands the reading of SMILES and MOL/SDF text on to the Chemistry Development Kit (CDK).
 */
package chemaxon.formats;

import chemaxon.struc.Molecule;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;

import java.io.StringReader;

/**
 * Imports molecules from text.
 */
public class MolImporter
{
	/**
	 * Imports a molecule from a string.
	 * @param structure SMILES on one line, or MOL/SDF text (its first record is read).
	 * @return The molecule.
	 * @throws Exception If the text cannot be parsed.
	 */
	public static Molecule importMol(String structure) throws Exception
	{
		String text = structure.trim();
		// Here one-line text is always SMILES; Marvin detects the format.
		if(text.indexOf('\n') < 0)
			return new Molecule(new SmilesParser(SilentChemObjectBuilder.getInstance()).parseSmiles(text));

		try(MDLV2000Reader reader = new MDLV2000Reader(new StringReader(structure)))
		{
			return new Molecule(reader.read(SilentChemObjectBuilder.getInstance().newAtomContainer()));
		}
	}
}
