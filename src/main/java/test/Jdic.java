/*
 * Loads jdic_new.jar from the directory holding the JdicManager classes, calls
 * WebBrowserUtil.getBrowserPath by reflection and prints the result. main derives that directory
 * first, then initShareNative adds it to the native library path. Only then does getClassLoader
 * build a logging loader over the jar, so native libraries the jar needs can be found.
 */
package test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.security.Permission;

import org.jdesktop.jdic.init.JdicManager;

public class Jdic {
	public static void main(String[] args) throws Throwable {
		URL location = JdicManager.class.getProtectionDomain().getCodeSource().getLocation();
		// Resolving "." against the code source location gives its containing directory; for a
		// file URL, the connection's permission name is that directory's local path.
		location = new URL(location,".");
		URLConnection conn = location.openConnection();
		Permission p =  conn.getPermission();
		String runningPath =  p.getName();
		
		
		initShareNative(runningPath);
		
		
		
		URL jdicUrl = new File(runningPath + File.separator + "jdic_new.jar").toURI().toURL();
		
		ClassLoader cl = getClassLoader(new URL[]{jdicUrl});
		
		Class c = cl.loadClass("org.jdesktop.jdic.browser.internal.WebBrowserUtil");
		
		System.out.println("classloader:" + c.getClassLoader());
		
		Method md = c.getMethod("getBrowserPath");
		Object objRet = md.invoke(null);
		System.out.println(objRet);
	}
	
	public static ClassLoader getClassLoader(URL[] urls) throws Throwable {
		// With the system class loader as parent, only classes the parent cannot find reach
		// findClass and get printed.
		ClassLoader cl = new URLClassLoader(urls,ClassLoader.getSystemClassLoader()) {

			@Override
			protected Class<?> findClass(String name)
					throws ClassNotFoundException {
				System.out.println("clsname:" + name);
				try {
					return super.findClass(name);
				} catch (ClassNotFoundException e) {
					throw e;
				}
			}

			@Override
			protected String findLibrary(String libname) {
				
				System.out.println("libname:" + libname);
				// The inherited findLibrary returns null, so the JVM then searches
				// java.library.path for the library.
				return super.findLibrary(libname);
			}
			
		};
		Thread.currentThread().setContextClassLoader(cl);
		return cl;
	}
	
	public static void initShareNative(String dir) throws Throwable {
		System.out.println(System.getProperty("java.library.path"));
		System.out.println(System.getProperty("java.io.tmpdir"));
        //clear the security manager
        
        System.setSecurityManager(null);
        
        String runningPath = new File(dir).getCanonicalPath();

        String newLibPath = runningPath + File.pathSeparator + System.getProperty("java.library.path");
        
        System.out.println(newLibPath);
        
        System.setProperty("java.library.path", newLibPath);

        //a trick to update java.library.path while running
		Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
		// sys_paths is static, so the object passed to set is ignored. Nulling it makes the next
		// native library load rebuild its search list from the updated property.
		fieldSysPath.setAccessible(true);
		// reset sys_paths
		if(fieldSysPath != null)
			fieldSysPath.set(System.class.getClassLoader(), null);
	}
}
