/*
 * Holds thirty-five package-private String fields and nothing else. Every value is kept as text,
 * optical powers and bit counts included, so any reader must parse numbers itself.
 */
package vn.briveren.lamdong.alinetest;

public class GponInfo {
	String Ip, Port, OnuID, OnuSerialNumber, OnuOperationState, OnuDistance,
		OnuDescription, OnuMac, OnuType, OnuHostName, OnuLastOnlineTime,
		OneLastOfflineTime, OnuPPPoEUserName, OnuPPPoEPassWord, OnuCurrentIP,
		OnuCurrentGateway, OnuPrimaryDNS, QualityAttenuationDown,
		QualityAttenuationUp, QualityBitDown, QualityBitUp,
		GPortDownStreamProfile, GPortUpStreamProfile, OnuRXOpticalPower,
		OnuTxOpticalPower, OltRXOpticalPower, OltTXOpticalPower,
		AttenuationDown, AttenuationUp, OnuTotalDownStreamBit,
		OnuTotalUpStreamBits, OnuDownStreamErrorBits, OnuUpStreamErrorBits,
		ErrorBitrateDown, ErrorBitrateUp;
}
