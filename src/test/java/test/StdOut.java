package test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

/** What a piece of code prints on System.out. */
public class StdOut {
	public interface Body {
		void run() throws Throwable;
	}

	public static String of(Body body) throws Throwable {
		return capture(body, System.out, System::setOut);
	}

	/** What it prints on System.err. */
	public static String errOf(Body body) throws Throwable {
		return capture(body, System.err, System::setErr);
	}

	private static String capture(Body body, PrintStream old, Consumer<PrintStream> set) throws Throwable {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		set.accept(new PrintStream(bytes, true, "UTF-8"));
		try {
			body.run();
		} finally {
			set.accept(old);
		}
		return bytes.toString("UTF-8");
	}
}
