package test.launch;

import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.io.BKForm;
import com.bokesoft.myerp.mid.BillMidLib.MURLClassLoader;
import com.bokesoft.myerp.mid.BillMidLib.MidInvokeFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import java.util.Base64;

public class TestSer implements Serializable{
	private static final long serialVersionUID = 1L;
	public static void main(String[] args){
		try{
			load();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	/**
	 * The trailing slash is required because file names are appended directly.
	 */
	private static String filePrefix="C:/myerpclassblob/";
	
	public static void load() throws Throwable{
		// Reads the file makeForm writes; the ".1.o" suffix must match there.
		BKForm form = (BKForm)MURLClassLoader.ds("com.bokesoft.myerp.mid.BillMidLib"+".1"+".o");
		System.out.println(form.getS());
		// Reads the file makeCloader writes; the ".0.o" suffix must match there.
		Object cl=MURLClassLoader.ds("com.bokesoft.myerp.mid.BillMidLib"+".0"+".o");
		System.out.println(cl);
	}
	
	public static void makeForm(){
		BKForm form=new BKForm();
		form.setS("123456");
		File objFile = new File(filePrefix+"com.bokesoft.myerp.mid.BillMidLib"+".1"+".o");
		MURLClassLoader.s(form, objFile);
	}
	
	public static void makeCloader(){
		// Created in a static method, so the anonymous loader holds no enclosing instance.
		final MURLClassLoader cloader =new MURLClassLoader(new URL[0]){
			private static final long serialVersionUID = 1L;
			String prefix = "com.bokesoft.myerp.mid.BillMidLib.";
			
			@Override
			public Class<?> loadClass(String name) throws ClassNotFoundException {
				// Only exact names accepted by inThis are defined here; everything else, nested
				// names such as prefix + "a$1" included, goes to MidInvokeFunction's loader.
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

			// Returns null if reading fails. For example, com.bokesoft.myerp.mid.BillMidLib.a
			// reads resource com.bokesoft.myerp.mid.BillMidLib.a.c, the name makeC writes.
			private byte[] getClassBytes(String clsName) {
				ByteArrayOutputStream out = null;
				byte[] rtnbytes = null;
				try {
					// The default charset is enough because Base64 text is ASCII.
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
		File objFile = new File(filePrefix+"com.bokesoft.myerp.mid.BillMidLib"+".0"+".o");
		MURLClassLoader.s(cloader, objFile);
	}
	public static void makeClass(){
		try{
			System.out.println(">make:"+filePrefix+"MidFunction");
			makeC(filePrefix+"MidFunction",filePrefix+"com.bokesoft.myerp.mid.BillMidLib."+"MidFunction"+".c");
			// Writes the same MidFunction and a-to-z names that inThis accepts.
			for(int i=97;i<123;i++){
				System.out.println(">make:"+filePrefix+(char)i);
				makeC(filePrefix+(char)i,filePrefix+"com.bokesoft.myerp.mid.BillMidLib."+(char)i+".c");
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * For example, clsName C:/myerpclassblob/a reads a.class there and writes its Base64 text to
	 * tar. Failures are printed, so makeClass continues with the next letter.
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
	 * Returns null for null input. The MIME encoder breaks lines every 76 characters, so decode
	 * with a MIME decoder, not java.util.Base64.getDecoder().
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
