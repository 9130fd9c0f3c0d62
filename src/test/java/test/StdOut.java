package test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

	/** What java, with this JVM's classpath and these arguments, prints in a process of its own, then "exit=" and its status. */
	public static String ofJava(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return out + "exit=" + p.waitFor();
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
