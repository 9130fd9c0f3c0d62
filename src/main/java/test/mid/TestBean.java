package test.mid;

/** A bean with one value, to show that a callee's change to it is seen by the caller. */
public class TestBean {
	private int value;

	public TestBean(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
