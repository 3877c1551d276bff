/*
 * Eighteen package-private String fields, octet counters and powers included, all kept as text; no
 * methods.
 */
package vn.briveren.lamdong.alinetest;

public class SL2Info {
	String Ip, Port, IfDescr, Status, Mac, PortTime, Temperature, Voltage,
		Bias_Current, DownRateQuality, UpRateQuality, IfSpeed, TxPower, RxPower,
		DownOctets, UpOctets, DownErrorOctets, UpErrorOctets;
}
