/*
 * Six package-private string fields, type through encrypt; even enable is text.
 */
package vn.briveren.lamdong.alinetest;

public class GnmsWifiInfo {
	String type, ssid, password, enable, authMode, encrypt;
}
