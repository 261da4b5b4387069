package com.elvatro.stbadapte.sk.tvengine.protocol;

/**
 * 电视端SDK协议的查询状态
 */
public class ProtocolState {
	/** 0：电视端还未应答遥控能力查询；1：已应答 */
	public static int state = 0;
	/** 电视端应答的遥控能力，非0表示可遥控 */
	public static int remoteControlState = 0;
}
