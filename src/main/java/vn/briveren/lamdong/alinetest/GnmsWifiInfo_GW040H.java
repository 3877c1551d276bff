/*
 * Has the same six string fields as GnmsWifiInfo plus an int index; the two classes share no type.
 */
package vn.briveren.lamdong.alinetest;

public class GnmsWifiInfo_GW040H {
	String type, ssid, password, enable, authMode, encrypt;
	int index;
}
