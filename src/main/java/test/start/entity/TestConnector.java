package test.start.entity;

/** A Connector of yigo_server.xml: where the server listens. */
public class TestConnector {
	private String address;
	private int port;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
