// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.rfc;

/** A remote function call: an expression and its parameters. */
public class Rfc {
	private final Para exp;
	private final Paras paras;

	public Rfc(Para exp, Paras paras) {
		this.exp = exp;
		this.paras = paras;
	}

	public Para getExp() {
		return exp;
	}

	public Paras getParas() {
		return paras;
	}
}
