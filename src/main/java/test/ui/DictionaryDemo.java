/*
 * Serves a fixed in-memory tree of eight items to the Dictionary framework. Root 0 has children 1,
 * 2 and 5; 2 has 3 and 4; 5 has 6 and 7; 7 has 8. Several lookups treat ID -1 as the root 0. The
 * codes, tLefts and tRights arrays are indexed by ID. They give each node a caption and nested-set
 * bounds consistent with that tree.
 */
package test.ui;

import com.bokesoft.myerp.common.EDictRecStatus;
import com.bokesoft.myerp.common.EnumItemMatchMask;
import com.bokesoft.myerp.common.IExpEvaluate;
import com.bokesoft.myerp.common.intf.IFilterData;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.itemservice.Dictionary;
import com.bokesoft.myerp.itemservice.IDictionaryMgr;
import com.bokesoft.myerp.itemservice.NodeType;

import javax.swing.Icon;

class DictionaryDemo extends Dictionary {
	DictionaryDemo(Env env,String sItemKey,String sWhereClause,IDictionaryMgr mgr)
	{
		super(env,sItemKey,sWhereClause,mgr,false);
	}

	public Icon getIcon(int id){ return null;}
	private String[] codes = { "", "01", "02", "03", "04", "05", "06", "07","08" };
	/**
	 * Nested-set bounds per ID: a node's descendants lie strictly inside its range, e.g. 5 spans
	 * 10..17 and holds 6 (11..12) and 7 (13..16), which holds 8 (14..15).
	 */
	private int[] tLefts={1,2,4,5,7,10,11,13,14};private int[] tRights={18,3,9,6,8,17,12,16,15};
    /**
     * Returns false only for IDs 2 and 5, the two branch children of the root.
     */
    public boolean checkID(int ID,IFilterData filter,EnumItemMatchMask mask) { return (ID!=2&&ID!=5); }
	/**
	 * The code is repeated for both halves, so curID 3 gives "03 03".
	 */
	public String getCaption() { if (curID == 0) return ""; else return codes[curID] + " " + codes[curID];}
	/**
	 * Zero or negative IDs give an empty caption; IDs above 8 index past codes and throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getItemCaption(int id,IExpEvaluate env) {
		if (id <= 0)
			return "";
		else
			return codes[id] + " " + codes[id] ;
	}
	public boolean haveTLeftTRight() { return true; }
	public String getItemCaption(int id,IFilterData filter,EnumItemMatchMask eMask,IExpEvaluate env){
		return getItemCaption(id,env);
	}
	private int curID = 0;
	/**
	 * -1 is stored as 0, the root, and the stored value is returned.
	 */
	public int setID(int ID){
		ID = (ID == -1) ? 0 : ID;
		curID=ID;return curID;
	}

	/**
	 * Leaves return an empty array, while IDs outside 0..8 return null.
	 */
	public Integer[] getChildren(int parent,IFilterData filter,EnumItemMatchMask mask) {
		parent = (parent == -1) ? 0 : parent;
		switch (parent) {
			case 0:
				return new Integer[] { 1, 2, 5 };
			case 1:
				return new Integer[] {};
			case 2:
				return new Integer[] { 3, 4 };
			case 3:
				return new Integer[] {};
			case 4:
				return new Integer[] {};
			case 5:
				return new Integer[] { 6, 7 };
			case 6:
				return new Integer[] {};
			case 7:
				return new Integer[] { 8 };
			case 8:
				return new Integer[] {};
			default:
				return null;
		}
	}

	public NodeType getNodeType(int ID) {
		ID = (ID == -1) ? 0 : ID;
		// Only 0, 2, 5 and 7 are branches; every other ID, including unknown ones, is reported as
		// a leaf.
		switch (ID) {
			case 0:
			case 2:
			case 5:
			case 7:
				return BRANCH_WITH_CHILD;
			default:
				return LEAF;
		}
	}
	public NodeType getNodeType() {
		return getNodeType(curID);
	}

	/**
	 * Each path starts with -1 for the root and ends with the item, e.g. 8 gives -1, 5, 7, 8.
	 */
	public Integer[] getRootToCur(int curID,IFilterData filter,EnumItemMatchMask mask) {
		curID = (curID == -1) ? 0 : curID;
		switch (curID) {
			case 0:
				return new Integer[] { -1 };
			case 1:
				return new Integer[] { -1, 1 };
			case 2:
				return new Integer[] { -1, 2 };
			case 3:
				return new Integer[] { -1, 2, 3 };
			case 4:
				return new Integer[] { -1, 2, 4 };
			case 5:
				return new Integer[] { -1, 5 };
			case 6:
				return new Integer[] { -1, 5, 6 };
			case 7:
				return new Integer[] { -1, 5, 7 };
			case 8:
				return new Integer[] { -1, 5, 7, 8 };
			default:
				return null;
		}
	}

	public EDictRecStatus getStatus(int ID) {
		return EDictRecStatus.edrsINUSE;
	}
	/**
	 * Only -1 is remapped; other negative IDs or IDs above 8 throw ArrayIndexOutOfBoundsException.
	 */
	public int getTLeft(int ID,IFilterData filter,EnumItemMatchMask mask) { return tLefts[(ID == -1) ? 0 : ID];}
	public int getTRight(int ID) { return tRights[(ID == -1) ? 0 : ID]; }
	public int locate(String sValue,String sPropKey,IFilterData filter,EnumItemMatchMask mask) { return -1;}
}
