package test.launch;

import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.mid.BillMidLib.MURLClassLoader;
import com.bokesoft.myerp.mid.BillMidLib.MidInvokeFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import java.util.Base64;

public class TestSerializable implements Serializable {
	private static final long serialVersionUID = 1L;
		public static void main(String[] args) {
			// Only makeClass runs; makeObject has to be called separately to write the loader
			// file.
			makeClass();
		}

		public static void makeObject() {
			// Created in a static method, so the anonymous loader holds no enclosing instance.
			final MURLClassLoader cloader =new MURLClassLoader(new URL[0]){
				private static final long serialVersionUID = 1L;
				String prefix = "com.bokesoft.myerp.mid.BillMidLib.";
				
				@Override
				public Class<?> loadClass(String name) throws ClassNotFoundException {
					// Only exact names accepted by inThis are defined here; nested names and
					// everything else go to MidInvokeFunction's loader.
					if (inThis(name)) {
						System.out.println(">>findClass.1:" + name);
						byte[] classBytes = getClassBytes(name);
						Class<?> rtnCls = defineClass(name, classBytes, 0,
								classBytes.length);
						if (rtnCls == null) {
							throw new ClassFormatError();
						}
						return rtnCls;
					} else {
						System.out.println(">>findClass.2:" + name);
						return MidInvokeFunction.class.getClassLoader().loadClass(name);

					}
				}

				// prefix + "MidFunction", prefix + "1" or prefix + a single letter a-z
				private boolean inThis(String clsName) {
					if((prefix + "MidFunction").equals(clsName)){
						return true;
					}
					if((prefix+"1").equals(clsName)){
						return true;
					}
					// 97 to 122 are the character codes of 'a' to 'z'.
					for(int i=97;i<123;i++){
						if((prefix + (char)i).equals(clsName)){
							return true;
						}
					}
					return false;
				}

				private byte[] getFromBASE64(String s) throws IOException {
					if (s == null)
						return null;
					Base64.Decoder decoder = Base64.getMimeDecoder();
					return decoder.decode(s);
				}

				// Returns null if reading fails; the resource name is the class name plus ".c".
				private byte[] getClassBytes(String clsName) {
					ByteArrayOutputStream out = null;
					byte[] rtnbytes = null;
					try {
						String base64 = new String(FileUtil.getByteOutStream(MidInvokeFunction.class, clsName + ".c").toByteArray());
						rtnbytes = getFromBASE64(base64);
					} catch (Throwable ex) {
						ex.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					return rtnbytes;
				}
			};
			
			// java.io.File collapses the doubled slash, so this is the same ".0.o" file that
			// TestSer.makeCloader writes.
			File objFile = new File(filePrefix+"/com.bokesoft.myerp.mid.BillMidLib"+".0"+".o");
			
			MURLClassLoader.s(cloader, objFile);
		}
		
		private static void makeClass(){
			try{
				System.out.println(">make:"+filePrefix+"MidFunction");
				makeC(filePrefix+"MidFunction",filePrefix+"com.bokesoft.myerp.mid.BillMidLib."+"MidFunction"+".c");
				for(int i=97;i<123;i++){
					System.out.println(">make:"+filePrefix+(char)i);
					makeC(filePrefix+(char)i,filePrefix+"com.bokesoft.myerp.mid.BillMidLib."+(char)i+".c");
				}
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
		/**
		 * Static initialization runs before main, so makeClass sees this value even though it is
		 * declared later.
		 */
		static String filePrefix = "C:/myerpclassblob/";
		
		/**
		 * For example, clsName C:/myerpclassblob/b reads b.class there; failures are printed and
		 * do not stop the loop.
		 */
		public static void makeC(String clsName,String tar) throws Throwable {
			File file=new File(clsName+".class");
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			try {
				byte[] data=FileUtil.readFile(file);
				String rtnbase64 = getBASE64(data);
				FileUtil.String2File(rtnbase64, tar);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		/**
		 * Returns null for null input. The output has line breaks every 76 characters, which a
		 * plain java.util.Base64 decoder rejects.
		 */
		private static String getBASE64(byte[] b) {
			String s = null;
			if (b != null) {
				Base64.Encoder encoder = Base64.getMimeEncoder();

				s = encoder.encodeToString(b);
			}
			return s;
		}
	
}
