/*
 * Builds a JasperReports print from a colon-separated list of report designs, where the first name
 * is the main report and the rest are subreports, then previews it. getJasperPrintByName compiles
 * subreports to files, fills the main report over the context's database connection and returns it
 * serialized. getJasperPrint reads those bytes back into a JasperPrint.
 */
package test.api;

import com.bokesoft.myerp.common.RefParameter;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.mid.BKMSysBase.SysFileBank;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.print2.util.Print;
import com.bokesoft.myerp.print2.util.PrintInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import test.TestContext;

public class TestJasper {
	public static void main(String[] args) throws Throwable{
		test0();
	}
	private static void test0() throws Throwable{
		// Names are joined by colons, the separator split on below; only the first is filled and
		// printed, the others are compiled as subreports.
		String fileName = "主机发货动态表.jrxml:主机发货动态表1.jrxml:主机发货动态表2.jrxml:主机发货动态表3.jrxml:主机发货动态表4.jrxml";
		String sFilter = " 1=1 ";
		JasperPrint jp = getJasperPrint(fileName, sFilter);
		Print print = new Print();
		PrintInfo printInfo = print.getPrintInfo();
		printInfo.setFillEmptyPrint(true);
		printInfo.setInvisibleAsEmpty(true);
		print.prePrint(jp, null, null, "", false);
	}
	public static JasperPrint getJasperPrint(String fileName, String sFilter)
	throws Throwable{

		JasperPrint jp = null;
		byte[] buff = getJasperPrintByName(fileName, sFilter);
		ByteArrayInputStream bin = new ByteArrayInputStream(buff);
		ObjectInputStream in = new ObjectInputStream(bin);
		// The bytes were written by JRSaver through an ObjectOutputStream, so they are read back
		// through a matching ObjectInputStream and JRLoader.
		jp = (JasperPrint)JRLoader.loadObject(in);

		bin.close();
		in.close();

		return jp;
	}

	private static byte[] getJasperPrintByName(String fileName, String sFilter)
	throws Throwable{
		//1.创建Context连接: context
		RefParameter<String> configPath = new RefParameter<String>();
		// takeSPM places the configuration root in the reference holder; the print folder is
		// Module, SCM and print beneath it, ending with a separator so file names can be appended.
		SysFileBank.takeSPM(configPath);

		MBillContext context = TestContext.getContext();

		String filePath =  configPath.refValue + File.separator + "Module" + File.separator + "SCM" + File.separator + "print" + File.separator;
		String[] jrxmls = StringUtil.split(fileName, ":");
		byte[] bytes = null;
		// Running from the last name down to index 0 compiles each subreport to its .jasper file
		// before the main report, which gets SUBREPORT_DIR, is filled.
		for(int i=jrxmls.length-1; i>=0; i--){
			String mdfileName = filePath + jrxmls[i];
			//2.1 定义要传递给子报表的参数
			HashMap<Object, Object> map = new HashMap<>();
			// Each report gets the print folder as SUBREPORT_DIR and the filter as DATA_FILTER.
			map.put("SUBREPORT_DIR", filePath);
			map.put("DATA_FILTER", sFilter);

			//2.2 如果需要在打印指定子表的内容，则需要重新设置SQL
			//可以通过getText、setText、动态更改主表或者子表的SQL
			JasperDesign design = JRXmlLoader.load(mdfileName);

			//(如果需要在打印指定子表的内容)，获取查询语句、增加过滤条件、重新设置查询语句
			//注意：子表不能单独过滤，只有当主表"联动"过滤完成后，子表内容已经找到，才可以对子表进行"再次过滤"
			if(design.getQuery()!=null){
				String sql = design.getQuery().getText();

				// Text starting with select replaces the query (the check is case-sensitive), text
				// ending in and, or or where is appended after a space, and anything else after
				// where; with the filter " 1=1 " and a query select * from T, the result is select
				// * from T where  1=1 .
				if(!StringUtil.isBlankOrNull(sFilter)){
					JRDesignQuery query = new JRDesignQuery();
					if(sFilter.trim().startsWith("select")){
						query.setText(sFilter);
						System.out.println("1.   " + sFilter);
					}
					else if(sFilter.trim().endsWith(" and")||sFilter.trim().endsWith(" or")||sFilter.trim().endsWith(" where")){
						query.setText(sql + " " + sFilter);
						System.out.println("2.   " + sql + " " + sFilter);
					}
					else{
						query.setText(sql + " " + "where" + " " + sFilter);
						System.out.println("3.   " + sql + " " + "where" + " " + sFilter);
					}
					design.setQuery(query);
				}
			}

			//3、创建jasperReport报表，填充数据，打印预览
			if(i==0){
				//对于主表可以显示出来
				JasperReport jr = JasperCompileManager.compileReport(design);
				// Only index 0 is filled, using a connection from the context's database manager.
				JasperPrint jp = JasperFillManager.fillReport(jr, map, context.getDBM().getConnection());
				//下面将jp保存为二进制数据
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bout);
				JRSaver.saveObject(jp, out);
				bytes = bout.toByteArray();

				bout.close();
				out.close();

			}else{
				//子表直接进行编译，生成的编译文件在指定路径，做为参数传递给父报表
				String destFileName = filePath + jrxmls[i].substring(0, jrxmls[i].length()-6) + ".jasper";
				JasperCompileManager.compileReportToFile(design, destFileName);
			}
		}

		// bytes stays null for an empty list, since only index 0 sets it.
		return bytes;
	}
}
