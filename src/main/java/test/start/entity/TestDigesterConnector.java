/*
 * Reads the Connector elements of a server XML file into a list with Apache Commons Digester.
 * digester() pushes this object as the stack root. Each Server/Service/Connector element becomes a
 * TestConnector, gets its XML attributes as properties, and is handed to addConn. parse then
 * returns that same root, now filled.
 */
package test.start.entity;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;

public class TestDigesterConnector {

	public List<TestConnector> getList() {
		return list;
	}

	public void setList(List<TestConnector> list) {
		this.list = list;
	}
	private List<TestConnector> list = new ArrayList<TestConnector>();
	public TestDigesterConnector digester() throws Throwable{	
    	Digester digester = new Digester();
		digester.push(this);	
		digester.addObjectCreate("Server/Service/Connector", TestConnector.class);
		digester.addSetProperties("Server/Service/Connector");
		digester.addSetNext("Server/Service/Connector", "addConn");	
	    // The property value or its separator-prefixed default is made relative to the server path
	    // only when that path is not blank or null.
	    String xmlFileName =	
				SharedBundle.getProperties("server.serverxml", File.separator + "yigo_server.xml");	
        String yigoServerPath = SharedBundle.getServerPath();		
		if(!StringUtil.isBlankOrNull(yigoServerPath)){
			xmlFileName = yigoServerPath + File.separator + xmlFileName;		
		}		
		return (TestDigesterConnector) digester
				.parse(new File(xmlFileName));		
	}
	public void addConn(TestConnector tc){
		list.add(tc);
	}
}
