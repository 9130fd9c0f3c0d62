/*
 * Routes middle-tier calls, chosen by class name and method name with case ignored, to handlers. A
 * "test" handler echoes its parameters. The "cloud" handlers evaluate expressions on bills, either
 * on a thread pool or inline. The "register" handlers read configuration properties from
 * dictionaries. dispatch publishes the caller's context to WebContext for the call and clears it
 * on every exit. The property helpers find a dictionary record whose CODE matches the requested
 * DSN and copy its fields into Properties under "server.*" keys. For server parameters and SOA
 * servers they fall back to a record coded "DEFAULT".
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillDocumentArray;
import com.bokesoft.myerp.billmeta.Opt;
import com.bokesoft.myerp.billui.BillUIMap;
import com.bokesoft.myerp.billui.BillViewer;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.datatype.VarUtil;
import com.bokesoft.myerp.common.intf.IContext;
import com.bokesoft.myerp.common.intf.IDispatchImpl;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.thread.ThreadPoolUtil;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.itemservice.BKDictionarys;
import com.bokesoft.myerp.itemservice.IDictionary;
import com.bokesoft.myerp.mid.web.util.WebContext;
import com.bokesoft.myerp.soa.CloudLadder;
import com.bokesoft.myerp.soa.ICloudProvider;
import com.bokesoft.myerp.soa.ed.Task;

import java.util.Properties;
import java.util.UUID;

public class TestDistributeDispatch implements IDispatchImpl {

    /**
     * Parameters in p are positional and their meaning depends on the chosen handler. Any class
     * and method pair not matched below ends in a BKError.
     */
    @Override
    public Object dispatch(final IContext context, String midClassName, String midMethodName, Object[] p)
            throws Throwable {
        try {
            WebContext.setLocalContext(context);
            if ("test".equalsIgnoreCase(midClassName)) {
                if ("test".equalsIgnoreCase(midMethodName)) {
                    // Plain string concatenation, for example p = {"test", 12345} gives
                    // "hello:test12345".
                    return "hello:" + p[0] + p[1];
                }
            }
            else if ("cloud".equalsIgnoreCase(midClassName)) {
                if ("CloudJob".equalsIgnoreCase(midMethodName)) {
                    // p[0] carries a serialized Task. It is turned back into an object on the
                    // calling thread before the job is queued.
                    final Task task = (Task) ByteUtil.toObject((byte[]) p[0]);
                    // The job runs asynchronously, so the true returned below only means it was
                    // queued. Failures inside it are only logged.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            BillDocument doc = null;
                            BillViewer v = null;
                            try {
                                String metaKey = (String) task.get("metaKey");
                                String exp = task.getAction();
                                doc = new BillDocument(context.getEnv(), App.getMetaTable(metaKey));
                                v = new BillViewer(App.getGlobalViewerMgr(), doc);
                                // The task is exposed to the expression as the UI variable
                                // "__taskcloud". This lets the expression read the task's own
                                // data.
                                v.getUIVariable().put("__taskcloud", task);
                                Object result = v.getUIExp().evaluate(exp, "CloudJob");
                                ICloudProvider cp = CloudLadder.getProvider();
                                // The result is stored with the cloud provider under DIS_RESULTS,
                                // keyed by the task ID, where another party can fetch it later by
                                // that ID.
                                cp.setData("DIS_RESULTS", task.getTaskID(), "DATA", "RESULT", result);
                                System.out.println("############CloudJob.setData:DIS_RESULTS," + result);
                            }
                            catch (Throwable e) {
                                DebugUtil.debug(e);
                            }
                            finally {
                                CloseUtil.close(v);
                            }
                        }
                    });
                    return true;
                }
                else if ("CloudExp".equalsIgnoreCase(midMethodName)) {
                    // p[0] is the expression and p[1] a JSON string. The JSON is exposed as
                    // "__jsoncloud" on a bill of meta table "Test", and the expression's result is
                    // not kept.
                    final String expDeal = VarUtil.toString(p[0]);
                    final String jsonStr = VarUtil.toString(p[1]);
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            BillDocument doc = null;
                            BillViewer v = null;
                            try {
                                doc = new BillDocument(context.getEnv(), App.getMetaTable("Test"));
                                v = new BillViewer(App.getGlobalViewerMgr(), doc);
                                v.getUIVariable().put("__jsoncloud", jsonStr);
                                v.getUIExp().evaluate(expDeal, "CloudExp");
                            }
                            catch (Throwable e) {
                                DebugUtil.debug(e);
                            }
                            finally {
                                CloseUtil.close(v);
                            }
                        }
                    });

                    return true;
                }
                else if ("CloudExpTest".equalsIgnoreCase(midMethodName)) {
                    // Synchronous variant: the bill is rebuilt from the XML in p[1] using the
                    // context's bill metadata. The expression in p[0] is applied and the changed
                    // document is returned as XML.
                    String exp = VarUtil.toString(p[0]);
                    String xml = VarUtil.toString(p[1]);
                    BillDocument doc = new BillDocument(context.getEnv());
                    doc.loadFromStr(context.getBillMetaData(), xml);
                    BillViewer v = new BillViewer(App.getGlobalViewerMgr(), doc);
                    String s;
                    try {
                        v.getUIExp().evaluate(exp, "CloudExp");
                        s = doc.saveToStr();
                    }
                    finally {
                        // The viewer is closed before the string is returned, even when evaluation
                        // throws.
                        v.close();
                    }
                    return s;
                }
                else if ("CloudMapTest".equalsIgnoreCase(midMethodName)) {
                    // p[1] holds a serialized document array, p[2] the index of the document to
                    // work on, and p[3] the operation definition.
                    BillDocumentArray docArr = new BillDocumentArray(context.getEnv());
                    docArr.loadFromStr(VarUtil.toString(p[1]));
                    int docIndex = VarUtil.toInt(p[2]);
                    BillDocument doc = docArr.getDocument(docIndex);
                    BillViewer v = new BillViewer(App.getGlobalViewerMgr(), doc);
                    String s;
                    try {
                        // Each call gets a fresh random context ID.
                        v.getEnv().setContextID(UUID.randomUUID().toString());
                        v.showBill(false, false);
                        v.setActiveGrid(0);
                        // Marks rows from the first data row up to, but not including,
                        // getLastDataRow(0) with Select = 1. For example, first 1 and last 4
                        // select rows 1, 2 and 3.
                        for (int i = v.getFirstDataRow(); i < v.getLastDataRow(0); i++) {
                            v.setActiveRow(i);
                            v.setValue("Select", 1);
                        }
                        Opt opt = new Opt(VarUtil.toString(p[3]));
                        // The operation then runs over the fully selected grid, with the whole
                        // array and index passed as well.
                        BillUIMap.IUISubOperation_Operation(v, opt, docArr, docIndex);
                        s = doc.saveToStr();
                    }
                    finally {
                        v.close();
                    }
                    return s;
                }
            }
            else if ("register".equalsIgnoreCase(midClassName)) {
                if ("GetProperty".equalsIgnoreCase(midMethodName)) {
                    // p[0] is the DSN code to look up and p[1] the property key. The context's
                    // environment is swapped for one on the default data source while the
                    // dictionaries are read, and the old one is restored in finally.
                    String DSN = VarUtil.toString(p[0]);
                    String key = VarUtil.toString(p[1]);
                    Env env;
                    Env oldEnv = context.getEnv();
                    try {
                        env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
                        context.setEnv(env);
                        // The key prefix picks the source. "server.db." reads the DSN dictionary,
                        // for example "server.db.erp.url" comes from field DB_URL of record "erp".
                        // The soa, cloud, resource and download prefixes read the SERVER
                        // dictionary, and anything else reads SERVERPARAM. A key that is not found
                        // yields an empty string, not null.
                        if (key.startsWith("server.db.")) {
                            Properties props = this.getDBProperty(env, DSN, key);
                            if (props.containsKey(key)) {
                                return props.get(key);
                            }
                            return "";
                        }
                        if (key.startsWith("server.soa") || key.startsWith("server.cloud") || key.startsWith("server.resource")
                                || key.startsWith("server.download")) {
                            Properties props = this.getSOAServerProperty(env, DSN, key);
                            if (props.containsKey(key)) {
                                return props.get(key);
                            }
                            return "";
                        }
                        Properties props = this.getServerParamProperty(env, DSN, key);
                        if (!props.containsKey(key)) {
                            return "";
                        }
                        return props.get(key);
                    }
                    finally {
                        context.setEnv(oldEnv);
                    }
                }
                else {
                    // Merges all three groups for one DSN and returns the Properties serialized to
                    // bytes. On a shared key, a later putAll overwrites an earlier one.
                    if ("GetAllProperty".equalsIgnoreCase(midMethodName)) {
                        String DSN = VarUtil.toString(p[0]);
                        Properties props = new Properties();
                        Env env;
                        Env oldEnv = context.getEnv();
                        try {
                            env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
                            context.setEnv(env);
                            props.putAll(getDBProperty(env, DSN, null));
                            props.putAll(getServerParamProperty(env, DSN, null));
                            props.putAll(getSOAServerProperty(env, DSN, null));
                        }
                        finally {
                            context.setEnv(oldEnv);
                        }
                        return ByteUtil.toBytes(props);
                    }
                }
            }
        }
        finally {
            WebContext.setLocalContext(null);
        }

        // Reached only when no branch returned, which includes a known class name with an unknown
        // method name.
        throw new BKError("没有找到实现类");
    }

    /**
     * id > 0 is treated as a record having been found. Each of the seven fields is read as DB_
     * plus its upper-cased name and stored under "server.db.<DSN>.<name>" without a blank check.
     * If there is no record, the Properties come back empty.
     */
    private Properties getDBProperty(Env env, String DSN, String key) throws Throwable {
        Properties props = new Properties();
        IDictionary dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "DSN");
        int id = dict.locate(DSN, "CODE");
        if (id > 0) {
            String keys[] = { "server", "dbtype", "driver", "url", "conntype", "user", "pass" };
            for (String k : keys) {
                String v = VarUtil.toString(dict.getFieldValue(id, "DB_" + k.toUpperCase()));
                props.put("server.db." + DSN + "." + k, v);
            }
            return props;
        }
        return props;
    }

    /**
     * Reads the SERVERPARAM record for the DSN. Only when there is none does it use the record
     * coded "DEFAULT", and if both are absent the result is empty.
     */
    private Properties getServerParamProperty(Env env, String DSN, String key) throws Throwable {
        Properties props = new Properties();
        IDictionary dict;
        int id;

        dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVERPARAM");
        id = dict.locate(DSN, "CODE");
        if (id > 0) {
            copyServerParamProperty(props, dict, id, key);
        }
        else {
            dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVERPARAM");
            id = dict.locate("DEFAULT", "CODE");
            if (id > 0) {
                copyServerParamProperty(props, dict, id, key);
            }
        }
        return props;
    }

    /**
     * Same fallback as the server-parameter lookup, but against the SERVER dictionary.
     */
    private Properties getSOAServerProperty(Env env, String DSN, String key) throws Throwable {
        Properties props = new Properties();
        IDictionary dict;
        int id;

        dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVER");
        id = dict.locate(DSN, "CODE");
        if (id > 0) {
            copySOAServerProperty(props, dict, id, key);
        }
        else {
            dict = BKDictionarys.INSTANCE.getDictionaryInstance(env, "SERVER");
            id = dict.locate("DEFAULT", "CODE");
            if (id > 0) {
                copySOAServerProperty(props, dict, id, key);
            }
        }

        return props;
    }

    /**
     * Copies only non-blank fields, so a blank column leaves its key absent and GetProperty then
     * answers "". For example, CLOUDDISTRIBUTE becomes "server.soa.distributes".
     */
    private void copySOAServerProperty(Properties props, IDictionary dict, int id, String key) {
        String v;

        v = VarUtil.toString(dict.getFieldValue(id, "CLOUDLADDER"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.soa.cloudladders", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "CLOUDLADDERLPORT"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.soa.cloudladderlport", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "CLOUDDISTRIBUTE"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.soa.distributes", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "CLOUDRESOURCE"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.soa.resources", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "CLOUDDOWNLOAD"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.soa.downloads", v);
        }

    }

    /**
     * Maps SERVERPARAM columns to property names, skipping blank values. For example, BILLOVERTIME
     * becomes "server.overTime" and WEBDEBUG becomes "server.debug".
     */
    private void copyServerParamProperty(Properties props, IDictionary dict, int id, String key) {
        String v;

        v = VarUtil.toString(dict.getFieldValue(id, "ACCESSORYTYPE"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.accessory.type", v);
        }

        v = VarUtil.toString(dict.getFieldValue(id, "DISKOVERTIME"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.diskCache.overTime", v);
        }

        v = VarUtil.toString(dict.getFieldValue(id, "GUESTOVERTIME"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.guest.overTime", v);
        }

        v = VarUtil.toString(dict.getFieldValue(id, "BILLOVERTIME"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.overTime", v);
        }

        v = VarUtil.toString(dict.getFieldValue(id, "CHECKTIME"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.checkTime", v);
        }

        v = VarUtil.toString(dict.getFieldValue(id, "PAGEROWCOUNT"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.pageRowCount", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "WEBDEBUG"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.debug", v);
        }
        v = VarUtil.toString(dict.getFieldValue(id, "IGNOREERRSTACK"));
        if (!StringUtil.isBlankOrNull(v)) {
            props.put("server.ignoreerrstack", v);
        }
    }

}
