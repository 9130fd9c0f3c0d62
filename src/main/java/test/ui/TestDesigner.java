/*
 * Starts the designer by handing the command-line arguments unchanged to DesignerEntry.main.
 */
package test.ui;

import com.bokesoft.myerp.uicontroldesign.DesignerEntry;

public class TestDesigner {

	public static void main(String[] args) {
		DesignerEntry.main(args);
	}

}
