/*
 * Two manual compression checks: one round-trips a long repetitive string through the project's
 * zip helper and prints it with sizes, the other pushes a 64-byte buffer through a JDK Deflater
 * and Inflater and compares the bytes. test7z reads and writes the three shared static buffers, so
 * concurrent runs would overwrite each other's data.
 */
package test.util;

import com.bokesoft.myerp.common.ZipUtil;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import junit.framework.TestCase;

public class TestZip extends TestCase {
	public static final int TESTSIZE = 64;

	/**
	 * Any Throwable from the round trip is only printed, so this JUnit test does not fail on it.
	 */
	public static void test() {
		try {
			testZipUtil();
		} catch (Throwable e) {
			
			e.printStackTrace();
		}
	}

	static byte[] input = new byte[TESTSIZE];
	/**
	 * Twice the input size leaves room for deflate output that is larger than its input, which can
	 * happen for short data.
	 */
	static byte[] compressed = new byte[TESTSIZE * 2];
	static byte[] output = new byte[TESTSIZE];
	
	public static void testZipUtil() throws Throwable {
		ZipUtil zip = new ZipUtil();
		
		// Text built from a few repeated tokens, so the printed compressed length is expected to
		// be well below the source length.
		String src="start \n<compressString   compressdfsdfsdfsdfsdsString   compressSsdf3245234tring   \n" +
		"compressString   compressString   compressString   compressString   \n" +
		"compressString   compressString   compressSsdfdsfsdtring   compressString   \n" +
		"compressString   compressString   compressString   \n" +
		
		"compressString   compressdfsdfsdfsdfsdsString   compressSsdf3245234tring   \n" +
		"compressString   compressString   compressString   compressString   \n" +
		"compressString   compressString   compressSsdfdsfsdtring   compressString   \n" +
		"compressString   compressString   compressString   \n" +
		
		"compressString   compressdfsdfsdfsdfsdsString   compressSsdf3245234tring   \n" +
		"compressString   compressString   compressString   compressString   \n" +
		"compressString   compressString   compressSsdfdsfsdtring   compressString   \n" +
		"compressString   compressString   compressString   \n" +
		
		"compressString   compressdfsdfsdfsdfsdsString   compressSsdf3245234tring   \n" +
		"compressString   compressString   compressString   compressString   \n" +
		"compressString   compressString   compressSsdfdsfsdtring   compressString   \n" +
		"compressString   compressString   compressString> \nend";
		byte[] zipped=zip.zip(src.getBytes());
		byte[] unzipped=zip.unzip(zipped);
		// Prints the decoded text, then the compressed byte count and the source character count;
		// for this ASCII text characters and bytes coincide.
		System.out.println(new String(unzipped)+":   "+zipped.length+"   "+src.length());
		
	}

	public static void test7z() {
		// Build input
		
		byte space=32;
		for (int j = 0; j < TESTSIZE; j++) {
			// j % 128 keeps k in 0..127, and with TESTSIZE 64 k equals j, so the stored bytes run
			// from 32 (space, j=0) to 95 (j=63), all printable ASCII.
			byte k = (byte) (j % 128);
			if (k < space) {
				input[j] = space;
			}
			input[j] = (byte) (space + k);
		}

		// Compress
		Deflater shrinker = new Deflater();
		shrinker.setInput(input);
		// finish() tells the Deflater that no more input follows, so a single deflate call can
		// emit the complete stream; numComps is the number of bytes written.
		shrinker.finish();
		int numComps = shrinker.deflate(compressed);
		System.out.println("shrinker is finished: " + shrinker.finished());

		// Expand
		Inflater expander = new Inflater();
		// Only the first numComps bytes of the buffer hold stream data.
		expander.setInput(compressed, 0, numComps);
		int numUncomps=0;
		try
		{
			numUncomps = expander.inflate(output);
		}
		catch( DataFormatException e )
		{
		   System.err.println( e.getMessage() );
		   Thread.dumpStack();
		}
		// end() releases the inflater's native resources.
		expander.end();

		// Check results
		for (int j = 0; j < TESTSIZE; j++) {
			// Stops at the first differing byte and reports its index.
			if (input[j] != output[j]) {
				System.out.println("Error at byte " + j);
				break;
			}
		}
		System.out.println("Input="+new String(input));
		System.out.println("Compressed="+new String(compressed));
		System.out.println("Output="+new String(output));
		System.out.println("Input size=" + TESTSIZE + " compressed size="
				+ numComps + " uncompressed size=" + numUncomps);
	}
}
