/*
 * Holds account and service details as package-private strings, with no behaviour.
 */
package vn.briveren.lamdong.alinetest;

public class VNNInfo {
	String Port, ClientName, ClientAddress, Phone, VCID, Account, Password;
	String Ip, Bras, ServicePackage, Status, UsedDate, SystemId, ServiceSpec;
	String MegaAccType, PortVisa, Type;
}
