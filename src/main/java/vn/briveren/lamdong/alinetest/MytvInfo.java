/*
 * Thirteen package-private String fields, StbIP and Port among them; no behaviour.
 */
package vn.briveren.lamdong.alinetest;

public class MytvInfo {
	String Account, ClientName, ClientAddress, Phone, ServicePackage, ServiceSpec;
	String Status, StbIP, StbCode, Ip, Port, VCID, LastLogin;
}
