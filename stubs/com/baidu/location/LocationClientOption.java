package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient is given.
 * Only the address type changes what this stand-in reports.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	String prodName;
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" makes the fixes carry the address and the city. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
