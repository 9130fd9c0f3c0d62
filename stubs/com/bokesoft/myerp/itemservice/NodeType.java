// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.itemservice;

public enum NodeType {
	BRANCH_WITH_CHILD, LEAF
}
