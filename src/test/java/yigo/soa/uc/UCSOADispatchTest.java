/*
 * Calls UCSOADispatch directly with a logged-in context, not through the server. Before each test
 * it writes mail templates 1 to 3 and order UC-ORD1 with its owner operator and product service,
 * and removes any operator whose code is the invitee's mail. The tests check the saved invitation
 * and two error messages.
 */
package yigo.soa.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import test.TestContext;

/** The user centre's mail (P6): a UC_USER_INVITE bill saved with the template's mail. */
public class UCSOADispatchTest {
	/**
	 * One context per test: opened in rows, shared by the seeding and the dispatch calls, and
	 * closed in close.
	 */
	private MBillContext ctx;

	@Before
	public void rows() throws Throwable {
		ctx = TestContext.login();
		sql("delete from cp_info_template where Object_Type between 1 and 4");
		// Template 1 holds the placeholders creater, user, PSERVER, id and DSN that the invitation
		// fills in. Template 2 has an empty title, which the error test runs into.
		sql("insert into cp_info_template (Object_Type, TM_Title, TM_CONTENT, USEFUL_TIME) values (1, 'Welcome', 'creater invites user to PSERVER: [id] [DSN]', '24')");
		sql("insert into cp_info_template (Object_Type, TM_Title, TM_CONTENT, USEFUL_TIME) values (2, '', 'again', '24')");
		sql("insert into cp_info_template (Object_Type, TM_Title, TM_CONTENT, USEFUL_TIME) values (3, 'Active', 'user', '1')");
		// Order UC-ORD1 points at owner 9201 and service 9202, whose code and name take the place
		// of PSERVER in the mail.
		sql("merge into SCM_UC_ORDER_PSHead (no, billid, ops_owner_id, ops_ps_id, ops_tenants_id) values ('UC-ORD1', 7, 9201, 9202, 3)");
		sql("merge into gp_operator (id, code, name) values (9201, 'owner', 'Owner')");
		sql("merge into cp_uc_prod_services (id, code, name) values (9202, 'S1', 'Mail')");
		// Each test starts with no operator for the invitee; errorsOfTemplateAndOrder adds one
		// itself.
		sql("delete from gp_operator where code = 'bob@uc.example'");
		ctx.setComplete();
	}

	private void sql(String sql) throws Throwable {
		ctx.getDBM().executeUpdate(sql);
	}

	@After
	public void close() {
		ctx.close();
	}

	@Test
	public void inviteSavesTheMail() throws Throwable {
		assertEquals("success", new UCSOADispatch().dispatch(ctx, "invite", "sendMail", new Object[] { "UC-ORD1", "Bob", "bob@uc.example" }));
		// The message with the highest BILLID for the invitee is taken, so messages from earlier
		// runs do not interfere.
		BKRowSet msg = ctx.getPrepareResultSet("select BILLID, M_TITLE, M_CONTENT, M_ADDRESSEE_MAIL from UC_USER_INVITE_MSG where M_ADDRESSEE_MAIL = ? order by BILLID desc",
				new Object[] { "bob@uc.example" });
		assertTrue(msg.bkFirst());
		assertEquals("Welcome", msg.bkGetString("M_TITLE"));
		String content = msg.bkGetString("M_CONTENT");
		// Template 1 filled in: creater becomes owner, user becomes Bob, PSERVER becomes S1 Mail,
		// and the text ends with the order number. The part filled from id changes from run to
		// run, so it is not compared.
		assertTrue(content, content.startsWith("owner invites Bob to S1 Mail: ") && content.endsWith(" UC-ORD1"));
		// The invite head of the same bill records the order's owner, 9201, as its user.
		assertTrue(ctx.getPrepareResultSet("select UI_USERID from UC_USER_INVITE_HEAD where BILLID = ? and UI_USERID = 9201",
				new Object[] { msg.bkGetInt("BILLID") }).bkFirst());
	}

	@Test
	public void errorsOfTemplateAndOrder() throws Throwable {
		// With the invitee now an existing operator, invite fails with the message of the
		// empty-title check, the title template 2 leaves empty.
		sql("merge into gp_operator (id, code) values (9203, 'bob@uc.example')");
		ctx.setComplete();
		try {
			new UCSOADispatch().dispatch(ctx, "invite", "sendMail", new Object[] { "UC-ORD1", "Bob", "bob@uc.example" });
			fail();
		} catch (RuntimeException e) {
			assertEquals("邮件标题不能为空", e.getMessage());
		}
		try {
			// The active action with an order number that has no row fails with a message ending
			// in that number.
			new UCSOADispatch().dispatch(ctx, "active", "sendMail", new Object[] { "NO-SUCH", "bob@uc.example" });
			fail();
		} catch (RuntimeException e) {
			assertEquals("无效的DSN地址NO-SUCH", e.getMessage());
		}
	}
}
