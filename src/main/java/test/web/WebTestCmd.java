/*
 * Builds the JSON text of single UI commands by string concatenation. createCmd joins several of
 * them into one JSON array. createCmdTemplate builds the server expression whose numbered
 * placeholders match the parameter names that WebTestRequest.getRfcXml assigns.
 */
package test.web;

public class WebTestCmd {
	public static String activeRowChange(int gridIndex, int rowIndex) {
		return "{\"cmd\": \"activeRowChange\", \"gridIndex\": " + gridIndex + ", \"rowIndex\": " + rowIndex + "}";
	}

	public static String setHeadValue(String key, String value) {
		// Wraps both key and value in quotes, so value is always sent as a JSON string.
		return "{\"cmd\": \"setHeadValue\", \"key\": \"" + key + "\", \"value\": \"" + value + "\"}";
	}

	public static String headBlurQuery(String key, String value) {
		return "{\"cmd\": \"headBlurQuery\", \"key\": \"" + key + "\", \"value\": \"" + value + "\"}";
	}

	public static String uiOpt(String opt, int gridIndex, int rowIndex) {
		// Same shape as dicStartUse, which is this method with the key fixed to "dicstartuse".
		return "{\"cmd\": \"uiOpt\", \"key\": \"" + opt + "\", \"activeGrid\": " + gridIndex + ", \"activeRow\": "
				+ rowIndex + "}";
	}

	public static String headButtonClicked(String key) {
		return "{\"cmd\": \"headButtonClicked\", \"key\": \"" + key + "\"}";
	}

	public static String changeContext(String viewId) {
		return "{\"cmd\": \"changecontext\", \"viewID\": \"" + viewId + "\"}";
	}

	public static String dicStartUse(int activeGrid, int activeRow) {
		return "{\"cmd\": \"uiOpt\", \"key\": \"dicstartuse\", \"activeGrid\": " + activeGrid + ", \"activeRow\": "
				+ activeRow + "}";
	}

	public static String setDtlValue(int gridIndex, int rowIndex, int colIndex, String value) {
		return "{\"cmd\": \"setDtlValue\", \"gridIndex\": " + gridIndex + ", \"rowIndex\": " + rowIndex
				+ ", \"colIndex\": " + colIndex + ", \"value\": " + value + "}";
	}

	public static String dtlBlurQuery(int gridIndex, int rowIndex, int colIndex, String value) {
		return "{\"cmd\": \"dtlBlurQuery\", \"gridIndex\": " + gridIndex + ", \"rowIndex\": " + rowIndex
				+ ", \"colIndex\": " + colIndex + ", \"value\": \"" + value + "\"}";
	}

	public static String loadCltREvents(int gridIndex, int rowIndex, int colIndex) {
		// This command uses the keys "row" and "col" rather than "rowIndex" and "colIndex".
		return "{\"cmd\": \"loadCltREvents\", \"gridIndex\": " + gridIndex + ", \"row\": " + rowIndex + ", \"col\": "
				+ colIndex + "}";
	}

	public static String dtlCltRClick(int gridIndex, int rowIndex, int colIndex, String ascendName) {
		return "{\"cmd\": \"dtlCltRClick\", \"gridIndex\": " + gridIndex + ", \"rowIndex\": " + rowIndex
				+ ", \"colIndex\": " + colIndex + ", \"ascendName\": \"" + ascendName + "\"}";
	}

	public static String cltDblClick(int gridIndex, int rowIndex, int colIndex) {
		return "{\"cmd\": \"cltDblClick\", \"gridIndex\": " + gridIndex + ", \"rowIndex\": " + rowIndex
				+ ", \"colIndex\": " + colIndex + "}";
	}

	/**
	 * Needs at least one command, because the last element is appended outside the loop; for
	 * example, createCmd(a, b) gives "[a,b]".
	 */
	public static String createCmd(String... cmds) {
		StringBuffer result = new StringBuffer("[");
		for (int i = 0; i < cmds.length - 1; i++) {
			result.append(cmds[i]);
			result.append(",");
		}
		result.append(cmds[cmds.length - 1]);
		result.append("]");
		return result.toString();
	}

	/**
	 * Needs arguCount of at least 1. ("WebDoUICommand", 2) gives
	 * "WebDoUICommand(MidPara(para0),MidPara(para1))", and para0..para1 are then filled from the
	 * request's later arguments.
	 */
	public static String createCmdTemplate(String cmd, int arguCount) {
		StringBuffer result = new StringBuffer(cmd);
		result.append("(");
		for (int i = 0; i < arguCount - 1; i++) {
			result.append("MidPara(para");
			result.append(i);
			result.append("),");
		}
		result.append("MidPara(para");
		result.append(arguCount - 1);
		result.append("))");
		return result.toString();
	}
}
