/*
 * A small Swing window with three buttons that move a BKRowSet between a database table, XML text
 * and a file. Retrieve loads GP_OPERATOR over JDBC, deletes the first row and saves. Open parses
 * an XML file into the row set, filters it and prints it as XML and as rows. Save writes the
 * current row set to the current file. The rowSet and file fields are the state these actions
 * share, so Save writes whatever the last Retrieve or Open left there.
 */
package test;

import com.bokesoft.myerp.common.io.FileUtil;
import com.bokesoft.myerp.common.rowset.BKRowSet;
import com.bokesoft.myerp.common.rowset.RowSet2XML;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.RowSetMetaData;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

public class TestXML extends JFrame {

	private static final long serialVersionUID = 1L;

	TestXML(String title) {
		// Instance field initializers run right after super(title), so file, fileName and trans
		// already exist before any button is created.
		super(title);
		setSize(300, 100);

		// content pane
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		this.setContentPane(panel);

		// layout
		GridBagConstraints cons = new GridBagConstraints();
		cons.weightx = 100;
		cons.weighty = 100;

		/**
		 * Retrieve
		 */
		cons.gridx = 1;
		// One constraints object is reused, and only gridx changes, from 1 to 3. This places the
		// buttons side by side, and each add takes its own copy of the constraints.
		cons.gridy = 1;
		JButton btnRetrieve = new JButton("Retrieve");
		btnRetrieve.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Failures are caught here, so they print instead of escaping on the event thread.
				try {
					retrieveRowSet();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
		panel.add(btnRetrieve, cons);

		/**
		 * Open File
		 */
		cons.gridx = 2;
		cons.gridy = 1;
		JButton btnOpen = new JButton("Open");
		btnOpen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				openFile();
			}
		});
		panel.add(btnOpen, cons);

		/**
		 * Save File
		 */
		JButton btnSave = new JButton("Save");
		btnSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				saveFile();
			}
		});
		cons.gridx = 3;
		cons.gridy = 1;
		panel.add(btnSave, cons);

		// final stuff
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The frame is shown only after all three buttons have been added.
		this.setVisible(true);
	}

	/**
	 * Prints one line per row: its row number, its insert/delete/update flags, and each column as
	 * name=value. Deleted rows are included because show-deleted is switched on first. The method
	 * returns early if the metadata or the column count cannot be read.
	 */
	private void printRowSet(BKRowSet rs) {
		RowSetMetaData rsMeta = null;
		int nFieldCount;
		try {
			rsMeta = (RowSetMetaData) rs.getMetaData();
		} catch (SQLException se) {
			se.printStackTrace();
			return;
		}
		try {
			nFieldCount = rsMeta.getColumnCount();
		} catch (SQLException se) {
			se.printStackTrace();
			return;
		}
		
		try {
			rs.bkSetShowDeleted(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		try {
			boolean b = rs.bkFirst();
			// b records whether the last move landed on a row, and a row is printed only when it
			// did. The loop runs while the cursor is neither before the first row nor after the
			// last.
			while (!rs.bkIsAfterLast() && !rs.bkIsBeforeFirst()) {
				if (b) {
					System.out.println();
					System.out.print("row n=" + rs.getRow());
					if (rs.rowInserted())
						System.out.print(" Insert=" + rs.rowInserted());
					if (rs.rowDeleted())
						System.out.print(" Del=" + rs.rowDeleted());
					if (rs.rowUpdated())
						System.out.print(" Update=" + rs.rowUpdated());
					for (int j = 0; j < nFieldCount; j++) {
						System.out.print(" " + rsMeta.getColumnName(j + 1));
						System.out.print("=" + rs.bkGetObject(j + 1));
					}
				}
				b = rs.bkNext();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void retrieveRowSet() throws Throwable {
		String query = "select * from GP_OPERATOR";
		MBillContext context = TestContext.getContext();
		try {
			Connection con = context.getDBM().getConnection();
			Statement stat = con.createStatement();
			ResultSet rs = stat.executeQuery(query);
			// A new row set replaces any earlier one. It is filled from the live result set.
			rowSet = new BKRowSet();
			rowSet.populate(rs);
	
			System.out.println(rowSet.bkSize());
			
			// The first row is marked deleted, and saveFile then writes the row set, with this
			// pending delete, to the current file.
			rowSet.bkAbsolute(1);
			rowSet.bkDeleteRow();
			saveFile();
			System.out.println("Fill WebRowSet succussed.");
		} finally {
			context.close();
		}
	}

	/**
	 * The chooser is static, built lazily on first use, and shared by every frame.
	 */
	private static JFileChooser fc;

	private JFileChooser getFileChooser() {
		if (fc == null) {
			fc = new JFileChooser();
			fc.setFileSystemView(FileSystemView.getFileSystemView());
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					// Directories are accepted so the user can navigate into them, and a file is
					// accepted only if its name ends in lowercase ".xml".
					if (f.isDirectory() || f.getName().endsWith(".xml")) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					return ".xml";
				}
			});

		}
		return fc;
	}

	private void openFile() {
		String strXml = null;
		// file is reset to the default path each time. The dialog appears only when that file is
		// missing. If the dialog yields no file, the method returns.
		file = new File(fileName);
		if (!file.exists()) {
			getFileChooser().showOpenDialog(this);
			file = getFileChooser().getSelectedFile();
		}
		if (file == null) {
			return;
		}
		try {
			FileInputStream filein = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read. new String decodes it
			// with the platform default charset.
			int bytesAvailable = filein.available();
			byte[] bb = new byte[bytesAvailable];
			filein.read(bb);
			strXml = new String(bb);
			filein.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// If reading failed, strXml is still null when it is passed to the converter.
		rowSet = trans.XML2BKRowSet(strXml);
		try {
			// The filter keeps rows whose ID is greater than 2. The cursor goes to row 1 and
			// deleted rows are made visible before the set is converted back to XML and printed.
			rowSet.setFilter("(ID>2)");
			rowSet.bkAbsolute(1);
			rowSet.bkSetShowDeleted(true);
			String strResult = trans.BKRowSet2XML(rowSet);
			System.out.println(strResult);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		printRowSet(rowSet);
	}

	private void saveFile() {
		try {
			String strResult = trans.BKRowSet2XML(rowSet);
			System.out.println(strResult);
			// This writes to whatever file the last Open left, or to the default path if Open was
			// never used.
			FileUtil.String2File(strResult, file);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new TestXML("Test XML");
	}

	/**
	 * fileName must be declared before file, because file's initializer reads it.
	 */
	private String fileName = "c:\\1.xml";

	private File file = new File(fileName);
	private BKRowSet rowSet;

	private RowSet2XML trans = new RowSet2XML();

}
