/*
 * Runs two XA connections from one data source through a manual two-phase commit, each executing
 * the same select on CP_YANSE. If both resources report the same resource manager, the second
 * connection joins branch xid1 with TMJOIN. Otherwise it works in its own branch xid2, which it
 * prepares and commits by itself. Branch xid1 is then prepared and committed, and each commit
 * happens only when prepare returns XA_OK. getDataSource builds the MySQL-backed source that the
 * test casts to XADataSource.
 */
package test.mid;

import com.bokesoft.myerp.db.database.DatabaseWrapper;
import com.bokesoft.myerp.db.database.StandardDatabase;

import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.transaction.xa.XAResource;

import junit.framework.TestCase;

public class TestJTA extends TestCase {
    
    public static void test() throws Throwable {
        // The cast throws ClassCastException if the returned data source does not implement
        // XADataSource.
        XADataSource xaDS = (XADataSource) getDataSource();
        XAConnection xaCon;
        XAResource xaRes1;
        Connection con1;
        Statement stmt1;
        
        xaCon = xaDS.getXAConnection();
        xaRes1 = xaCon.getXAResource();
        con1 = xaCon.getConnection();
        stmt1 = con1.createStatement();
        
        XAConnection xaCon2;
        XAResource xaRes2;
        Connection con2;
        Statement stmt2;
        
        xaCon2 = xaDS.getXAConnection();
        xaRes2 = xaCon2.getXAResource();
        con2 = xaCon2.getConnection();
        stmt2 = con2.createStatement();
        
        // Both ids have format 100 and global id {0x01} and differ only in branch qualifier, so
        // they name two branches of one global transaction.
        MyXid xid1 = new MyXid(100, new byte[]{0x01}, new byte[]{0x02});
        MyXid xid2 = new MyXid(100, new byte[]{0x01}, new byte[]{0x03});
        String sql = "select * from CP_YANSE";
        
        // TMNOFLAGS starts a new branch, and end with TMSUCCESS marks its work done but leaves it
        // uncommitted until the prepare and commit at the bottom.
        xaRes1.start(xid1, xaRes1.TMNOFLAGS);
        stmt1.execute(sql);
        xaRes1.end(xid1, xaRes1.TMSUCCESS);
        
        int ret = -1;
        
        if (xaRes2.isSameRM(xaRes1)) {
            // TMJOIN adds this connection's statement to branch xid1, so the later prepare and
            // commit of xid1 cover both statements.
            xaRes2.start(xid1, xaRes2.TMJOIN);
            sql = "select * from CP_YANSE";
            System.out.println(sql);
            stmt2.execute(sql);
            xaRes2.end(xid1, xaRes1.TMSUCCESS);
            
        } else {   
            xaRes2.start(xid2, xaRes2.TMNOFLAGS);
            sql = "select * from CP_YANSE";
            System.out.println(sql);
            stmt2.execute(sql);
            xaRes2.end(xid2, xaRes2.TMSUCCESS);
            ret = xaRes2.prepare(xid2);
            if (ret == xaRes2.XA_OK) {
                // Passing false commits in two phases after a successful prepare; any other
                // prepare result, such as XA_RDONLY, leaves the branch uncommitted here.
                xaRes2.commit(xid2, false);
            }
        }
        
        ret = xaRes1.prepare(xid1);
        if (ret == xaRes1.XA_OK) {
            xaRes1.commit(xid1, false);
        }
        con1.close();
        con2.close();
    }

	public static DataSource getDataSource() throws Throwable {
		DatabaseWrapper xaDS = new DatabaseWrapper(new StandardDatabase("com.mysql.jdbc.Driver", "jdbc:mysql://localhost:3306/myerp2?useUnicode=true&characterEncoding=UTF-8", "root", "root"));
		return xaDS.getDataSource();
    }
}
