/*
 * Sends a test call to a remote dispatcher and prints what comes back. testRun builds an
 * environment for the default data source and gets a request from createRequest. It adds two
 * parameters and a return slot, then fires the request. createRequest reads the server address
 * through getDistributeServer, which loads it once from shared configuration unless
 * setDistributeServer has already set it. The request it returns is an anonymous subclass whose
 * createImpl builds its transport for that captured address.
 */
package test.cloud;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.common.midproxy.Request;
import com.bokesoft.myerp.common.midproxy.RequestImpl;
import com.bokesoft.myerp.common.midproxy.RequestImplFactory;

import org.junit.Test;

public class TestDistribute {
    public static void main(String[] args) throws Throwable {
        new TestDistribute().testRun();
    }
    
    @Test
    public void testRun() {
        Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
        TestDistribute t = new TestDistribute();
        Request request = t.createRequest("test", "test", "yigo.soa.dis.DistributeSOADispatch", env, false);
        request.addPara(0, "test");
        request.addPara(1, 12345);
        request.addReturnObject();
        request.request();
        System.out.println(request.getReturnValue());
    }

    // 分布式服务地址
    private String distributeServer = null;

    /**
     * 设置分布式服务
     */
    public void setDistributeServer(String server) {
        distributeServer = server;
    }

    /**
     * Double-checked lazy load: the property is read only while the field is still null, so a
     * value passed to setDistributeServer first is never overwritten.
     */
    public String getDistributeServer() {
        if (distributeServer == null) {
            synchronized (this) {
                if (distributeServer == null) {
                    distributeServer = SharedBundle.getProperties("server.soa.distributes", false);
                }
            }
        }
        return distributeServer;
    }

    /**
     * 覆盖原本的Request，把服务器直接定向到分布式SOA上
     */
    private Request createRequest(String midClassName, String midMethodName, String dispatchName, Env env,
            boolean isTransactional) {
        final String server = getDistributeServer();
        // With no configured address there is nothing to route to, so no request is built.
        if (StringUtil.isBlankOrNull(server)) {
            return null;
        }

        // Overriding createImpl makes this one request build its implementation for the
        // distributed server. The lock is the RequestImpl class, so it is shared by every request
        // that locks there.
        return new Request(midClassName, midMethodName, dispatchName, env, isTransactional) {
            @Override
            protected void createImpl() {
                if (requestImpl == null) {
                    synchronized (RequestImpl.class) {
                        if (requestImpl == null) {
                            requestImpl = RequestImplFactory.createRequestImpl(server);
                        }
                    }
                }
            }
        };

    }

}
