/*
 * Static experiments that drive the middle-tier library: bill metadata and migration, row-set
 * loading, XML round trips and saving, file-bank listing and transfer, shared-property caching,
 * reflective calls through RttiUtil, byte encoding, and raw HTTP requests to the endpoint in
 * midURL. Most database experiments get an MBillContext from TestContext, work inside a try block
 * and close the context in finally, so it is released even when an exception is only printed. Many
 * helpers return values through RefParameter holders. A group of small methods contrasts Java's
 * pass-by-value with mutation through holders, arrays and mutable objects. main runs only
 * testRedim.
 */
package test.mid;

import com.bokesoft.myerp.billmeta.BillDocument;
import com.bokesoft.myerp.billmeta.BillMetaLinkedTable;
import com.bokesoft.myerp.billmeta.BillMetaTable;
import com.bokesoft.myerp.common.ByteUtil;
import com.bokesoft.myerp.common.DateUtil;
import com.bokesoft.myerp.common.EncodingUtil;
import com.bokesoft.myerp.common.MidClassName;
import com.bokesoft.myerp.common.MidMethodName;
import com.bokesoft.myerp.common.ReDimUtil;
import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.RttiUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.VBByteBuffer;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.exception.BKError;
import com.bokesoft.myerp.mid.BKMItemDBProcess.OperationInitialize;
import com.bokesoft.myerp.mid.BKMItemDBProcess.OperationOpenByID;
import com.bokesoft.myerp.mid.BKMItemDBProcess.OperationSaveByID;
import com.bokesoft.myerp.mid.BKMSysBase.SysFileBank;
import com.bokesoft.myerp.mid.BKMSysBase.utilProperties;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.BillMidLib.MBillMigrate;
import com.bokesoft.myerp.mid.cache.SPM;
import com.bokesoft.myerp.mid.cache.SharedProperty;
import com.bokesoft.myerp.mid.cache.SharedPropertyGroup;
import com.bokesoft.myerp.mid.db.DBManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.Preferences;

import junit.framework.TestCase;

import test.TestContext;

public class TestMid extends TestCase{
    
    /**
     * Entry point for running one experiment by hand; change the call to run another.
     */
    public static void main(String[] args) {
        testRedim();
    }
    
    /**
     * Returns the local machine's host name, or the empty string when the local host cannot be
     * resolved, because the exception is printed and swallowed.
     */
    public static String getHostName(){
        String hostName = "" ;
        try{
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName(); 
        }catch(UnknownHostException ue){
            ue.printStackTrace();
        }
        return hostName;
    }
    
    /**
     * Shared instance that testObjectCompare checks for reference identity against its argument.
     */
    private static TestBean bean1 = new TestBean(3);
    /**
     * Base directory for the XML row-set fixtures; both fixture paths below are built by appending
     * a file name to it.
     */
    private static String bkRowSetPath = "E:\\eclipse_workspace\\MyERP_Core\\project\\";
    private static String bkRowSetUpdateXML = bkRowSetPath+"bkrowset_update.xml";
    private static String bkRowSetInsertXML = bkRowSetPath+"bkrowset_insert.xml";

    /**
     * Parses two timestamps with DateUtil and prints their epoch milliseconds, to check the
     * pattern and parsing.
     */
    public static void testDate(){
        System.out.println(">" + DateUtil.getDate( "2006-12-22 22:50:48","yyyy-MM-dd HH:mm:ss").getTime() );
        System.out.println(">" + DateUtil.getDate( "2007-07-30 00:00:00","yyyy-MM-dd HH:mm:ss").getTime() );
    
    }

    /**
     * Looks up the migration meta table in the context's bill metadata, wraps its linked table in
     * a BillDocument and runs one migration over it.
     */
    public static void testMBillMigrate() throws Throwable{
        MBillContext context = TestContext.getContext();
        try{
            BillMetaLinkedTable oMgtTable = ((BillMetaTable) context.getBillMetaData().MetaTables.Item("MonthCostBalanceMigrate")).getLinkedTable();
            BillDocument oBillDoc = new BillDocument(context.getEnv(), oMgtTable);
            MBillMigrate.OneMigrate(context, oBillDoc, oMgtTable);
        }catch (Throwable ex) {
            ex.printStackTrace();
            // The return still runs the finally block, so the context is closed on failure as
            // well.
            return;
        }finally{
            context.close();
        }
    }

    /**
     * Grows an empty array through ReDimUtil and prints it as a comma-joined string.
     */
    public static void testRedim(){
        String[] list = new String[0];
        
        list = (String[]) ReDimUtil.STRING_REDIM.reDim(list, 0, 10, true);
        // The writes at index 0 and index 9 rely on the returned array having at least ten slots.
        // Any slot left null prints as the text null in the joined string.
        list[0] = "a";
        list[9] = "a";

        String t = "";
        for (int i = 0; i < list.length; i++) {
            t += list[i]+",";
        }
        
        System.out.println(t);
        
    }

    /**
     * Shows that a callee can change a caller's value through a RefParameter holder; it prints
     * 54321, not 12345.
     */
    public static void testArgs(){
        RefParameter<String> s = new RefParameter<String>("12345");
        
        // The varargs call wraps s in a new one-element array, but the element is the same holder
        // object, so the callee's write to refValue is seen here.
        testArgs(s);
        
        System.out.println(s.refValue);
        
    }

    /**
     * Writes only to the first holder, and only when at least one holder was passed.
     */
    public static void testArgs(RefParameter<String>... s) {
        if (StringUtil.len(s) > 0) {
            s[0].refValue = "54321";
        }
    }

    /**
     * Two unrelated checks: extracting table names from a SQL string, and updating the first
     * CP_DLR row and then generating the extra SQL statements for the Dealer table's first
     * property item.
     */
    public static void testOther() throws Throwable{
        String sql ="select CP_DLR.ID,TLeft,TRight from CP_DLR left join CP_DLRDTL on CP_DLR.ID=CP_DLRDTL.ID "
                +"where CP_DLR.ID IN (SELECT ID FROM CP_DEALER WHERE TYPE='110' OR TYPE='100') " +
                		"and CP_DLR.ID in (select ID from CP_DLR where id>0) " +
                		"order by CP_DLR.ID";
        String[] tables = StringUtil.getTableFromSQL(sql);
        // Printing a String[] directly shows the array's type and identity hash, not the table
        // names.
        System.out.println(tables);
        
        MBillContext context = TestContext.getContext();
        DBManager dbm = null;
        try{
            dbm = context.getDBM();
            BKRowSet bkRst = dbm.getResultSet("select * from CP_DLR");
            // Moves to the first row before updating; bkUpdateString changes the row set, and
            // bkUpdateBatch sends the change to the database.
            bkRst.bkAbsolute(1);
            bkRst.bkUpdateString("CODE", "1111111");
            bkRst.bkUpdateBatch();
            BillMetaLinkedTable config = ((BillMetaTable) context.getBillMetaData().MetaTables.Item("Dealer")).getLinkedTable();
            dbm.genOtherSQLs(bkRst, config.getTablePropItem(1));
            // The manager is marked complete only after all steps succeed; any Throwable marks it
            // failed instead.
            dbm.setComplete();
            }catch(Throwable e){
                dbm.setFail();
            }finally{
                context.close();
            }
    }
    
    
    /**
     * 对象的地址比较
     */
    public static void testObjectCompare(TestBean bean2) {
        System.out.println(bean1);
        System.out.println(bean2);
        System.out.println(bean1 == bean2);
    }
    
    /**
     * Prints every JVM system property as key=value.
     */
    public static void testSystem(){
        Properties props = System.getProperties(); 
        Iterator iter = props.keySet().iterator();
        while(iter.hasNext()){
            Object obj = iter.next();
            System.out.println(obj+"="+props.get(obj));
        }
    }
    
    /**
     * Lists the keys stored directly under the user preferences root with their values.
     * Preferences.get returns the default "Unknown" for a missing key.
     */
    public static void testRegEdit(){
        Preferences prefs = Preferences.userRoot();
        try {
            String [] keys = prefs.keys();
            System.out.println(keys.length);
            
            for (int i = 0, n = keys.length; i < n; i++) {
                System.out.println(keys[i]+":   "+prefs.get(keys[i], "Unknown"));
            }
            
            
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Calls testRef by class and method name through RttiUtil, passing a holder set to 1. Because
     * the callee sets refValue to 3 on the same holder, the value printed afterwards is 3.
     */
    public static void testRefParameter(){
        
        RefParameter<Integer> v = new RefParameter<Integer>();
        v.refValue = 1;
        Class[] c1 = {RefParameter.class};
        Object[] o1 = {v};
        String s1 = "test.mid.TestMid";
        String s2 = "testRef";
        
        
        try {
            RttiUtil.invoke(s1, s2, c1, o1);
            System.out.println(((RefParameter)o1[0]).refValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Target of the reflective call in testRefParameter: prints the incoming value, then
     * overwrites it for the caller to see.
     */
    public static void testRef(RefParameter<Integer> v){
        System.out.println(v.refValue);
        v.refValue = 3 ;
    }

    
    /**
     * Runs OperationInitialize.A for the BillType key and reports any database error.
     */
    public static void testOperationInitialize() throws Throwable{
        MBillContext context = TestContext.getContext();
        try {
            OperationInitialize.A(context, "BillType");
            
        }catch (SQLException ex) {
            ex.printStackTrace();
            System.out.println(ex.getErrorCode());
            System.out.println(ex.getSQLState());
            return;
        }catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }finally{
            context.close();
        }
    }
    
    /**
     * Opens the TaxRegulation bill with the given ID and prints how many row sets
     * OperationOpenByID returned through the aRst holder.
     */
    public static void testBKRowset_Open() throws Throwable{
        MBillContext context = TestContext.getContext();
        try {
            
            RefParameter<BKRowSet[]> aRst = new RefParameter<BKRowSet[]>();
            OperationOpenByID.A(context, "TaxRegulation", 13903, aRst);
            
            System.out.println(aRst.refValue.length);
            
            
        }catch (SQLException ex) {
            ex.printStackTrace();
            System.out.println(ex.getErrorCode());
            System.out.println(ex.getSQLState());
            return;
        }catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }finally{
            context.close();
        }
    }
    
    
    /**
     * Loads a row set from the update XML fixture, converts it back to XML for inspection, then
     * saves it as the TaxRegulation bill.
     */
    public static void testBKRowset_Update() throws Throwable{
        MBillContext context = TestContext.getContext();
        try {
            
            RowSet2XML rs2xml = new RowSet2XML();
            String strXml = FileUtil.File2String(bkRowSetUpdateXML,null);
            
            BKRowSet bkRst = rs2xml.XML2BKRowSet(strXml);
            
            // The row set is converted to XML and printed before saving, so its parsed state can
            // be compared with the fixture text.
            String xml2 = rs2xml.BKRowSet2XML(bkRst);
            System.out.println(">xml2=");
            System.out.println(xml2);
            
            RefParameter<BKRowSet[]> para = new RefParameter();
            // OperationSaveByID takes its row sets as an array inside a holder, so the single
            // parsed row set is wrapped here.
            para.refValue = new BKRowSet[]{bkRst};
            
            
            OperationSaveByID.A(context, "TaxRegulation", para);
            
        }catch (SQLException ex) {
            ex.printStackTrace();
            System.out.println(ex.getErrorCode());
            System.out.println(ex.getSQLState());
            return;
        }catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }finally{
            context.close();
        }
    }

    /**
     * Same flow as testBKRowset_Update but uses the insert fixture and skips the XML echo.
     */
    public static void testBKRowset_Insert() throws Throwable{
        MBillContext context = TestContext.getContext();
        try {
            
            RowSet2XML rs2xml = new RowSet2XML();
            String strXml = FileUtil.File2String(bkRowSetInsertXML,null);
            
            BKRowSet bkRst = rs2xml.XML2BKRowSet(strXml);
            
            RefParameter<BKRowSet[]> para = new RefParameter();
            para.refValue = new BKRowSet[]{bkRst};
            
            OperationSaveByID.A(context, "TaxRegulation", para);
            
        }catch (SQLException ex) {
            ex.printStackTrace();
            // Only for this vendor error code, sets the env's dictionary key to TaxRegulation and
            // passes a query on the TaxRegulation table to tableErrHandle. Failures in that
            // handler are printed and do not hide the original error output.
            if (ex.getErrorCode() == 942) {
                try {
                    context.getEnv().setDicKey("TaxRegulation");
                    context.getDBM().tableErrHandle("select * from CP_TAXREGULATION");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            System.out.println(ex.getErrorCode());
            System.out.println(ex.getSQLState());
            return;
        }catch (Throwable ex) {
            ex.printStackTrace();
            return;
        }finally{
            context.close();
        }
    }

    /**
     * Prints string and number-format behaviour of the JDK for quick reference.
     */
    public static void testJdk(){
        Object t1 = 19;
        Object t2 = -9;
        
        // The comparison is of text, not numbers: "19" vs "-9" compares '1' (49) with '-' (45), so
        // this prints 4 and the reversed call prints -4.
        System.out.println(t1.toString().compareTo(t2.toString()));
        System.out.println(t2.toString().compareTo(t1.toString()));
        
        // Negative values are printed as their 32-bit two's complement: -89 is 0xFFFFFFA7, giving
        // 37777777647 in octal, ffffffa7 in hex and 11111111111111111111111110100111 in binary.
        System.out.println(Integer.toOctalString(-89));
        System.out.println(Integer.toHexString(-89));
        System.out.println(Integer.toBinaryString(-89));
    }

    
    /**
     * Reads a file-info record written by pFileInfo_Put. Fields are read in the same order they
     * were written, an int size followed by the time as a decimal string.
     */
    private static void pFileInfo_Get(RefParameter<byte[]> bytArr,
            RefParameter<Integer> size, RefParameter<BigDecimal> time)
            throws BKError {
        VBByteBuffer vbByte = new VBByteBuffer(bytArr.getValue());
        size.setValue(vbByte.getInt());
        // The time travels as text, so BigDecimal rebuilds it exactly with no floating-point
        // rounding.
        time.setValue(new BigDecimal(vbByte.getString())); 
    }


     /**
      * Writes size then time into a new buffer and stores the resulting bytes in bytArr.
      * pFileInfo_Get must read in this same order.
      */
     private static void pFileInfo_Put(RefParameter<byte[]> bytArr,
            RefParameter<Integer> size, RefParameter<BigDecimal> time)
            throws BKError {
        VBByteBuffer vbByte = new VBByteBuffer();
        vbByte.putInt(size.getValue());
        vbByte.putString(time.getValue().toString());
        bytArr.setValue(vbByte.array());
    }

    /**
     * Returns the cached FileBank property from the shared "FileBank" group, building and storing
     * a fresh one when it is absent or lacks a config path. The config path is also passed back
     * through sConfigPath.
     */
    private static SharedProperty pTakeSPM(RefParameter<String>sConfigPath) throws Throwable{
        SharedPropertyGroup group = SPM.createPropertyGroup("FileBank");
        
        SharedProperty oRet = (SharedProperty)group.getProperty("FileBank");
        // A cached entry without "<configpath>" is treated like a missing one, so callers always
        // get an entry that holds that key.
        if ( oRet == null || oRet.get("<configpath>")== null ){
            oRet = pInitSPM();
            group.putProperty("FileBank", oRet);
        }
        
        sConfigPath.refValue = (String)oRet.get("<configpath>");
        return oRet ;
    }

    /**
     * Builds a new FileBank entry seeded with the server config path under "<configpath>" and 0
     * under "<lcid>".
     */
    private static SharedProperty pInitSPM(){
        SharedProperty oRet = new SharedProperty();
        
        String temp = SPM.getServerConfigPath();
        oRet.put("<configpath>", temp);
        oRet.put("<lcid>", new Long(0));
        
        return oRet;
    
    }
    

    /**
     * Strips leading and trailing dots and backslashes, upper-cases the rest
     * and appends a backslash for directories.
     */
    private static void pMakeRelativePathPure(RefParameter<String>sPath, boolean bIsDirectory){
    
        // Blank or null input is left unchanged, including when a directory was requested.
        if (StringUtil.isBlankOrNull(sPath.getValue())){
            return ;
        }
        
        String filePath = sPath.getValue();
        char lChar;
        int lCount = filePath.length();
        int l1;
        // Finds the first character that is neither a dot nor a backslash. For "..\abc\" this
        // stops at index 3.
        for( l1=0;l1 < filePath.length();l1++){
            lChar = filePath.charAt(l1);
            if (lChar != '.' && lChar != '\\' ){
                break;
            }
        }
        int l2;
        // Scans back from the end for the last such character; for "..\abc\" this stops at index
        // 5, so the substring is "abc", and it becomes "ABC\" for a directory.
        for( l2 = lCount -1;l2 >0;l2--){
            lChar = filePath.charAt(l2);
            if (lChar != '.' && lChar != '\\' ){
                break;
            }
        }
        
        sPath.setValue(filePath.substring(l1,  l2 + 1).toUpperCase()+(bIsDirectory?"\\":""));
        
    }

    /*
     * 本地文件的情况
     */
    public static void testFileBank1(){
        
        File file = new File("E:\\class_workspace\\Test.java");
        RefParameter<byte[]> byt = new RefParameter<byte[]>();
        RefParameter<Integer> size = new RefParameter<Integer>(12343);
        // File.lastModified returns milliseconds, or 0 when the file does not exist, so the time
        // is either ten times the modification time or 0.
        RefParameter<BigDecimal> time = new RefParameter<BigDecimal>(new BigDecimal(file.lastModified()*10));

        try {
            pFileInfo_Put(byt,size,time);
            pFileInfo_Get(byt,size,time);
            System.out.println(time.getValue());
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    
    }

    
    /**
     * Lists a file-bank folder, inspects the shared FileBank cache, downloads every listed file in
     * full, then uploads one user config file.
     */
    public static void testFileBank2() throws Throwable{
        
        MBillContext context = TestContext.getContext();
        try{
            
            RefParameter<String[]> fileNames = new RefParameter<String[]>();
            RefParameter<Integer[]> fileSizes = new RefParameter<Integer[]>();
            RefParameter<String[]> fileTimes = new RefParameter<String[]>();
            
            RefParameter<String>sPath ;
            
            sPath = new RefParameter<String>("MODULE\\SCM\\ICON");
            // Normalises the folder path in place; "MODULE\SCM\ICON" becomes "MODULE\SCM\ICON\".
            pMakeRelativePathPure(sPath,true);
            
            // UsingFolder returns the number of entries and fills the three holder arrays; the
            // download loop below indexes them up to this count.
            int count = SysFileBank.UsingFolder(context, sPath.getValue(), true, fileNames,fileSizes,fileTimes);
            
            RefParameter<String>sConfigPath = new RefParameter<String>();
            SharedProperty oData = pTakeSPM(sConfigPath);
            
            // The two icon entries are read straight from the cache and cast to byte[]. If either
            // is missing or of another type, the exception is caught by the outer handler.
            System.out.println(((byte[])oData.get("MODULE\\SCM\\ICON\\TaxRegulation.ico")).length);
            System.out.println(((byte[])oData.get("MODULE\\SCM\\ICON\\SendLink.ico")).length);
            
            System.out.println(sConfigPath.getValue());
            System.out.println(sPath.getValue());
            System.out.println(oData.get(sPath.getValue()));
            
            for (int i = 0; i < count; i++) {
                
                RefParameter<Integer> fileS =new RefParameter<Integer>(fileSizes.refValue[i]); 
                
                // Each file is requested from offset 0 for its listed size. The size holder is
                // passed both as the length and as the output holder.
                SysFileBank.FileDownload(context, fileNames.refValue[i], 0, fileS.getValue(),fileS);
    
            }
            
            SysFileBank.FileUpload(context, "USERS\\ADMINISTRATOR\\USERCFG.XML", new byte[]{}, new RefParameter<String>("1189406980000"), new RefParameter<Integer>(1) ,498,498, false);
            
        }catch (Throwable e) {
            e.printStackTrace();
        }finally{
            context.close();
        }
        
    }
    
    
    /**
     * Reads the tree fields of one CP_TAXREGULATION row and copies them into the first row of a
     * new in-memory row set.
     */
    public static void testBKRowSet2() throws Throwable{

        
        MBillContext context = TestContext.getContext();
        try{
            DBManager dbm = context.getDBM();
            
            BKRowSet  bkrst = new BKRowSet();
            // Inserts the empty row first, so the updates below have a current row to write to.
            bkrst.bkInsertRow();
            
            // LEVEL is double-quoted so it is parsed as a column identifier; in standard SQL
            // quoted identifiers are case-sensitive, so the stored name must be upper-case.
            String sSQL = "select tleft,tright,\"LEVEL\",parentid from CP_TAXREGULATION where ID=10000"; 
            BKRowSet rst = dbm.getResultSet(sSQL);
            
            
            if(rst.next()){
                int tLeft = rst.bkGetInt("tleft");
                int tRight = rst.bkGetInt("tright");
                int level = rst.bkGetInt("LEVEL");
                int parentid = rst.bkGetInt("parentid");
                // The source row set is closed as soon as its values are read; the copies are made
                // only when the row was found.
                rst.close();
                
                bkrst.bkUpdateInt(bkrst.findColumn("tleft"),tLeft);
                bkrst.bkUpdateInt(bkrst.findColumn("tright"), tRight);
                bkrst.bkUpdateInt(bkrst.findColumn("level"),level);
                bkrst.bkUpdateInt(bkrst.findColumn("parentid"), parentid);
                
            }
            
        }catch(Throwable e){
            e.printStackTrace();
        }finally{
            context.close();
        }
        
    }

    
    /**
     * Sets the corporation ID on the env, then prints the runtime class of the value
     * utilProperties returns for the SYSSTATUS/GL property.
     */
    public static void testUtilProperties() throws Throwable{
        
        MBillContext context = TestContext.getContext();
        try{
            
            context.getEnv().setCorpID(1000);
            System.out.println(utilProperties.Property(context, "SYSSTATUS", "GL").getClass());
            
        }catch(Throwable e){
            e.printStackTrace();
        }finally{
            context.close();
        }
    
    }
    
    /**
     * Prints the two bytes of a short, low byte first; for 0x2003 it prints 3 then 32.
     */
    public static void putShort(short i){
        System.out.println((byte)(i&0xff));
        System.out.println((byte)((i&0x00ff00)>>8));
        System.out.println();
    }
    
    
    /**
     * Prints the four bytes of an int, low byte first, so 5 gives 5, 0, 0, 0. The byte cast keeps
     * only the low eight bits after each shift, so sign extension from >> does not affect the
     * output.
     */
    public static void putInt(int i){
        System.out.println((byte)(i&0xff));
        System.out.println((byte)((i&0x00ff00)>>8));
        System.out.println((byte)((i&0x00ff0000)>>16));
        System.out.println((byte)((i&0xff000000)>>24));
        System.out.println();
    }
    
    /**
     * Server端putString<br/>
     *      int 长度<br/>
     *      byte[] vbByte<br/>
     * @param s
     */
    public static void putString(String s){
        // The length prefix is the character count times two, so "ab" gets a prefix of 4.
        int i = s.length()<<1;
        putInt(i);
        byte[] bytes = EncodingUtil.stringToVBByte(s);
        for(i=0;i<bytes.length;i++){
            System.out.println(bytes[i]);
        }
        System.out.println();
    }

    /**
     * Dumps the byte layout of several shorts, an int and a mixed string, for comparison with the
     * server's own byte output.
     */
    public static void testByte() {
        putShort((short)0x2000);
        putShort((short)0x2003);
        putShort((short)0x2006);
        putShort((short)0x2008);
        
        putShort((short)0x0B);
        
        putInt(5);
        
        putString("我爱我家![]()<+>,.~\\");
    }
    
    /**
     * Gets two DB managers from the same context and marks both complete. On error, only the
     * managers already created are marked failed.
     */
    public static void testDBUtilConn() throws Throwable {
        System.out.println(">>>>>>>>testDBUtilConn()");
        
        MBillContext context = TestContext.getContext();
        DBManager dbm1 = null;
        DBManager dbm2 = null;
        try {
            dbm1 = DBManagerFactory.getDBManager(context);
            dbm2 = DBManagerFactory.getDBManager(context);
            dbm1.setComplete();
            dbm2.setComplete();
        } catch (Throwable e) {
            if (dbm1 != null)
                dbm1.setFail();
            if (dbm2 != null)
                dbm2.setFail();
            e.printStackTrace();
            return;
        } finally {
            context.close();
        }
    }
    
    /**
     * Loads cp_baseinf through a plain JDBC-ODBC connection into a BKRowSet, moves to the next row
     * and prints the row set's size.
     */
    public static void testBKRowSet(){
        System.out.println(">>>>>>>>testBKRowSet()");
        Connection cnn = null;
        ResultSet rs = null;
        PreparedStatement state = null;
        BKRowSet webrs = null;
        BKRowSet result = null;
        try {
            // Loading the bridge driver class by name registers it with DriverManager before the
            // connection URL is resolved.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            cnn = DriverManager.getConnection("jdbc:odbc:myerp");
            state = cnn.prepareStatement("select * from cp_baseinf");
            rs = state.executeQuery();
            webrs = new BKRowSet();
            // populate copies the JDBC result into the row set, so the result set, statement and
            // connection can be closed afterwards in finally.
            webrs.populate(rs);
            result = webrs;
            result.bkNext();
            System.out.println(result.bkSize());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                // The JDBC objects are closed before the row set in finally. The row set is held
                // in both webrs and result, so close is called on it twice.
                if (rs != null) {
                    rs.close();
                }
                if (state != null) {
                    state.close();
                }
                if (cnn != null) {
                    cnn.close();
                }
                if (webrs != null) {
                    webrs.close();
                }
                if (result != null) {
                    result.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Copies a server-config file to a local file in one piece, then again as three separate 64 KB
     * chunk files.
     */
    public static void testIs2File(){
        System.out.println(">>>>>testIs2File()");
        String str = "Module/SCM/MultiLanguage/Lang.xml";
        String srcFileAbsName = null;
        InputStream is = null;
        try {
            srcFileAbsName = SPM.getServerConfigPath()+ str;
            System.out.println(">>>>>" + srcFileAbsName);
            is = new FileInputStream(srcFileAbsName);
            byte[] bytes = ByteUtil.getBytes(is);
            FileUtil.writeFile(bytes,new File("E:\\test.xml"));
            System.out.println(">>>>>writefile.E:\\test.xml");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        
        // blen is 65536, so the start arguments for i = 0, 1 and 2 are 1, 65537 and 131073. The
        // file's total length is passed as the last argument.
        final int blen = 64*1024;       
        try {
            is = new FileInputStream(srcFileAbsName);
            byte[][] bts = new byte[3][blen];
            for(int i=0;i<3;i++){
                String fileName = "E:\\test_"+i+".xml";
                bts[i] = ByteUtil.getBytes(is,i*blen+1,blen,(int)(new File(srcFileAbsName).length())); 
                FileUtil.writeFile(bts[i],new File(fileName));
                System.out.println(">>>>>writefile." + fileName );
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Shows that a callee can change a StringBuffer's contents but not which object the caller's
     * variable holds: a becomes "AB" and b stays "B". StringBuffer does not override hashCode, so
     * the printed value is the identity hash.
     */
    public static void testAddr(){
        System.out.println(">>>>>>>>testAddr()");
        StringBuffer a = new StringBuffer("A");
        StringBuffer b = new StringBuffer("B");
        System.out.println("原a="+a+",地址="+a.hashCode());
        System.out.println("原b="+b+",地址="+b.hashCode());
        testOperateAddress(a,b);
        System.out.println("后a="+a+",地址="+a.hashCode());
        System.out.println("后b="+b+",地址="+b.hashCode());
    }
    
    public static void testOperateAddress(StringBuffer x ,StringBuffer y){
        x.append(y);
        // Reassigning the parameter only changes the local copy of the reference; the caller's b
        // still points to the original buffer.
        y=x;
        System.out.println("现x="+x+",地址="+x.hashCode());
        System.out.println("现y="+y+",地址="+y.hashCode());
    }


    /**
     * Shows that a change made through a passed object reference is visible to the caller: the
     * value goes from 0 to 999 and the identity printed stays the same.
     */
    public static void testChangeBean(){
        System.out.println(">>>>>>>>testChangeBean()");
        TestBean x = new TestBean(0);
        System.out.println("before change:"+x.getValue()+","+x);
        pChangeTheBean(x);
        System.out.println("after change:"+x.getValue()+","+x);
    }
    
    private static void pChangeTheBean(TestBean n){
        n.setValue(999);
        System.out.println("changing:"+n.getValue()+","+n);
    }


    /**
     * Shows that reassigning an Integer parameter does not reach the caller: after the call x is
     * still 0.
     */
    public static void testChangeNumber(){
        System.out.println(">>>>>>>>testChangeNumber()");
        Integer x = 0;
        System.out.println("before change:"+x);
        pChangeTheNumber(x);
        System.out.println("after change:"+x);
    }

    private static void pChangeTheNumber(Integer n){
        // Autoboxing makes n point to a new Integer, leaving the caller's variable untouched.
        n = 999 ;
        System.out.println("changing:"+n);
    }


    /**
     * Target of testBKObject: writes "Haha" into the holder, which the caller sees, and returns a
     * message.
     */
    public static String testStaticHaha(RefParameter<String> para){
        para.refValue = "Haha";
        return "testStaticHaha参数BKString赋值Haha";
    }

    
    /**
     * Counterpart to testStaticHaha: assigning to a String parameter changes only the local
     * variable, so the caller's string is unchanged.
     */
    public static String testHaha(String para){
        para = "HaHa";
        return "testHaha参数BKString赋值Haha";
    }
    
    /**
     * Calls testStaticHaha by name through RttiUtil. paramValues[0] is the same holder before and
     * after the call, so its refValue changes from "HiHi" to "Haha".
     */
    public static void testBKObject(){
        System.out.println(">>>>>>>>testBKObject()");
        Object returnVal = null;
        try {
            Class[] methodParamTypes ={RefParameter.class} ;
            
            RefParameter<String> paraStr = new RefParameter<String>("HiHi");
            Object[] paramValues = {paraStr};
            System.out.println(">>>获得原始参数="+paramValues[0]);
            returnVal  = RttiUtil.invoke("test.mid.TestMid", "testStaticHaha", methodParamTypes, paramValues);
            System.out.println(">>>获得返回值="+returnVal);
            System.out.println(">>>获得返回参数="+paramValues[0]);
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Builds the serialized request for looking up corporation info by DSN through the SYSDSN
     * class, with a string return slot, using buildServer to produce the bytes.
     */
    private static byte[] pBuild2ServerSameBytes() throws Throwable {
        Env env = new Env("DSN", "DSN=myerp");
        Request r = new Request(MidClassName.BKMSYSBASE_SYSDSN,
                MidMethodName.GetCorpInfoFromDSN, env, false);
        r.addReturnString();
        return r.buildServer();
    }
    
    
    /**
     * Address of the middle-tier HTTP endpoint used by both request tests.
     */
    public static String midURL = "http://localhost:8089/myerp/srv.do";
    
    /**
     * Sends the serialized DSN request to midURL and reads the response bytes. The connection is
     * disconnected in finally.
     */
    public static void testJava2JavaMid(){
        System.out.println(">>>>>>>>testJava2JavaMid()");
        byte[] bytes;
        HttpURLConnection cnn = null;
        InputStream is = null;
        try {
            
            bytes = pBuild2ServerSameBytes();
            System.out.println(">连接:"+midURL);
            cnn = (HttpURLConnection) new URL(midURL).openConnection();
            
            // A Request built with null arguments is used here only to run getResponseBytes on
            // this connection; the response bytes replace the request bytes.
            bytes = (new Request(null, null, null)).getResponseBytes(cnn, bytes);
            
        } catch (Throwable e) {
            e.printStackTrace();
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(cnn!=null){
                cnn.disconnect();
            }
        }
    }


    /**
     * Same exchange as testJava2JavaMid, without the unused stream variable.
     */
    public static void testJava2VBMid(){
        System.out.println(">>>>>>>>testJava2VBMid()");
        HttpURLConnection cnn = null;
        try {
            
            byte[] bytes = pBuild2ServerSameBytes();
            System.out.println(">连接:"+midURL);
            cnn = (HttpURLConnection) new URL(midURL).openConnection();
            
            bytes = (new Request(null, null, null)).getResponseBytes(cnn, bytes);
            
        }catch (Throwable e) {
            e.printStackTrace();
        }finally{
            if(cnn!=null){
                cnn.disconnect();
            }
        }
    }


    /**
     * Calls the static DBCurrentTime(MBillContext) of SysDBQuery by name and prints whatever it
     * returns.
     */
    public static void testInvoke() throws Throwable{
        MBillContext context = TestContext.getContext();
        try{
            Class[] c1 = {MBillContext.class};
            Object[] o1 = {context};
            String s1 = "com.bokesoft.myerp.mid.BKMSysBase.SysDBQuery";
            String s2 = "DBCurrentTime";
            
            Object obj = RttiUtil.invoke(s1, s2, c1, o1);
            
            System.out.println(obj);
            
        }catch(Throwable e){
            e.printStackTrace();
        }finally{
            context.close();
        }
    }

    
    /**
     * Arrays are passed by reference value, so writing element 0 changes the caller's array. This
     * overload is picked for int[] arguments.
     */
    public static void haha(int[] i){
        i[0] = 10;
    }
    
    /**
     * Overload picked for Integer[] arguments; writing element 0 likewise changes the caller's
     * array.
     */
    public static void haha(Integer[] i){
        i[0] = 1000;
    }
    
}
