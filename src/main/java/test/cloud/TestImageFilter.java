/*
 * Servlet filter that answers image requests itself, without passing them down the chain. The
 * picture is named by the "__path" request parameter and lives under the Images folder of the
 * default data source. It is read through the attachment manager and written out with its length
 * and an image content type taken from the file extension. A missing or empty picture gives a 404.
 * Any exception is only logged.
 */
package test.cloud;

import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.intf.Factories;
import com.bokesoft.myerp.common.intf.IAttachmentMgr;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestImageFilter implements Filter {

    @Override
    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        try {
            HttpServletRequest request = (HttpServletRequest) req;
            HttpServletResponse response = (HttpServletResponse) res;
            Env env = MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN());
            String path = request.getParameter("__path");
            IAttachmentMgr attachmentMgr = Factories.createAttachmentMgr(null);
            // For a data source "erp" and __path "a/b.jpg", this builds "/DSN/erp/Images/a/b.jpg"
            // with type "jpg".
            String imagesPath = "/DSN/" + env.getDSNWithNoPrefix() + "/Images/";
            String absPath = imagesPath + path;
            String type = "png";
            // With no dot, or only a leading one such as ".png", the type stays "png".
            if (path.lastIndexOf(".") > 0) {
                type = path.substring(path.lastIndexOf(".") + 1);
            }
            // A path that leaves the image folder (through "..", with / or \) finds no picture.
            boolean inImages = Paths.get(absPath.replace('\\', '/')).normalize().startsWith(imagesPath);
            byte[] bytes = inImages ? attachmentMgr.showPicture(env, absPath) : null;
            if (bytes == null || bytes.length == 0) {
                DebugUtil.error("没有取到图片:" + path);
                response.setStatus(404);
            }
            else {
                response.setStatus(200);
                // Content-Length is the exact byte count, since the whole picture is written in
                // one call.
                response.setHeader("Content-Length", String.valueOf(bytes.length));
                response.setContentType("image/" + type);
                OutputStream os = response.getOutputStream();
                os.write(bytes);
                os.flush();
            }
        }
        catch (Throwable ex) {
            // A missing __path leaves path null, so the lastIndexOf call throws. That exception
            // ends up here and is only logged, with no status set by this code.
            DebugUtil.error(ex);
        }
    }

    @Override
    public void init(FilterConfig arg0) throws ServletException {
    }

}
