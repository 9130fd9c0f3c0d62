package test.jjt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an HQL query, "[select items] from entity [rest]", into SQL: an entity is its table and a query
 * without select items selects all columns. The query is one node of kind JJTEXPRESSION.
 */
public class HQLParser implements HQLParserTreeConstants {
	private static final Pattern QUERY = Pattern.compile("(?is)\\s*(?:select\\s+(.+?)\\s+)?(from\\s+.+?)\\s*");
	private final String query;
	private String sql;

	public HQLParser(String query) {
		this.query = query;
	}

	public void parse() {
		Matcher m = QUERY.matcher(query);
		if (!m.matches())
			throw new IllegalArgumentException("not an HQL " + jjtNodeName[JJTEXPRESSION] + ": " + query);
		sql = "select " + (m.group(1) == null ? "*" : m.group(1)) + " " + m.group(2);
	}

	/** The SQL of the parsed query. */
	public String getSql() {
		return sql;
	}
}
