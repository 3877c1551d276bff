/*
 * Groups port line readings, such as attenuation, speed, Snr and octet counters, as
 * package-private strings that are not parsed into numbers.
 */
package vn.briveren.lamdong.alinetest;

public class xDSLInfo {
	String Port, Status, ErrorRate, SetProfile, MTBR_ONLINE, Cpe, Mac, IP, Cable,
		PortTime, UpAttenuation, DownAttenuation, UpSpeed, DownSpeed,
		MaxUpSpeed, MaxDownSpeed, UpSnr, DownSnr, UpQuality, DownQuality,
		UpErrorOctets, DownErrorOctets, UpOctets, DownOctets,
		TxPowerUp, TxPowerDown, Cd_FailInits_Count, Cd_ReInits_Count,
		Cd_Time_Second_Us, Cd_Time_Second_Ds;
}
