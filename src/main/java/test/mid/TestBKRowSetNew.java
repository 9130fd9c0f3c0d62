/*
 * A JUnit 3 test class for BKRowSet, an in-memory row set. Each test builds its own BKRowSet from
 * one of the private metadata factories, then fills it with the same steps: bkInsertRow for a new
 * row, followed by bkUpdateObject calls by 1-based column index. It then checks or prints what
 * cloning, filtering, sorting, bookmarks, deletion, batch commit or cancel, and saved cursor
 * status do to that data. No state is shared between tests; the only shared code is the metadata
 * builders and the two printing helpers. Only testSort touches a database, through TestContext.
 */
package test.mid;

import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.datatype.BKBookmark;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.BKRowSetUtil;
import com.bokesoft.myerp.db.DBManager;

import java.sql.SQLException;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.RowSetMetaDataImpl;

import junit.framework.TestCase;

import test.TestContext;

public class TestBKRowSetNew extends TestCase{
	

	
	
	/**
	 * Runs only testCloneRstStruct. Any Throwable, assertion failures included, is caught and
	 * printed, so this entry point never fails from that call.
	 */
	public static void test(){
		try{
			
			testCloneRstStruct();
			
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Despite its name, this runs an aggregate query through the DBManager from TestContext, so it
	 * needs a configured database. An aggregate with no GROUP BY yields exactly one row, which is
	 * why bkSize must be 1.
	 */
	public static void testSort() throws Throwable {
		String sSQL = "select max(id),min(tleft),max(tright),sum(changevalue) from scm_itemmaintain where itemkey='TAXREGULATION' and id>0";
		DBManager dbm=TestContext.getContext().getDBM();
		BKRowSet rst=dbm.getResultSet(sSQL);
		assertTrue(rst.bkSize()==1);
		rst.bkFirst();
		// Null MAX/MIN results mean no row matching itemkey and id>0 had a non-null value in those
		// columns; column 4, the SUM, is not checked.
		assertTrue(rst.bkGetObject(1)==null);
		assertTrue(rst.bkGetObject(2)==null);
		assertTrue(rst.bkGetObject(3)==null);		
		// With a single row, one bkNext moves the cursor past it, so the test expects false and
		// then after-last.
		assertTrue(!rst.bkNext());
		assertTrue(rst.bkIsAfterLast());
	}

	
	/**
	 * Test case for Clone the MetaData of RowSet
	 * @throws Throwable
	 */
	public static void testCloneRstStruct() throws Throwable {		
		// The assertions below rely on each bkInsertRow making the new row current, so that the
		// four updates that follow fill that row and not the previous one.
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD4Field());//初始化列信息
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		rst.bkUpdateObject(3, 1);
		rst.bkUpdateObject(4, "Code-aa");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		rst.bkUpdateObject(3, 2);
		rst.bkUpdateObject(4, "Code-bb");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		rst.bkUpdateObject(3, 3);
		rst.bkUpdateObject(4, "Code-cc");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "dd");
		rst.bkUpdateObject(3, 4);
		rst.bkUpdateObject(4, "Code-dd");
		// Commits the four inserted rows before they are cloned.
		rst.bkUpdateBatch();
		
		//Test 1: 把rst中的定义全拷过来
		RefParameter<BKRowSet> refRst2=new RefParameter<BKRowSet>();		
		// With a null third argument, the clone is checked only for its column count, 4, matching
		// createRSMD4Field.
		BKRowSetUtil.CloneRstStruct(rst, refRst2, null);
		BKRowSet rst2=refRst2.getValue();		
		RowSetMetaData md2 = (RowSetMetaData) rst2.getMetaData();
		assertTrue(md2.getColumnCount()==4);
		
		//Test 1: 把rst中的定义和值都全拷过来
		RefParameter<BKRowSet> refRst3=new RefParameter<BKRowSet>();						
		// With both flags true, the copy must carry the rows too: four of them, in insertion order
		// by ID 10, 20, 30, 40, and nothing after the fourth.
		BKRowSetUtil.CloneRstWithoutCnt(rst, refRst3, true, true);
		BKRowSet rst3=refRst3.getValue();
		RowSetMetaData md3 = (RowSetMetaData) rst3.getMetaData();
		assertTrue(md3.getColumnCount()==4);
		assertTrue(rst3.bkSize()==4);
		assertTrue(rst3.bkFirst());
		assertTrue(rst3.bkGetInt(1)==10);
		assertTrue(rst3.bkNext());
		assertTrue(rst3.bkGetInt(1)==20);
		assertTrue(rst3.bkNext());
		assertTrue(rst3.bkGetInt(1)==30);
		assertTrue(rst3.bkNext());
		assertTrue(rst3.bkGetInt(1)==40);
		assertTrue(!rst3.bkNext());
		
		
		//Test 2: 把rst中的部分定义值拷过来
		RefParameter<BKRowSet> refRst4=new RefParameter<BKRowSet>();		
		// The results of these two RstCloneStruct calls are only printed, not asserted.
		BKRowSetUtil.RstCloneStruct(rst, refRst4, null,null);
		BKRowSet rst4=refRst4.getValue();	
		
		RowSetMetaData md4 = (RowSetMetaData) rst4.getMetaData();
				
		System.out.println(md4.getColumnCount());
		System.out.println(rst4.bkSize());		
		
		rst4.bkFirst();
		while(!rst4.bkIsAfterLast()){
			pPrintln(rst4);
			rst4.bkNext();
		}
		
	     //Test 3: 把rst中的部分定义值拷过来
		RefParameter<BKRowSet> refRst5=new RefParameter<BKRowSet>();		
		BKRowSetUtil.RstCloneStruct(rst, refRst5, null,true);
		BKRowSet rst5=refRst5.getValue();	
		
		RowSetMetaData md5 = (RowSetMetaData) rst5.getMetaData();
				
		System.out.println(md5.getColumnCount());
		System.out.println(rst5.bkSize());		
		
		rst5.bkFirst();
		while(!rst5.bkIsAfterLast()){
			pPrintln(rst5);
			rst5.bkNext();
		}	
		
		//Test 4: 把rst中的部分定义值拷过来
		RefParameter<BKRowSet> refRst6=new RefParameter<BKRowSet>();		
		// Passing a column list keeps only the named columns, in the order given. ID is left out
		// and Name comes first, so the result has 3 columns while all 4 rows remain. The names
		// must match createRSMD4Field exactly, including the lowercase "age".
		BKRowSetUtil.RstCloneStruct(rst, refRst6, new String[]{"Name","age","Code"},true);
		BKRowSet rst6=refRst6.getValue();		
		RowSetMetaData md6 = (RowSetMetaData) rst6.getMetaData();
		assertTrue(md6.getColumnCount()==3);
		assertTrue(rst6.bkSize()==4);
		assertTrue(rst6.bkFirst());
		// Column 1 of the clone is Name, so the rows read "aa" to "dd" rather than IDs.
		assertTrue(rst6.bkGetString(1).equals("aa"));
		assertTrue(rst6.bkNext());
		assertTrue(rst6.bkGetString(1).equals("bb"));
		assertTrue(rst6.bkNext());
		assertTrue(rst6.bkGetString(1).equals("cc"));
		assertTrue(rst6.bkNext());
		assertTrue(rst6.bkGetString(1).equals("dd"));
		assertTrue(!rst6.bkNext());
		

		
	}
	
	
	/**
	 * Builds six rows over the three-column metadata but asserts nothing; it passes unless an
	 * insert or update throws.
	 */
	public static void testGetRows() throws Throwable {		
		BKRowSet rst = new BKRowSet();

		rst.setMetaData(createRSMD3Field());

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "Name10");
		rst.bkUpdateObject(3, "Code10");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "Name20");
		rst.bkUpdateObject(3, "Code20");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "Name30");
		rst.bkUpdateObject(3, "Code30");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "Name40");
		rst.bkUpdateObject(3, "Code40");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "Name50");
		rst.bkUpdateObject(3, "Code50");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "Name60");
		rst.bkUpdateObject(3, "Code60");
		

	}
	
	/**
	 * Stores Double values in a DECIMAL column and filters them with decimal literals.
	 */
	public static void testDigDecimalFilter() throws Throwable {		
		BKRowSet rst = new BKRowSet();

		rst.setMetaData(createRSMD_Decimal());

		rst.bkInsertRow();
		rst.bkUpdateObject(1, Double.valueOf(10));
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, Double.valueOf(20.4408));
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, Double.valueOf(30.5599));
		rst.bkUpdateObject(2, "cc");
		
		// All three values, 10, 20.4408 and 30.5599, exceed 0.00000, so 3 rows remain.
		rst.setFilter("id>0.00000");
		assertTrue(rst.bkSize()==3);
		
		// 10 is not greater than 10.00001, so only 20.4408 and 30.5599 remain: 2 rows.
		rst.setFilter("id>10.00001");
		assertTrue(rst.bkSize()==2);

	}
	
	/**
	 * Test case for showing deleted rows of RowSet
	 * @throws Throwable
	 */
	public static void testSetShowDelete() throws Throwable {		
		BKRowSet rst = new BKRowSet();	
		
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ee");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "ff");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "gg");
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 70);
		rst.bkUpdateObject(2, "hh");
		// Deletes the seventh row, ID 70 "hh", while it is still an uncommitted insert.
		rst.bkDeleteRow();
		
		rst.setFilter("ID=30");
		// No cursor move is made, so this relies on setFilter leaving the cursor on the first
		// match.
		assertTrue(rst.bkGetInt(1)==30);
		// The commit runs while the ID=30 filter is still set.
		rst.bkUpdateBatch();
		
		// Bookmarks 1 to 6 follow insertion order here. Rows 1 and 2 are deleted and rows 4 and 6
		// get new IDs, 400 and 600, all left uncommitted.
		rst.setBookMark(BKBookmark.valueOf(1));
		rst.bkDeleteRow();
		rst.setBookMark(BKBookmark.valueOf(2));
		rst.bkDeleteRow();
		rst.setBookMark(BKBookmark.valueOf(4));
		rst.bkUpdateObject(1, 400);
		rst.setBookMark(BKBookmark.valueOf(6));
		rst.bkUpdateObject(1, 600);
		
		
		rst.setFilter("id=400");
		// Filtering on the new value finds bookmark 4, so the filter sees the pending value 400
		// rather than the original 40.
		assertTrue(rst.getBookMark().getI()==4);

		// No bkFirst follows, so this loop starts wherever clearing the filter left the cursor.
		rst.setFilter("");
		
		while(!rst.bkIsAfterLast()){
			System.out.println(rst.getBookMark());
			System.out.println(rst.bkGetInt(1));
			rst.bkNext();
		}
		
		// Saves the show-deleted flag so it can be restored at the end. While the flag is true,
		// deleted rows are visited too, and their values are read with bkGetOriginalValue.
		Boolean old=rst.getShowDeleted();
		
		rst.bkSetShowDeleted(true);
		
		System.out.println(rst.bkSize());
		rst.bkFirst();
		while(!rst.bkIsAfterLast()){
			System.out.println(rst.getBookMark());
			if(rst.rowDeleted()){
				System.out.println(rst.bkGetOriginalValue(1));
			}else{
				System.out.println(rst.bkGetInt(1));
			}
		
			rst.bkNext();
		}
		
		// After the flag is restored, the size and traversal are printed again for comparison with
		// the show-deleted pass.
		rst.bkSetShowDeleted(old);
		System.out.println(rst.bkSize());
		rst.bkFirst();
		while(!rst.bkIsAfterLast()){
			System.out.println(rst.getBookMark());
			if(rst.rowDeleted()){
				System.out.println(rst.bkGetOriginalValue(1));
			}else{
				System.out.println(rst.bkGetInt(1));
			}
			rst.bkNext();
		}
	}
	
	/**
	 * Test case for batch update of RowSet
	 * @throws Throwable
	 */
	public static void testUpdateBatch() throws Throwable {		
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ee");

		
		// Commits four rows; the bkBeforeFirst plus while-bkNext loop below then visits each row
		// exactly once.
		rst.bkUpdateBatch();
		System.out.println("rst.bksize="+rst.bkSize());
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			pPrintln2(rst);
		}

		// Deletes the rows with bookmarks 1 and 3 (IDs 10 and 30) and commits that. The next loop
		// prints the bookmarks of the rows that remain.
		rst.setBookMark(BKBookmark.valueOf(1));
		rst.bkDeleteRow();
		rst.setBookMark(BKBookmark.valueOf(3));
		rst.bkDeleteRow();		
	
	
		rst.bkUpdateBatch();		
		System.out.println("rst.bksize="+rst.bkSize());
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			System.out.println("rst.bookmark"+rst.getBookMark());
			pPrintln2(rst);
		}
		
		// This edit is made after the last commit, so the final loop shows a pending change whose
		// original values differ.
		rst.setBookMark(BKBookmark.valueOf(2));
		rst.bkUpdateObject(1, 100);
		rst.bkUpdateObject(2, "fh");
		
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			System.out.println("rst.bookmark"+rst.getBookMark());
			pPrintln2(rst);
		}
		
	}
	
	/**
	 * Test case for original values of RowSet
	 * @throws Throwable
	 */
	public static void testOriginalValue() throws Throwable {		
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ee");

		rst.bkUpdateBatch();
		// Deletes bookmarks 3 and 1 after the commit, then edits bookmark 4 field by field. Each
		// field change gets its own bkUpdateRow, and column 1 receives the String "50".
		rst.setBookMark(BKBookmark.valueOf(3));
		rst.bkDeleteRow();
		rst.setBookMark(BKBookmark.valueOf(1));
		rst.bkDeleteRow();
		
		//修改书签为4的行
		rst.setBookMark(BKBookmark.valueOf(4));
		System.out.println("bkGetObject " +rst.bkGetObject(1));
		System.out.println("bkGetObject " +rst.bkGetObject(2));
		
		rst.bkUpdateObject(1, "50");		
		rst.bkUpdateRow();
		
		rst.bkUpdateObject(2, "ff");		
		rst.bkUpdateRow();
		
		System.out.println("bkGetObject " +rst.bkGetObject(1));
		System.out.println("bkGetObject " +rst.bkGetObject(2));
		
		rst.bkBeforeFirst();
		System.out.println(rst.bkSize());
		
		while (rst.bkNext()) {
			System.out.println("bookmark "+rst.getBookMark());
			System.out.println("rstGetRow "+rst.getRow());
			System.out.println("bkGetObject " +rst.bkGetObject(1));
		}

		rst.setFilter("AdFilterPendingRecords");
		System.out.println(rst.bkSize());
		rst.bkBeforeFirst();
		// Captures the cursor status before and after iterating the filtered set (aa1 and aa), so
		// both positions can be restored later.
		String aa1=rst.getRowSetStatus();
		while (rst.bkNext()) {
			pPrintln2(rst);
		}
		String aa=rst.getRowSetStatus();
		// Switches to the filter "0", then restores each saved status. The loops after
		// setRowSetStatus do not reset the cursor, so they print only the rows after the restored
		// position.
		rst.setFilter("0");
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			pPrintln2(rst);
		}
		rst.setRowSetStatus(aa);
		while (rst.bkNext()) {
			pPrintln2(rst);
		}
		rst.setRowSetStatus(aa1);
		while (rst.bkNext()) {
			pPrintln2(rst);
		}
	}
	
	/**
	 * Test case for filtering RowSet
	 * @throws Throwable
	 */
	public static void testFilter() throws Throwable {		
		// Inserts six rows, three of them with ID 20 ("bb", "dd", "ff"), so the ID=20 filter below
		// has several matches and ID=21 has none.
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "dd");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");

		

		System.out.println(rst.bkSize());
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			pPrintln(rst);
		}
		rst.bkFirst();
		pPrintln(rst);
		
		rst.bkNext();
		pPrintln(rst);
		
		rst.bkLast();
		pPrintln(rst);
		
		rst.setFilter("ID=20");
		pPrintln(rst);
		
		// No inserted row has ID 21, so the traversal that follows runs over an empty filtered
		// set.
		rst.setFilter("ID=21");
		pPrintln(rst);
		
		rst.bkBeforeFirst();
		while (rst.bkNext()) {
			pPrintln(rst);
		}
		pPrintln(rst);
		
		
		// Inserts a row while the ID=21 filter is active and gives it ID 20, which does not match
		// that filter; clearing the filter afterwards shows where the cursor ends up.
		rst.bkInsertRow();
		pPrintln(rst);
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ee");
		pPrintln(rst);
		
		rst.setFilter("");
		pPrintln(rst);
	}
	private static void pTestSort() throws SQLException {
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ff");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "ff");
		
		// Sorts by ID descending and then filters on name 'ff'. The visible order is IDs 60, 40,
		// 20.
		rst.bkSort("ID desc");
		
		rst.setFilter("name='ff'");
		
		System.out.println(rst.size());
		System.out.println(rst.getstrFilter());
		
		// The loop stops once the cursor leaves the row range in either direction.
		while(!rst.bkIsBeforeFirst() && !rst.bkIsAfterLast()){
			pPrintln(rst);
			rst.bkNext();
		}
		System.out.println(rst.size());
		System.out.println(rst.getstrFilter());
		
		
		// Under this sort and filter, the last row is ID 20. Its ID is changed to 45 while the
		// filter is still set.
		rst.bkLast();
		System.out.println(rst.getRow());
		System.out.println(rst.getBookMark());
		rst.bkUpdateObject(1, 45);
	
		pPrintln(rst);
		
		while(rst.bkNext()){
			System.out.println(rst.getRow());
			pPrintln(rst);			
		}
		
		rst.bkPrevious();
		pPrintln(rst);
		
		rst.bkUpdateObject(2, "dd");
		pPrintln(rst);
		
	}
	private static void pTestCancelBatch() throws SQLException {
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
	    System.out.println(rst.getShowDeleted());
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ff");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "ff");
		
		// Cancels six uncommitted inserts; both size counts are printed to compare bkSize with
		// size.
		rst.bkCancelBatch();
		System.out.println(rst.bkSize());
		System.out.println(rst.size());
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ff");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "ff");
		
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 70);
		rst.bkUpdateObject(2, "ff");
		rst.bkBeforeFirst();
		
		while (rst.bkNext()) {
			pPrintln(rst);
		}
		
		// Commits seven inserts, then cancels right away, so the cancel has no pending change from
		// the inserts to undo.
		rst.bkUpdateBatch();
		rst.bkCancelBatch();
		System.out.println(rst.bkSize());
		System.out.println(rst.size());
		
		// Three bkNext calls from before-first land on the third row, ID 30 "cc". It is set to 100
		// and committed, then bookmark 3 is selected.
		rst.bkBeforeFirst();
		rst.bkNext();
		rst.bkNext();
		rst.bkNext();
		System.out.println(rst.getBookMark());
		
		System.out.println(rst.bkGetObject(1));
		rst.bkUpdateObject(1, 100);
		rst.bkUpdateRow();
		rst.bkUpdateBatch();
		rst.setBookMark(BKBookmark.valueOf(3));
		
		System.out.println(rst.getBookMark());
		System.out.println(rst.bkGetObject(1));
		
		// Among the seven committed rows, name 'ff' matches IDs 20, 40, 60 and 70. The delete that
		// follows removes the current filtered row, and the cancel at the next step acts on that
		// pending delete.
		rst.setFilter("name='ff'");
		System.out.println(rst.getBookMark());
		System.out.println(rst.bkGetObject(1));

		System.out.println(rst.bkSize());
		rst.bkDeleteRow();
		
		
		System.out.println(rst.bkSize());

	
		rst.bkCancelBatch();
		System.out.println(rst.getBookMark());
		System.out.println(rst.bkGetObject(1));
		
		rst.setFilter("name='ff'");
		System.out.println(rst.bkSize());
		// Under the 'ff' filter, this queues an update, a delete and a second update, then lists
		// the result through the filter string "AdFilterPendingRecords".
		rst.bkFirst();
		rst.bkUpdateObject(1, 200);
		rst.bkNext();
		rst.bkDeleteRow();
		rst.bkNext();
		rst.bkUpdateObject(1, 600);
		rst.setFilter("AdFilterPendingRecords");
		System.out.println(rst.bkSize());
		while (!rst.bkIsBeforeFirst()&&!rst.bkIsAfterLast()) {
			pPrintln2(rst);
			rst.bkNext();
		}

		while (rst.bkNext()) {
			pPrintln(rst);
		}

	}
	@SuppressWarnings("unused")
	private static void pTestFind() throws SQLException {
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ff");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 60);
		rst.bkUpdateObject(2, "ff");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 50);
		rst.bkUpdateObject(2, "gg");
		
		// Seven rows, two with ID 50 ("ee" and "gg"), so bkFind has more than one match. The calls
		// vary the third and fourth arguments, and results are only printed.
		rst.bkFirst();
		rst.bkFind("ID=50",null, null, null);
		pPrintln(rst);
		
		
		rst.bkBeforeFirst();
		while(rst.bkNext()){
			pPrintln(rst);
		}
		
		System.out.println(rst.getstrFilter());
		rst.setFilter("ID=50");
		while(!rst.bkIsBeforeFirst() && !rst.bkIsAfterLast()){
			pPrintln(rst);
			rst.bkNext();
		}
		rst.bkFind("ID=50",null, null, null);
		pPrintln(rst);
		rst.bkFind("ID=50",null, null, 1);
		pPrintln(rst);
		rst.bkFind("ID=50",null, null, 2);
		pPrintln(rst);
		
		// From after-last, these calls pass -1 as the third argument.
		rst.bkAfterLast();
		
		rst.bkFind("ID=50",null, -1, null);
		pPrintln(rst);
		
		rst.bkFind("ID=50",null, -1, 1);
		pPrintln(rst);
		
		System.out.println(rst.bkSize());
	}
	public static void testStatus() throws Throwable {		
		BKRowSet rst = new BKRowSet();	    

		rst.setMetaData(createRSMD());//初始化列信息
	
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "dd");

		rst.bkInsertRow();
		rst.bkUpdateObject(1, 40);
		rst.bkUpdateObject(2, "ee");
		
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "ff");

		// Moves to the second row (ID 20, "bb"), saves the cursor status, applies a filter with no
		// match (id=21), then restores the status. The same is repeated from after-last and from
		// before-first with id=20; the results are only printed.
		rst.bkBeforeFirst();
		rst.bkNext();
		rst.bkNext();
		pPrintln(rst);
		String aa=rst.getRowSetStatus();

		rst.setFilter("id=21");
		pPrintln(rst);
		
		rst.setRowSetStatus(aa);
		pPrintln(rst);
		
		rst.bkAfterLast();
		aa=rst.getRowSetStatus();
		rst.setFilter("id=20");
		pPrintln(rst);
		
		rst.setRowSetStatus(aa);
		pPrintln(rst);
		
		rst.bkBeforeFirst();
		aa=rst.getRowSetStatus();
		
		rst.setFilter("id=20");
		pPrintln(rst);
		
		rst.setRowSetStatus(aa);
		pPrintln(rst);
		
	}
	/**
	 * Prints the cursor flags and every column of the current row. When the cursor is before-first
	 * or after-last it prints "null" placeholders and does not read the row, so it is safe to call
	 * at either end.
	 */
	private static void pPrintln(BKRowSet rst) throws SQLException {
		System.out.println("-------");
		System.out.println("bkIsBeforeFirst--" + rst.bkIsBeforeFirst());
		System.out.println("bkIsFirst--" + rst.bkIsFirst());

		Integer lColumnCount=rst.getColumnCount();
		if (rst.bkIsBeforeFirst() || rst.bkIsAfterLast()) {
			System.out.println("getBookMark--" + "null");
			for (Integer l = 1; l <= lColumnCount; l++) {
				System.out.println("getObject(" + l + ")--" + "null");
			}
		} else {
			System.out.println("getBookMark--" + rst.getBookMark());
			for (Integer l = 1; l <= lColumnCount; l++) {
				System.out.println("getObject(" + l + ")--" + rst.bkGetObject(l));
			}
		}
		System.out.println("bkIsLast--" + rst.bkIsLast());
		System.out.println("bkIsAfterLast--" + rst.bkIsAfterLast());
	}
	/**
	 * Two columns, ID INTEGER and Name VARCHAR. Filters and sorts in this class refer to them as
	 * "ID", "id" and "name".
	 */
	private static RowSetMetaData createRSMD() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(2);
		
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.INTEGER);
		md.setColumnTypeName(1, Integer.class.getName());
		
		md.setColumnName(2, "Name");
		md.setColumnType(2, java.sql.Types.VARCHAR);
		md.setColumnTypeName(2,String.class.getName());
		return md;
	}
		/**
		 * Same as createRSMD except column 1 is DECIMAL, which is what testDigDecimalFilter stores
		 * Double values against.
		 */
		private static RowSetMetaData createRSMD_Decimal() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(2);
		
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.DECIMAL);
		md.setColumnTypeName(1, Integer.class.getName());
		
		md.setColumnName(2, "Name");
		md.setColumnType(2, java.sql.Types.VARCHAR);
		md.setColumnTypeName(2,String.class.getName());
		return md;
	}
	/**
	 * Three columns, ID, Name and Code, used only by testGetRows.
	 */
	private static RowSetMetaData createRSMD3Field() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(3);
		
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.INTEGER);
		md.setColumnTypeName(1, Integer.class.getName());
		
		md.setColumnName(2, "Name");
		md.setColumnType(2, java.sql.Types.VARCHAR);
		md.setColumnName(3, "Code");
		md.setColumnType(3, java.sql.Types.VARCHAR);
		md.setColumnTypeName(2,String.class.getName());
		return md;
	}
	/**
	 * Like pPrintln, but fixed to two columns and also prints original values. For a deleted row
	 * it prints only the original values, without a bookmark.
	 */
	private static void pPrintln2(BKRowSet rst) throws SQLException {
		System.out.println("-------");
		System.out.println("bkIsBeforeFirst--" + rst.bkIsBeforeFirst());
		System.out.println("bkIsFirst--" + rst.bkIsFirst());
		
		if (rst.bkIsBeforeFirst() || rst.bkIsAfterLast()) {
			System.out.println("getBookMark--" + "null");	
			
			System.out.println("getObject(1)--" + "null");
			System.out.println("getObject(2)--" + "null");
			
		} else {
			
			if(rst.rowDeleted()){
				System.out.println("rowDeleted true ");	
				System.out.println("getObject(1) orginale value--" + rst.bkGetOriginalValue(1));
				System.out.println("getObject(2) orginale value--" + rst.bkGetOriginalValue(2));
			}else{
			
				System.out.println("getBookMark--" + rst.getBookMark());			
				
				System.out.println("getObject(1)--" + rst.bkGetObject(1));
				System.out.println("getObject(2)--" + rst.bkGetObject(2));
				System.out.println("getObject(1) orginale value--" + rst.bkGetOriginalValue(1));
				System.out.println("getObject(2) orginale value--" + rst.bkGetOriginalValue(2));			
			}
		}
		System.out.println("bkIsLast--" + rst.bkIsLast());
		System.out.println("bkIsAfterLast--" + rst.bkIsAfterLast());
	}
	/**
	 * Four columns: ID, Name, age and Code. testCloneRstStruct fills them in this order and
	 * selects them by these names.
	 */
	private static RowSetMetaData createRSMD4Field() throws SQLException {
		RowSetMetaData md = new RowSetMetaDataImpl();
		md.setColumnCount(4);//初始化列大小
		
		md.setColumnName(1, "ID");
		md.setColumnType(1, java.sql.Types.INTEGER);
		md.setColumnTypeName(1, Integer.class.getName());
		
		md.setColumnName(2, "Name");
		md.setColumnType(2, java.sql.Types.VARCHAR);
		md.setColumnTypeName(2,String.class.getName());
		
		md.setColumnName(3, "age");
		md.setColumnType(3, java.sql.Types.INTEGER);
		md.setColumnTypeName(3, Integer.class.getName());
		
		md.setColumnName(4, "Code");
		md.setColumnType(4, java.sql.Types.VARCHAR);
		md.setColumnTypeName(4,String.class.getName());
		return md;
	}
	public static void testBookmark() throws Throwable {		
		BKRowSet rst = new BKRowSet();	    
		rst.setMetaData(createRSMD());//初始化列信息
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 10);
		rst.bkUpdateObject(2, "aa");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 20);
		rst.bkUpdateObject(2, "bb");
		
		rst.bkInsertRow();
		rst.bkUpdateObject(1, 30);
		rst.bkUpdateObject(2, "cc");
		
		// Bookmark 2 holds the second inserted row, ID 20.
		rst.setBookMark(BKBookmark.valueOf(2));
		
		BKBookmark bkmk=rst.getBookMark();
		
		// Positioning on the bookmark derived with getSubTotalBookmark still lands on ID 20.
		// getNextBookmark of that bookmark then lands on ID 30, the next row.
		BKBookmark bkmk1=bkmk.getSubTotalBookmark();
		
		
		rst.setBookMark(bkmk1);
		
		assertTrue(rst.bkGetInt(1)==20);
		
		BKBookmark bkmk2=bkmk1.getNextBookmark();
		
		rst.setBookMark(bkmk2);
		
		assertTrue(rst.bkGetInt(1)==30);
	}
}
