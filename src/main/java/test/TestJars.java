/*
 * Checks two text listings read from fixed directories. test1 reads a jar list, cuts a fixed
 * option prefix off each line and reports names with no matching file in the same directory. test2
 * prints the classpath lines of a project descriptor. Both load the lines into a sorted set first,
 * so duplicate lines collapse and output comes in lexical order. main runs test1 then test2, and
 * an exception in test1 stops test2 from running.
 */
package test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class TestJars {
	
	public static void main(String[] args) throws Throwable {
		test1();
		test2();
	}
	
	static void test1() throws Throwable {
		File df = new File("E:\\eclipse_workspace_bk\\yigo_deploy\\lib");
		// The comparator is plain String ordering, so the set behaves as a natural-order TreeSet.
		TreeSet<String> l = new TreeSet<String>(new Comparator<String>(){
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		File f2 = new File(df + File.separator + "jar.list.txt");
		FileReader bf = new FileReader(f2);
		BufferedReader br = new BufferedReader(bf);
		String s = null;
		while ((s = br.readLine()) != null) {
			l.add(s);
		}
		br.close();
		String p = "-libraryjar ../lib/";
		// The prefix is 19 characters long, and each line is cut at that position without checking
		// that it starts with the prefix. For example, "-libraryjar ../lib/a.jar" becomes "a.jar",
		// which is then looked up in the directory.
		int s1 = p.length();
		for (Iterator<String> iter = l.iterator(); iter.hasNext(); ) {
			String fn = iter.next();
			System.out.println(fn);
			// Lines of 19 characters or fewer, including empty ones, are printed but not checked.
			if (fn.length() <= s1) continue;
			fn = fn.substring(s1);
			File df1 = new File(df + File.separator + fn);
			if (!df1.exists()) System.err.println(df1 + " not exists");
		}
		System.out.println();
	}
	
	static void test2() throws Throwable {
		File df = new File("E:\\eclipse_workspace_bk\\yigo_myscm\\YIGO\\trunk\\trunk_1");
		TreeSet<String> l = new TreeSet<String>(new Comparator<String>(){
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		File f2 = new File(df + File.separator + ".classpath");
		FileReader bf = new FileReader(f2);
		BufferedReader br = new BufferedReader(bf);
		String s = null;
		while ((s = br.readLine()) != null) {
			l.add(s);
		}
		br.close();
		for (Iterator<String> iter = l.iterator(); iter.hasNext(); ) {
			String fn = iter.next();
			// Only lines that contain "classpathentry" and do not contain "@deprecated" are
			// printed.
			if (fn.indexOf("@deprecated") >= 0 || fn.indexOf("classpathentry") < 0) {
				continue;
			}
			System.out.println(fn);
		}
	}

}
