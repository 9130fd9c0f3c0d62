// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.rfc;

import java.util.Iterator;
import java.util.List;

public class Paras {
	private final List<Para> paras;

	public Paras(List<Para> paras) {
		this.paras = paras;
	}

	public Iterator<Para> iteratePara() {
		return paras.iterator();
	}
}
