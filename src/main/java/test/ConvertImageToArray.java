/*
 * Dumps a file's bytes as comma-separated signed decimal numbers into a text file named after it
 * with ".txt" appended; main runs this for six images.
 */
package test;

import com.bokesoft.myerp.common.io.FileUtil;

import java.io.File;
import java.io.IOException;

public class ConvertImageToArray {

	public void convert(String fileName) {
		try {
			File file = new File(fileName);
			
			byte[] bytes = FileUtil.readFile(file);
			
			java.io.FileOutputStream output = new java.io.FileOutputStream(fileName + ".txt");
			
			java.io.BufferedWriter bw = new java.io.BufferedWriter(new java.io.OutputStreamWriter(output,"8859_1"));
			
			for (int i=0;i<bytes.length;i++) {
				bw.write(new Byte(bytes[i]).toString() + ", ");
				if (i % 10 == 0 && i > 0) {
					bw.newLine();
				}
			}
			
			bw.flush();
			
			bw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		ConvertImageToArray convert = new ConvertImageToArray();
		convert.convert("D:\\images\\常规_右.jpg");
		convert.convert("D:\\images\\常规_左.jpg");
		convert.convert("D:\\images\\点击_右.jpg");
		convert.convert("D:\\images\\点击_左.jpg");
		convert.convert("D:\\images\\悬停_右.jpg");
		convert.convert("D:\\images\\悬停_左.jpg");
	}
}
