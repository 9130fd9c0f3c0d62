// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.search;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * A search over an index kept in this process's memory, one a path: documents are maps of field
 * names (whatever their case) to text. A query is clauses joined by AND (brackets ignored), each
 * "field:term", "field:[low TO high]" (numbers, * for open) or a term of any field; a term matches
 * a whole value or a word of it, whatever its case.
 */
public class Searcher {
	private static final Map<String, List<Map<String, String>>> INDEXES = new ConcurrentHashMap<String, List<Map<String, String>>>();
	private static final Pattern CLAUSE = Pattern.compile("(?:([\\w@]+):)?(?:\\[(\\S+) TO (\\S+)\\]|(.*))");
	private final List<Map<String, String>> index;
	private Function<Map<String, String>, JSONObject> collector;

	public Searcher(MBillContext context, String indexPath) {
		index = INDEXES.computeIfAbsent(indexPath, p -> new CopyOnWriteArrayList<Map<String, String>>());
	}

	/** What a hit gives in the answer's docs. */
	public void setCollector(Function<Map<String, String>, JSONObject> collector) {
		this.collector = collector;
	}

	/** The hits of opts' q, the page currpage (from 0) of pagesize of them: {total, docs, success, totalHit, pageCount}. */
	public JSONObject search(JSONObject opts) {
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> doc : index)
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

	/** Adds the document in place of those with its metaKey and billid. */
	public void add(Map<String, String> doc) {
		synchronized (index) {
			remove(doc.get("metaKey"), doc.get("billid"));
			index.add(doc);
		}
	}

	/** Removes the documents of the bill; gives how many there were. */
	public int remove(String metaKey, String billID) {
		synchronized (index) {
			int n = index.size();
			index.removeIf(d -> same(d.get("metaKey"), metaKey) && same(d.get("billid"), billID));
			return n - index.size();
		}
	}

	/** The words of the field (of any field when q names none) that begin with q's term, sorted. */
	public JSONArray complete(String q) {
		Matcher m = CLAUSE.matcher(q.trim());
		m.matches();
		TreeSet<String> words = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Map<String, String> doc : index)
			for (String value : m.group(1) == null ? doc.values() : Arrays.asList(doc.get(m.group(1))))
				for (String w : words(value))
					if (w.toLowerCase().startsWith(m.group(4).toLowerCase()))
						words.add(w);
		return JSONArray.fromObject(words);
	}

	private static boolean matches(Map<String, String> doc, String q) {
		for (String clause : q.replaceAll("[()]", " ").trim().split("\\s+AND\\s+")) {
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
