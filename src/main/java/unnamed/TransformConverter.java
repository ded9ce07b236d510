/*
 * Command-line tool that reads a translation and an axis-angle rotation from a text file, builds a
 * Matrix from them, and saves it with ShapeDocumentWriter into a copy of a second file placed in
 * an output directory. main takes the document path first, the transform file second and an
 * optional output directory third; without the third, a directory named from the string table is
 * created beside the document. convert parses the transform before copying anything, so a bad
 * transform file fails before the copy is made. All messages come from the strings table decoded
 * in the static initializer, and main ends by calling exit, which sets the process status.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.util.Arrays;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

import ranges.Matrix;

public class TransformConverter
{
	public static void main(String[] args)
	{
		// A non-null status makes the closing message print even on success.
		String status = MainWindow4.getCurrentStatus();
		System.out.println(strings[17]);
		String realm = status;

		InputStream in = System.in;
		boolean error = false;
		
		Path sourcePath = null;
		Path inputPath = null;
		Path outputPath = null;
		Path directoryPath = null;
		
		try
		{
			String sourceFilename = "";
			String inputFilename = "";
			String directoryName = strings[3];
			if (args.length >= 2)
			{
				String source = args[0];
				String input = args[1];
				StringBuilder sb = new StringBuilder(strings[14]);
				sb.append(source);
				sb.append(" ");
				sb.append(input);
				System.out.print(sb.toString());
				// Argument order is swapped relative to the variable names: args[0] is the
				// document to copy and args[1] is the transform file.
				inputPath = Paths.get(source);
				sourcePath = Paths.get(input);
				if (args.length >= 3)
				{
					directoryName = args[2];
					// An explicit directory is used as given; it is only resolved against the
					// document's parent when absent.
					directoryPath = Paths.get(directoryName);
					System.out.print(" " + directoryName);
				}
			}
			else
			{
				System.out.println(strings[4]);
				// exit never returns, so the null paths below are not reached when arguments are
				// missing.
				exit(in, true);
			}

			if(!sourcePath.toFile().exists())
			{
				System.out.println(strings[8] + sourcePath);
				exit(in, true);
			}
			if(!inputPath.toFile().exists())
			{
				StringBuilder sb = new StringBuilder(strings[2]);
				sb.append(inputPath);
				System.out.println(sb.toString());
				exit(in, true);
			}
			
			Path sourceFile = inputPath.getFileName();
			if(directoryPath == null)
			{
				directoryPath = Paths.get(inputPath.getParent().toString(), directoryName);				
			}
			// For example, document a/b/m.x with directory d gives output a/b/d/m.x; the file name
			// is kept.
			outputPath = Paths.get(directoryPath.toString(), sourceFile.toString());
			
			if(!directoryPath.toFile().exists())
			{
				boolean mkdirs = directoryPath.toFile().mkdirs();
				if(!mkdirs)
				{
					StringBuilder sb = new StringBuilder(strings[12]);
					sb.append(directoryPath);
					System.out.println(sb.toString());
					error = true;
				}
			}
			if(!error)
			{
				new TransformConverter(inputPath, sourcePath, outputPath).convert();
				ScanReader.read(inputPath, false);
				ScanReader.read(outputPath, false);
			}
		}
		catch(Exception e)
		{
			error = true;
			StringBuilder sb = new StringBuilder(strings[18]);
			sb.append(e.getMessage());
			sb.append(strings[20]);
			sb.append(Arrays.toString(e.getStackTrace()));
			System.err.println(sb.toString());
		}
		if(!error)
		{
			System.out.println(strings[15] + outputPath);
		}
		if(error || realm != null)
		{
			System.out.println(strings[9]);
		}

		exit(in, error);
	}

	/**
	 * Text file holding the translation, rotation axis and angle.
	 */
	private Path sourcePath;
	/**
	 * Document that is copied to outputPath before the transform is written.
	 */
	private Path inputPath;
	private Path outputPath;

	public TransformConverter(Path inputPath, Path sourcePath, Path outputPath)
	{
		super();
		this.sourcePath = sourcePath;
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}

	/**
	 * On error the message is printed through Console2 with stdin before exiting with status 1;
	 * otherwise the status is 0.
	 */
	private static void exit(InputStream in, boolean error)
	{
		if(error)
		{
			Console2.print(in, strings[0]);
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Failures are logged and rethrown so main also reports them and exits with status 1.
	 */
	private void convert() throws IOException, ParseException
	{
		try
		{
			Matrix w = readTransform(sourcePath.toFile());

			// When output and input differ the document is copied first, so the transform is
			// written into the copy and the input stays unchanged.
			if (!outputPath.equals(inputPath))
			{
				Files.copy(inputPath, outputPath, StandardCopyOption.REPLACE_EXISTING);
			}
			ShapeDocumentWriter w2 = new ShapeDocumentWriter(outputPath);
			// A false result is turned into an IOException so it takes the same logging path.
			if(!w2.saveTransform(w))
			{
				throw new IOException(strings[6]);
			}
		}
		catch (IOException | ParseException e)
		{
			Log.logger.error(strings[6]);
			Log.logger.error(Log.stackTrace(e));
			throw e;
		}
	}

	private static Matrix readTransform(File input) throws ParseException, FileNotFoundException, IOException
	{
		Matrix w = null;

		try(InputStream is = new BufferedInputStream(new FileInputStream(input)))
		{
			// mark(4) lets reset rewind after probing up to four bytes; read may fill fewer,
			// leaving the rest zero.
			is.mark(4);
			byte[] bom = new byte[4];
			is.read(bom);
			int bytesToSkip = 0;

			Charset charset = Charset.forName(strings[10]);
			// A byte-order mark of two or three bytes decodes to one character, so skipping one
			// character after decoding removes it.
			if(bom[0] == (byte)0xef && bom[1] == (byte)0xbb && bom[2] == (byte)0xbf)
			{
			   System.out.println(strings[16]);
			   bytesToSkip = 1;
			}
			else if(bom[0] == (byte)0xfe && bom[1] == (byte)0xff)
			{
				System.out.println(strings[5]);
				bytesToSkip = 1;
				charset = Charset.forName(strings[19]);
			}	
			else if(bom[0] == (byte)0xff && bom[1] == (byte)0xfe)
			{
			   System.out.println(strings[11]);
			   bytesToSkip = 1;
			   charset = Charset.forName(strings[1]);
			}
			// Rewinds to the first byte so the chosen charset decodes the mark itself, which is
			// then skipped.
			is.reset();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
			if(bytesToSkip > 0)
			{
				reader.skip(bytesToSkip);
			}

			String line = readNonBlankLine(reader);
			// Splitting on single spaces means doubled spaces create extra parts and fail the
			// count check.
			String translationString[] = line.split(" ");
			if(translationString.length != 3)
			{
				throw new IOException(strings[7] + line);
			}
			Vector3d translation = new Vector3d(Numbers.parseDouble(translationString[0]).doubleValue(), 
					Numbers.parseDouble(translationString[1]).doubleValue(), Numbers.parseDouble(translationString[2]).doubleValue());
			// Scales by one thousandth, so 250 becomes roughly 0.25.
			translation.scale(0.001f);

			line = readNonBlankLine(reader);
			String rotationString[] = line.split(" ");
			if(rotationString.length != 3)
			{
				throw new IOException(strings[13] + line);
			}
			Vector3d rotationAxis = new Vector3d(Numbers.parseDouble(rotationString[0]).doubleValue(), 
					Numbers.parseDouble(rotationString[1]).doubleValue(), Numbers.parseDouble(rotationString[2]).doubleValue());

			line = readNonBlankLine(reader);
			// The angle is in radians, as vecmath's AxisAngle4d expects.
			double angle = Numbers.parseDouble(line).doubleValue();

			AxisAngle4d axisAngle = new AxisAngle4d(rotationAxis, angle);
			Matrix3d rotationMatrix = new Matrix3d();
			rotationMatrix.set(axisAngle);

			w = new Matrix();
			w.set(rotationMatrix);
			w.setTranslation(translation);
		}
		return w;
	}

	/**
	 * Returns the next trimmed line, skipping empty ones and ones starting with the prefix.
	 */
	private static String readNonBlankLine(BufferedReader reader) throws IOException
	{
		String line;
		for(;;)
		{
			line = reader.readLine().trim();
			if(Strings2.isEmpty(line)) continue;
			if(line.startsWith(""))
			{
				continue;
			}
			break;
		}
		return line;
	}
	
	/**
	 * Decoded message table of 21 entries; slots not filled by decoding stay empty rather than
	 * null.
	 */
	private static final String[] strings;
	static
	{
		String[] strs = new String[21];
		Arrays.fill(strs, "");
		int i = 0;

		// Two encoded blocks; each holds chunks, every chunk after the first is preceded by its length.
		String[] blocks = { "", "" };
		char[] firstLengths = { 22, 8 };
		int[] blockKeys = { 100, 17 };
		int[] keys = { 1, 97, 16, 49, 48, 14, 14 };
		for(int block = 0; block < blocks.length; block++)
		{
			String s = blocks[block];
			int length = s.length();
			char chunkLength = firstLengths[block];
			// Trace: pos starts at -1, so the first chunk is [0, 22); pos becomes 22, charAt(22)
			// gives the next length and the next chunk starts at 23.
			int pos = -1;
			while(length > 0)
			{
				pos++;
				char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do
				{
					// j restarts at zero for each chunk, so the key cycle restarts per chunk.
					chars[j] = (char) (chars[j] ^ (blockKeys[block] ^ keys[j % 7]));
					j++;
				}
				while(j < chars.length);
				// i runs across both blocks, so the second block's strings follow the first's.
				strs[i++] = new String(chars).intern();
				pos += chunkLength;
				if(pos >= length)
				{
					break;
				}
				chunkLength = s.charAt(pos);
			}
		}

		strings = strs;
	}
	
}
