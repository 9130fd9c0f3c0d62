/*
 * Starts DesignerEntry, passing the command-line arguments through unchanged.
 */
package test;

import com.bokesoft.myerp.uicontroldesign.DesignerEntry;

public class StartDesignerEntry {
	public static void main(String[] args) {
		DesignerEntry.main(args);
	}
}
