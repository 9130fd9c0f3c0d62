// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.search;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * A search over an index kept in a folder, one file a document, so that every process of this
 * machine sees the same index: documents are maps of field names (whatever their case) to text. A
 * query is clauses joined by AND (brackets ignored, empty clauses skipped), each "*:*" (every
 * document), "field:term", "field:[low TO high]" (numbers, * for open) or a term of any field; a
 * term matches a whole value or a word of it, whatever its case.
 */
public class Searcher {
	private static final Pattern CLAUSE = Pattern.compile("(?:([\\w@]+):)?(?:\\[(\\S+) TO (\\S+)\\]|(.*))");
	private final File index;
	private Function<Map<String, String>, JSONObject> collector;

	public Searcher(MBillContext context, String indexPath) {
		index = new File(indexPath);
	}

	/** What a hit gives in the answer's docs. */
	public void setCollector(Function<Map<String, String>, JSONObject> collector) {
		this.collector = collector;
	}

	/** The hits of opts' q, the page currpage (from 0) of pagesize of them: {total, docs, success, totalHit, pageCount}. */
	public JSONObject search(JSONObject opts) {
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> doc : docs())
			if (matches(doc, opts.getString("q")))
				hits.add(doc);
		int size = opts.optInt("pagesize", Math.max(1, hits.size())), from = Math.min(hits.size(), opts.optInt("currpage", 0) * size);
		JSONArray docs = new JSONArray();
		for (Map<String, String> doc : hits.subList(from, Math.min(hits.size(), from + size)))
			docs.add(collector.apply(doc));
		JSONObject r = new JSONObject();
		r.put("total", hits.size());
		r.put("docs", docs);
		r.put("success", true);
		r.put("totalHit", hits.size());
		r.put("pageCount", (hits.size() + size - 1) / size);
		return r;
	}

	/** The name its files begin with, for the bill's documents: the bill's own, "~" and a file's path for its files'. */
	private static String name(String metaKey, String billID) {
		return encode(metaKey) + "~" + encode(billID);
	}

	private static String encode(String s) {
		return URLEncoder.encode(String.valueOf(s).toLowerCase(), StandardCharsets.UTF_8);
	}

	/** The index's documents, in the order of their files' names. */
	private List<Map<String, String>> docs() {
		List<Map<String, String>> docs = new ArrayList<Map<String, String>>();
		String[] names = index.list();
		if (names == null)
			return docs;
		Arrays.sort(names);
		for (String name : names) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(new File(index, name))) {
				p.loadFromXML(in);
			} catch (FileNotFoundException removed) {
				continue;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			Map<String, String> doc = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			p.forEach((k, v) -> doc.put((String) k, (String) v));
			docs.add(doc);
		}
		return docs;
	}

	/** Adds the document in place of the one with its metaKey, billid and filePath (an attachment's). */
	public void add(Map<String, String> doc) {
		Properties p = new Properties();
		doc.forEach((k, v) -> {
			if (v != null)
				p.setProperty(k, v);
		});
		try {
			index.mkdirs();
			File tmp = File.createTempFile("doc", ".tmp", index.getParentFile());
			try (OutputStream out = new FileOutputStream(tmp)) {
				p.storeToXML(out, null, StandardCharsets.UTF_8);
			}
			String path = doc.get("filePath");
			File file = new File(index, name(doc.get("metaKey"), doc.get("billid")) + (path == null ? "" : "~" + encode(path)) + ".xml");
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Removes the documents of the bill; gives how many there were. */
	public int remove(String metaKey, String billID) {
		String name = name(metaKey, billID);
		File[] files = index.listFiles((dir, n) -> n.equals(name + ".xml") || n.startsWith(name + "~"));
		int n = 0;
		for (File f : files == null ? new File[0] : files)
			n += f.delete() ? 1 : 0;
		return n;
	}

	/** The words of the field (of any field when q names none) that begin with q's term, sorted. */
	public JSONArray complete(String q) {
		Matcher m = CLAUSE.matcher(q.trim());
		m.matches();
		TreeSet<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Map<String, String> doc : docs())
			for (String value : m.group(1) == null ? doc.values() : Arrays.asList(doc.get(m.group(1))))
				for (String w : words(value))
					if (w.toLowerCase().startsWith(m.group(4).toLowerCase()))
						words.add(w);
		return JSONArray.fromObject(words);
	}

	private static boolean matches(Map<String, String> doc, String q) {
		for (String clause : (" " + q.replaceAll("[()]", " ")).split("\\s+AND(?=\\s)")) {
			if (clause.isBlank() || clause.trim().equals("*:*"))
				continue;
			Matcher m = CLAUSE.matcher(clause.trim());
			m.matches();
			boolean hit = false;
			for (String value : m.group(1) == null ? doc.values() : Arrays.asList(doc.get(m.group(1))))
				hit |= m.group(4) == null ? inRange(value, m.group(2), m.group(3)) : has(value, m.group(4));
			if (!hit)
				return false;
		}
		return true;
	}

	private static boolean has(String value, String term) {
		return value != null && (same(value, term) || words(value).stream().anyMatch(w -> same(w, term)));
	}

	private static boolean inRange(String value, String low, String high) {
		try {
			double v = Double.parseDouble(value);
			return ("*".equals(low) || v >= Double.parseDouble(low)) && ("*".equals(high) || v <= Double.parseDouble(high));
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static List<String> words(String value) {
		return value == null ? List.of() : Arrays.asList(value.split("[^\\p{L}\\p{N}_]+"));
	}

	private static boolean same(String a, String b) {
		return a != null && a.equalsIgnoreCase(b);
	}
}
