import chemaxon.formats.MolImporter;
import chemaxon.struc.Molecule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Structure processing host.
 */
public class StructureControlJavaHost
{
	/**
	 * Converts a structure into an image.
	 * @param structure Structure in String text format - SMILES or MOL/SDF.
	 * @param width Image width.
	 * @param height Image height.
	 * @param hydrogenDisplayMode One of {"All", "Hetero", "HeteroOrTerminal", "Off"} -
	 * different options to display Hydrogens on structure drawings.
	 * @return Generated PNG image or null in case of error.
	 */
	public static byte[] structureToImage(String structure, int width, int height, String hydrogenDisplayMode)
	{
		try
		{
			Molecule mol = MolImporter.importMol(structure);

			String hydrogenFormat = "all";
			// Any value other than these three, including "All", keeps "all". A null mode throws,
			// and the catch below returns null.
			if(hydrogenDisplayMode.equals("Off"))
				hydrogenFormat = "off";
			else if(hydrogenDisplayMode.equals("Hetero"))
				hydrogenFormat = "hetero";
			else if(hydrogenDisplayMode.equals("HeteroOrTerminal"))
				hydrogenFormat = "heteroterm";

			// Image parameters:
			// RGB color string: ",#ffffff"
			// Display type: ",wireframe"
			// Hydrogen display: ",H_[all|off|hetero|heteroterm]"
			String imageGenerationParameters = new StringBuilder("png:w").append(width).append(",h").append(height).append(",#ffffff,wireframe,H_").append(hydrogenFormat).toString();

			// For example, width 200, height 100 and "Hetero" give
			// "png:w200,h100,#ffffff,wireframe,H_hetero".
			return mol.toBinFormat(imageGenerationParameters);
		}
		catch(Exception e)
		{
			System.err.println("Error performing image generation. Stack trace:");
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Converts a structure into a MOL string.
	 * @param structure Structure in String text format - SMILES or MOL/SDF.
	 * @return MOL string or null in case of error.
	 */
	public static String structureToMolfile(String structure)
	{
		try
		{
			Molecule mol = MolImporter.importMol(structure);
			return mol.toFormat("mol");
		}
		catch(Exception e)
		{
			System.err.println("Error performing molecule conversion. Stack trace:");
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Processes a service call, arguments are packed into a single String variable.
	 * @param call String containing command and parameters separated by spaces.
	 * @return Processing result packed into the return value String. An empty String signifies failure.
	 */
	public static String processCall(String call)
	{
		// Arguments are separated by single spaces. The structure therefore travels as Base64,
		// whose alphabet has no space.
		String[] parameters = call.split(" ");
		if(parameters.length >= 1)
		{
			// Each command needs its exact argument count. An unknown command or a wrong count
			// falls through and returns "".
			if(parameters[0].equals("StructureToImage") && parameters.length == 5)
			{
				try
				{
					// Invalid Base64 makes decode return null, and passing null to new String
					// throws. The catch then returns "".
					String structure = Base64.decodeString(parameters[1]);
					int width = Integer.parseInt(parameters[2]);
					int height = Integer.parseInt(parameters[3]);
					String hydrogenDisplayMode = parameters[4];
					byte[] image = structureToImage(structure, width, height, hydrogenDisplayMode);
					if(image == null)
						return "";
					// The binary image is Base64-encoded so the reply fits on one text line.
					return Base64.encode(image);
				}
				catch(Exception e)
				{
					System.err.println("Error processing StructureToImage call - argument parsing or result encoding failed. Stack trace:");
					e.printStackTrace(System.err);
					return "";
				}
			}
			else if(parameters[0].equals("StructureToMolfile") && parameters.length == 2)
			{
				try
				{
					String structure = Base64.decodeString(parameters[1]);
					String molfile = structureToMolfile(structure);
					if(molfile == null)
						return "";
					return Base64.encodeString(molfile);
				}
				catch(Exception e)
				{
					System.err.println("Error processing StructureToMolfile call - argument parsing or result encoding failed. Stack trace:");
					e.printStackTrace(System.err);
					return "";
				}
			}
		}
		return "";
	}

	/**
	 * Runs the structure processing server, communication is performed through STDIN/STDOUT.
	 * Call and response are Strings, encoded in UTF-8.
	 * @param args Not used.
	 */
	public static void main(String[] args)
	{
		BufferedReader stdIn = null;
		PrintWriter stdOut = null;
		boolean exitRequested;
		try
		{
			// Both directions use UTF-8 whatever the platform default is.
			stdIn = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			stdOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out, "UTF-8")));
			exitRequested = false;
		}
		catch(Exception e)
		{
			// Unexpected error.
			return;
		}

		while(!exitRequested)
		{
			try
			{
				// A null line means end of input. Any exception thrown while reading or processing
				// also stops the loop.
				String input = stdIn.readLine();
				if(input == null)
				{
					// End of input.
					exitRequested = true;
					continue;
				}

				String results = processCall(input);
				// Each request line gets exactly one reply line. The flush lets the caller read
				// the reply before it sends the next request.
				stdOut.println(results);
				stdOut.flush();
			}
			catch(Exception e)
			{
				exitRequested = true;
			}
		}
	}
}
