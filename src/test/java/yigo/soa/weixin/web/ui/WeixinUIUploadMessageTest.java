/*
 * Fills the reply tables and the corporation row for corporation 9302, uploads, then reads the
 * JSON cached under "weixin-" plus the corporation id and a version entry under "weixin-v-" plus
 * the id. A second pass with corporation 9303 and no default or subscribe reply rows checks what
 * the upload writes when data is missing.
 */
package yigo.soa.weixin.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.soa.CloudLadder;

import net.sf.json.JSONObject;

import org.junit.Test;

import test.TestContext;

/** WeChat reply upload (P10): the corporation's replies as one JSON in the cloud cache. */
public class WeixinUIUploadMessageTest {
	@Test
	public void upload() throws Throwable {
		try (MBillContext ctx = TestContext.login()) {
			ctx.getEnv().setCorpID(9302);
			// Clearing this corporation's rows lets the test rerun without stacking replies.
			for (String t : new String[] { "SCM_cpp_msgreplyHead", "SCM_cpp_carereplyHead", "scm_cpp_keywordsreplyhead" })
				ctx.getDBM().executeUpdate("delete from " + t + " where corpid = 9302");
			// The corporation row supplies the public account type (1, expected as SUBSCRIPTION)
			// and the secret copied into the JSON.
			ctx.getDBM().executeUpdate("merge into gp_corporation values (9302, 1, 'app-1', 'sec-1')");
			ctx.getDBM().executeUpdate("insert into SCM_cpp_msgreplyHead values (9302, 'hello', 0)");
			// The subscribe reply stores its articles as JSON text with a relative picture path.
			ctx.getDBM().executeUpdate("insert into SCM_cpp_carereplyHead values (9302, '[{\"title\":\"t\",\"picUrl\":\"/p.png\"}]', 1)");
			ctx.getDBM().executeUpdate("insert into scm_cpp_keywordsreplyhead values (9302, 'hi', 'there', 0)");
			ctx.setComplete();
			assertEquals(true, WeixinUIUploadMessage.upload(ctx));
			JSONObject json = JSONObject.fromObject(CloudLadder.getProvider().getCache("weixin-9302"));
			assertEquals("SUBSCRIPTION", json.getString("public_Type"));
			assertEquals("sec-1", json.getString("secret"));
			assertEquals("hello", json.getJSONObject("updateDefaultReply").getString("content"));
			// The relative "/p.png" is expected to come back as an absolute attachment URL on the
			// local server.
			assertEquals("http://localhost:8089/yigo/attachment/p.png",
					json.getJSONObject("updateSubscribeReply").getJSONArray("articles").getJSONObject(0).getString("picUrl"));
			assertEquals("there", json.getJSONArray("updateKeywordsReply").getJSONObject(0).getString("content"));
			// The version entry is expected to be an Integer.
			assertTrue(CloudLadder.getProvider().getCache("weixin-v-9302") instanceof Integer);

			ctx.getEnv().setCorpID(9303);
			for (String t : new String[] { "SCM_cpp_msgreplyHead", "SCM_cpp_carereplyHead" })
				ctx.getDBM().executeUpdate("delete from " + t + " where corpid = 9303");
			ctx.getDBM().executeUpdate("merge into gp_corporation values (9303, 1, 'app-3', 'sec-3')");
			ctx.setComplete();
			assertEquals(true, WeixinUIUploadMessage.upload(ctx));
			// With no default reply row, the upload still succeeds and writes an empty object for
			// it.
			assertEquals("{}", JSONObject.fromObject(CloudLadder.getProvider().getCache("weixin-9303")).getString("updateDefaultReply"));
		}
	}
}
