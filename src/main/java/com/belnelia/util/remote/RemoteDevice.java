/*
 * Holds one remote-control row of remote_device_list; RemoteDeviceDao fills it from cursors and
 * writes it back, storing choose as 0 or 1 and using type as the key for updates and deletes.
 */
package com.belnelia.util.remote;

/**
 * 
 * 遥控器实体类
 * 
 */
public class RemoteDevice {
	// 主键id
	private int id;
	// 遥控器的名字
	private String name;
	// 生产商
	private String manufacturer;
	// 遥控器的型号
	private int type;
	// 是否绑定(1 绑定 0 非绑定)
	private boolean choose;
    private String data1;
	
	public RemoteDevice() {
	}

	/**
	 * Leaves id at 0; id is only set when the DAO reads a stored row.
	 */
	public RemoteDevice(int type, String data1, boolean choose, String manufacturer, String name) {
		super();
		this.type = type;
		this.data1 = data1;
		this.choose = choose;
		this.manufacturer = manufacturer;
		this.name = name;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Omits id and data1.
		return "name:" + this.name + ",manufacturer" + this.manufacturer + ",type:" + this.type + "isChoose" + this.choose;
	}
}
