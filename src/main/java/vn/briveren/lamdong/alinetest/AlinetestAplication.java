package vn.briveren.lamdong.alinetest;

import android.app.Application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps the results of the last test for the life of the process. Each field starts as "" and
 * becomes null only if a setter is given null.
 */
public class AlinetestAplication extends Application {
	// ---ket qua do gan nhat, Testport ghi, Resetport doc
	private String Port = "", VnnAccount = "", MytvAccount = "", SerialNo = "";

	// The system property alinetest.server (http://host:port), when set, takes the place of
	// the scheme and host of a service URL.
	public static URL serviceUrl(String url) throws MalformedURLException {
		String server = System.getProperty("alinetest.server");
		URL serviceUrl = new URL(url);
		// The url is parsed even when no server is set, so a malformed url always throws.
		// getFile() keeps the path and query and drops any #fragment, so "/ws/a.asmx?op=B" is
		// appended unchanged after the server value.
		return server == null ? serviceUrl : new URL(server + serviceUrl.getFile());
	}

	public String getPort() {
		return Port;
	}

	public void setPort(String port) {
		this.Port = port;
	}

	public String getVnnAccount() {
		return VnnAccount;
	}

	public void setVnnAccount(String vnnAccount) {
		this.VnnAccount = vnnAccount;
	}

	public String getMytvAccount() {
		return MytvAccount;
	}

	public void setMytvAccount(String mytvAccount) {
		this.MytvAccount = mytvAccount;
	}

	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String serialNo) {
		this.SerialNo = serialNo;
	}
}
