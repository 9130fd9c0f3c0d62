/*
 * Shows the cp_taxRegulation hierarchy as a Swing tree. Rows with parentid 0 and a positive ID
 * become children of a fixed root label, and addNode fills each of them by querying the rows whose
 * parentid equals that node's id. Node labels come from the notes column. Every query goes through
 * getSQL, which creates the shared context on first use, and the finished tree is fully expanded
 * and shown in a 500 by 500 window.
 */
package test.ui;

import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.mid.db.DBManagerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import junit.framework.TestCase;

import test.TestContext;

public class TestJTree extends TestCase {
public static void test() throws Throwable {
	String sql = "select * from cp_taxRegulation WHERE ID > 0 and parentid = 0";
    //Step 1: Create the tree
    JTree tree = new JTree();
    
    DefaultMutableTreeNode root = new DefaultMutableTreeNode( "税则" );
    
	ResultSet rs = getSQL(sql);

    while( rs.next() )
    {
    	DefaultMutableTreeNode node = new DefaultMutableTreeNode( rs.getString("notes"));

    	String s = "select * from cp_taxRegulation WHERE ID =" + rs.getString("id");

        ResultSet rs2 = getSQL(s);

    // addNode attaches all descendants to node before node is added to root, so the outer cursor
    // stays open for the whole subtree walk.
    root.add(addNode(Integer.parseInt(rs.getString("id")),node));
    rs2.close();
    }
    rs.close();
    
    //4 给树形模型        
    DefaultTreeModel mod = new DefaultTreeModel(root);
    tree.setModel(mod);

    // getRowCount grows as each row expands, so this loop also reaches rows revealed by earlier
    // expansions and opens the whole tree.
    for(int i=0;i<tree.getRowCount();i++)
    {
       tree.expandRow(i);
    }
    //将树形放在滚动条里面,不然不能滚动哦        
    JScrollPane scroller = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    //5 将准备好的JTree放在JFrame中
    JFrame frame = new JFrame("JTree");
    frame.getContentPane().add(scroller);

    //将准备设好的JFrame显示出来
    frame.pack();    
    // Setting the size after pack replaces the packed size.
    frame.setSize(500, 500);    
    frame.setVisible(true);   //将树形显示出来
	
}
/**
 * Recursively adds the children of the given row id below the given node.
 */
public static DefaultMutableTreeNode addNode(int id,DefaultMutableTreeNode node) throws Throwable {

		String s = "select * from cp_taxRegulation WHERE parentid =" + id ;


	    ResultSet rs2 = getSQL(s);

		if(!rs2.equals(null))
		{

		     while( rs2.next() ){
                  
		    	 DefaultMutableTreeNode node2 = new DefaultMutableTreeNode( rs2.getString("notes"));
		    	 // Depth-first: a child's whole subtree is built before the next sibling is read,
		    	 // with one open result set per level.
		    	 node.add( addNode(Integer.parseInt(rs2.getString("id")),node2));
		     }
		}
		rs2.close();
		     return node;
}

/**
 * Set on the first getSQL call and reused by every later call.
 */
private static MBillContext context;

/**
 * Every call runs on the one connection of the class's context, and its statement closes with the
 * returned ResultSet.
 */
public static ResultSet getSQL(String sql)throws Throwable{
	if (context == null)
		context = TestContext.getContext();
	DBManager dbm = DBManagerFactory.getDBManager(context);
	Connection conn = dbm.getConnection();
	Statement stmt = conn.createStatement();
	// Because the statement closes together with its result set, callers must close each returned
	// ResultSet to release it.
	stmt.closeOnCompletion();
	ResultSet rs = stmt.executeQuery(sql);
	return rs;
}

}
