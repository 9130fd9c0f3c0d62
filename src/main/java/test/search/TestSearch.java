/*
 * Runs one full-text search against the bill index and prints each hit. A Searcher is opened on
 * the configured index path with the shared result collector, and the docs array of the response
 * is printed line by line.
 */
package test.search;

import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.search.BillDocSearchUtil;
import com.bokesoft.myerp.mid.search.Searcher;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import test.TestContext;

public class TestSearch {

	public static void main(String[] args) throws Throwable {
		MBillContext ctx = TestContext.login();
		Env env = ctx.getEnv();
		env.setCorpID(1000);
		
		String q = "OTB2013011";
		JSONObject opts = new JSONObject();
		// Matches the term in content, limited to outboundnoticehead bills with billid 300000113
		// or higher; page 0 holds at most 5 hits.
		opts.put("q", "content:" + q + " AND (metaKey:outboundnoticehead AND billid:[300000113 TO *])");
		opts.put("currpage", 0);
		opts.put("pagesize", 5);
		
		Searcher searcher = new Searcher(ctx, BillDocSearchUtil.getSearchIndexPath(ctx));
		searcher.setCollector(BillDocSearchUtil.getResultCollector());
		JSONObject respHits = null;
		
		//查询
		respHits = searcher.search(opts);
		// A null result is replaced by an object flagged success false, with no docs.
		if (respHits != null) {
			respHits.put("success", true);
		} else {
			respHits = new JSONObject();
			respHits.put("success", false);
			respHits.put("docs", new JSONArray());
		}
		
		JSONArray arr = respHits.getJSONArray("docs");
		for (int i=0;i<arr.size();i++){
			System.out.println(arr.get(i));
		}
		System.exit(0);
	}
	
}
