/*
 * Renders a bill list through a Velocity template. test logs in, queries the shouyecaidan bill
 * with start 0 and end 500, turns the rows into a list of maps, merges them with bnav.vm and
 * prints the output. getVelocityEngine builds a fresh engine on each call, and that engine loads
 * templates from the vm folder under the server path.
 */
package test.web;

import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.EBillTableType;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.cache.SPM;
import com.bokesoft.myerp.mid.web.WebFacade;
import com.bokesoft.myerp.mid.web.util.Java2Json;

import java.io.File;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

import test.TestContext;

@SuppressWarnings("deprecation")
public class TestVolicity {
	static final String VELOCITY_TEMPLATE_PATH = "vm";
	static final String BILL_DETAIL_VIEW_KEY = "detail";
	static final String MAP_TRIPLE_DES_KEY = "PLACEHOLDER_KEY";

	public static void main(String[] args) {
		try {
			new TestVolicity().test();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private VelocityEngine getVelocityEngine() throws Throwable {
		VelocityEngine ve = new VelocityEngine();
		Properties p = new Properties();
		// For a server path of /srv/app on Unix the loader path becomes /srv/app/web/assets/vm/,
		// so bnav.vm must sit there.
		StringBuffer path = new StringBuffer(SPM.getServerPath());
		path.append(File.separator);
		path.append("web");
		path.append(File.separator);
		path.append("assets");
		path.append(File.separator);
		path.append(VELOCITY_TEMPLATE_PATH);
		path.append(File.separator);
		p.setProperty("file.resource.loader.path", path.toString());
		p.setProperty("ISO-8859-1", "UTF-8");
		p.setProperty("input.encoding", "UTF-8");
		p.setProperty("output.encoding", "UTF-8");
		ve.init(p);
		return ve;
	}

	public void test() throws Throwable {
		IContext context = null;
		try {
			context = TestContext.login();
			String tblKey = "shouyecaidan";
			String templateKey = "bnav";
			int start = 0;
			int end = 500;
			BillMetaLinkedTable metaTable = context.getMetaTable(tblKey);
			String sFilter;
			// Dictionary tables get the filter ID>0, and every other table type gets the
			// always-true 1=1.
			if (metaTable.TableType == EBillTableType.ebttDictionary) {
				sFilter = "ID>0";
			} else {
				sFilter = "1=1";
			}
			BKRowSet rst = WebFacade.pDBQuery2(context, tblKey, sFilter, start, end);
			List<Map<String, Object>> rows = Java2Json.rstData2List(context, metaTable, rst,
					metaTable.getBillIDTableIndex());
			VelocityContext ctx = new VelocityContext();
			// The template receives the URL-encoded bill key, a base URL, the DSN without its
			// prefix, and the rows list.
			ctx.put("BILLKEY", URLEncoder.encode(tblKey, "UTF-8"));
			ctx.put("ABSCTX", "http://localhost:8089/map_web2");
			ctx.put("DSN", context.getEnv().getDSNWithNoPrefix());
			ctx.put("rows", rows);
			
			StringWriter writer = new StringWriter();
			VelocityEngine ve = getVelocityEngine();
			Template t = ve.getTemplate(templateKey + ".vm");
			t.merge(ctx, writer);

			System.out.println(writer.toString());
		} finally {
			// Close only when login returned a context; a failed login leaves it null.
			if (context != null)
				context.close();
		}
	}

}
