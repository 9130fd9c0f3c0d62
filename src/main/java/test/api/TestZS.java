package test.api;

import com.bokesoft.myerp.common.io.FileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestZS
{
	public static void main(String[] args) throws IOException
	{
		System.out.println(S());
	}

	public static String S() throws IOException
	{
		// Index 1 of the stack trace is the frame that called S; index 0 would be S itself.
		StackTraceElement element = new RuntimeException().getStackTrace()[1];
		File file = new File("E:\\eclipse_workspace\\map\\source\\test\\test\\api\\TestZS.java");
		InputStream in = new ByteArrayInputStream(FileUtil.readFile(file));
		String s = convertStreamToString(in, element.getLineNumber());
		int end = s.indexOf("*/") < 0 ? s.length() : s.indexOf("*/");
		return s.substring(s.indexOf("/*") + 2, end);
	}

	/**
	 * 读取文件流中指定行号的下一行
	 * 
	 * @param is 文件流
	 * @param lineNum 行号，从1开始
	 * @return 第 lineNum 行之后那一行的内容，该行不存在时返回空字符串
	 */
	public static String convertStreamToString(InputStream is, int lineNum)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			for (int count = 0; (line = reader.readLine()) != null;)
			{
				// count is compared before it is incremented, so count == lineNum first holds on
				// line lineNum + 1. It can hold only once, yet reading still continues to the end
				// of the stream.
				if (count++ == lineNum)
				{
					sb.append(line + "\n");
				}
			}
		}
		catch (IOException e)
		{
			// On a read error the trace is printed and whatever was collected so far is returned.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
