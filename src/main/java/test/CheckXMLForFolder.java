/*
 * A Swing tool that scans the XML files directly inside a chosen folder and reports every
 * attribute value matching a regular expression. The Check button runs checkFolder, which
 * validates the pattern, collects paths with getAllFileNames, sizes the progress bar to the file
 * count and starts a CheckFolderWorker through AsyncWorkExecutor. The worker parses each file and
 * walks its DOM. It never touches widgets directly: each status or output change is wrapped in a
 * CheckStatusUpdater or CheckWriteOutput and passed to BillFormUIUpdater, and those write to the
 * frame's shared label, progress bar and text area.
 */
package test;

import com.bokesoft.myerp.billui.multithread.AsyncWorkExecutor;
import com.bokesoft.myerp.billui.multithread.BillFormUIUpdater;
import com.bokesoft.myerp.billui.multithread.IThreadWork;
import com.bokesoft.myerp.core.App;
import com.bokesoft.myerp.exception.BKException;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckXMLForFolder extends JFrame {
	private static final long serialVersionUID = 1L;
	
	private JTextField textField = null;
	
	private JTextArea textArea = null;
	
	private JTextField textPattern = null;
	
	private JLabel labelStatus = null;
	
	private JProgressBar progressStatus = null;
	
	public CheckXMLForFolder(String title) {
		super(title);
		// Three columns, the first taking all spare width, and five rows: four fixed at 30 pixels
		// and a last one that grows, so the output area gets the remaining height.
		FormLayout layout = new FormLayout("fill:pref:grow,fill:pref:none,fill:pref:none",
				"fill:30px:none,fill:30px:none,fill:30px:none,fill:30px:none,fill:pref:grow");
		this.setLayout(layout);
		
		textPattern = new JTextField("pattern");
		this.add(textPattern,new CellConstraints(1,1,3,1));
		
		textField = new JTextField("");
		this.add(textField,new CellConstraints(1,2));
		
		JButton btnBrowse = new JButton("...");
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					JFileChooser fc = App.getStaticFileChooser(".xml", "XML files");
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fc.showOpenDialog(CheckXMLForFolder.this);
					if (result == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						String path = file.getAbsolutePath();
						// A chosen folder that does not exist leaves the path field empty, which
						// checkFolder then treats as nothing to scan.
						if (!file.exists()) {
							path = "";
						}
						textField.setText(path);
					}
				} catch (Throwable ex) {
					App.showErrorBox(ex);
				}
			}
		});
		this.add(btnBrowse,new CellConstraints(2,2));
		
		JButton btnCheck = new JButton("Check");
		btnCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkFolder();
			}
		});
		this.add(btnCheck,new CellConstraints(3,2));
		
		labelStatus = new JLabel("");
		this.add(labelStatus,new CellConstraints(1,3,3,1));
		
		progressStatus = new JProgressBar();
		this.add(progressStatus,new CellConstraints(1,4,3,1));
		
		textArea = new JTextArea();
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		this.add(scrollPane,new CellConstraints(1,5,3,1));
		
		this.setSize(500,320);
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setVisible(true);
	}
	
	/**
	 * Lists only the folder's direct children, not subfolders. It keeps files whose lower-cased
	 * name contains ".xml" anywhere, so both "A.XML" and "a.xml.bak" are kept. A path that is not
	 * a directory yields an empty list.
	 */
	private ArrayList<String> getAllFileNames(String strFolder) {
		ArrayList<String> filesName = new ArrayList<String>();
		
		File folderFile = new File(strFolder);
		if (folderFile != null && folderFile.isDirectory()) {
			File[] files = folderFile.listFiles();
		
			File f = null;
			String name = "";
			for (int i=0,length=files.length;i<length;i++) {
				f = files[i];
				if (f.isFile()) {
					name = f.getName();
					name = name.toLowerCase();
					if (name.indexOf(".xml") >= 0) {
						filesName.add(f.getAbsolutePath());
					}
				}
			}
		}
		return filesName;
	}
	
	class CheckStatusUpdater implements IThreadWork {

		private String _statusMemo = "";
		private int _curPos;
		
		public CheckStatusUpdater(String statusMemo,int curPos) {
			this._statusMemo = statusMemo;
			this._curPos = curPos;
		}
		
		public void doJob() throws Throwable {
			labelStatus.setText(this._statusMemo);
			progressStatus.setValue(this._curPos);
		}
		
	}
	class CheckWriteOutput implements IThreadWork {

		private String _content = "";
		
		public CheckWriteOutput(String content) {
			this._content = content;
		}
		
		public void doJob() throws Throwable {
			textArea.append(this._content + "\n");
		}
		
	}
	class CheckFolderWorker implements IThreadWork {
		private ArrayList<String> _fileNames = null;
		private Pattern _parser = null;
		private String _pattern = "";
		
		public CheckFolderWorker(String pattern,ArrayList<String> fileNames) {
			this._fileNames = fileNames;
			this._pattern = pattern;
			this._parser = Pattern.compile(this._pattern);
		}
		
		public void doJob() throws Throwable {
			int fileCount = this._fileNames.size();
			String fileName = null;
			for (int i=0;i<fileCount;i++) {
				fileName = this._fileNames.get(i);
				
				// Progress is i + 1 both before and after each file, so with 3 files the bar reads
				// 1, 1, 2, 2, 3, 3 and ends exactly at the maximum set in checkFolder.
				BillFormUIUpdater updater = new BillFormUIUpdater(new CheckStatusUpdater("begin checking the file:" + fileName, i + 1));
				updater.update(true);
				
				checkOneFile(fileName);
				
				updater = new BillFormUIUpdater(new CheckStatusUpdater("finished checking the file:" + fileName, i + 1));
				updater.update(true);
			}
		}
		
		private void checkOneFile(String fileName) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null;
			try {
				// do not resolve external entities of the checked files
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw BKException.dealEx(e);
			}
			Document doc = null;
			try {
				doc = builder.parse(fileName);
			} catch (org.xml.sax.SAXException e) {
				// A file that is not well-formed is only logged; doc stays null, the method
				// returns and the loop moves on to the next file.
				e.printStackTrace();
			} catch (Throwable e) {
				// Any other failure, such as an unreadable file, is rethrown out of doJob, so the
				// remaining files are not checked.
				throw BKException.dealEx(e);
			}
			if (doc == null) {
				return;
			}
			
			Element root = doc.getDocumentElement();
			
			traversalElement(root);
		}
		
		private void traversalElement(Node node) {
			// Only element nodes have attributes; text, comment and other nodes return null here
			// and are only descended into.
			NamedNodeMap attrs = node.getAttributes();
			if (attrs != null) {
				Matcher matchers = null;
				String output = "";
				int length = attrs.getLength();
				Node attrNode = null;
				for (int i=0;i<length;i++) {
					attrNode = attrs.item(i);
					matchers = this._parser.matcher(attrNode.getNodeValue());
					output = "";
					// Collects every match in the value, each prefixed by a space; with pattern
					// \d+ and width="10x20" the output becomes " 10 20". Only attribute values are
					// searched, never text content.
					while (matchers.find()) {
						output += " " + matchers.group();
					}
					if (!output.isEmpty()) {
						output = "find matches at " + attrNode.getNodeName() + "," + attrNode.getNodeValue() + " >>>>>>>>>>>>>" + output;
						BillFormUIUpdater updater = new BillFormUIUpdater(new CheckWriteOutput(output));
						try {
							updater.update(true);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			// Recursion visits every node under the root depth-first, so stack depth grows with
			// the document's nesting depth.
			NodeList children = node.getChildNodes();
			if (children != null) {
				Node child = null;
				for (int i=0,childLength=children.getLength();i<childLength;i++) {
					child = children.item(i);
					traversalElement(child);
				}
			}
		}
	}
	private void checkFolder() {
		String pattern = this.textPattern.getText();
		
		String folderPath = this.textField.getText();
		
		try {
			// Compiled only to validate the text; an invalid expression stops here with a status
			// message and leaves the previous output in place.
			Pattern.compile(pattern);
		} catch (Exception e) {
			this.labelStatus.setText("Wrong regular expression...........");
			return;
		}
		
		// Output is cleared before the empty check, so an empty pattern (which compiles fine) or
		// an empty folder path clears the area and starts nothing.
		this.textArea.setText("");
		
		if (!pattern.isEmpty() && !folderPath.isEmpty()) {
			ArrayList<String> fileNames = this.getAllFileNames(folderPath);
			// The maximum equals the file count, which matches the last position the worker
			// reports; with no XML files it is 0 and the worker's loop does nothing.
			this.progressStatus.setMinimum(0);
			this.progressStatus.setMaximum(fileNames.size());
			
			AsyncWorkExecutor exec = new AsyncWorkExecutor(new CheckFolderWorker(pattern,fileNames));
			exec.start();
		}
	}
	public static void main(String[] args) {
		new CheckXMLForFolder("Test and check folder");
	}
}
