// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.mid.BillMidLib;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaData;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.exception.BKException;
import com.bokesoft.myerp.mid.IMidFunction;

import java.util.HashMap;
import java.util.Map;

/** The middle tier's context: an Env, attributes and the database connection of its DSN. */
public class MBillContext implements IContext {
	private Env env;
	private DBManager dbm;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Map<String, Object> midActions = new HashMap<String, Object>();
	private IMidFunction midFunction;
	private MBillFormula midExp;

	public MBillContext(Env env) {
		this.env = env;
	}

	/** A context of its own (its own connection) on the env of another. */
	public MBillContext(IContext context) {
		this(context.getEnv());
	}

	/** The bill the context works on: nothing here reads it back. */
	public void setBillDoc(BillDocument doc) {
	}

	/** The custom actions the context's formulas call, by class name. */
	public Map<String, Object> getMidDynamicClsInstance() {
		return midActions;
	}

	public MBillFormula getMidExp() {
		if (midExp == null)
			midExp = new MBillFormula(this);
		return midExp;
	}

	/** The context's own formula function (null: none). */
	public void setMidFunction(IMidFunction midFunction) {
		this.midFunction = midFunction;
	}

	IMidFunction getMidFunction() {
		return midFunction;
	}

	public DBManager getDBM() {
		if (dbm == null)
			dbm = new DBManager(env);
		return dbm;
	}

	public Env getEnv() {
		return env;
	}

	public void setEnv(Env env) {
		this.env = env;
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/** A named value for the call, kept with the attributes. */
	public void setParameter(String name, Object value) {
		setAttribute(name, value);
	}

	public Object evaluate(String exp, String caption) throws Throwable {
		return getMidExp().evaluate(exp, caption);
	}

	public BKRowSet getPrepareResultSet(String sql, Object[] params) throws Throwable {
		return getDBM().getPrepareResultSet(sql, params);
	}

	public BillMetaLinkedTable getMetaTable(String key) throws Throwable {
		return MBillMetaData.getMetaTable(key);
	}

	public int executePrepareUpdate(String sql, Object[] params) throws Throwable {
		return getDBM().executePrepareUpdate(sql, params);
	}

	public int getDBType() {
		return MAP_C_ENV.getDBTypeByDSN(getDBM().getDSN());
	}

	/** No web request here: null. */
	public Object getRequest() {
		return null;
	}

	/** No response to write to here: the text is logged. */
	public void write(String text) {
		DebugUtil.debug(text);
	}

	public String getContextName() {
		return SharedBundle.getAppService();
	}

	/** The stand-in has one language: the text itself. */
	public String T(String text) {
		return text;
	}

	public BillMetaData getBillMetaData() {
		return MBillMetaData.getBillMetaData();
	}

	public BKRowSet executeSQL(String sql) throws Throwable {
		return getDBM().getResultSet(sql);
	}

	public void setComplete() throws Throwable {
		getDBM().setComplete();
	}

	public void setFail() throws Throwable {
		getDBM().setFail();
	}

	public void close() {
		try {
			if (dbm != null)
				dbm.close();
		} catch (Throwable e) {
			throw BKException.dealEx(e);
		}
	}
}
