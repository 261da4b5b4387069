package com.belnelia.transport.iepg.response;

/**
 * 频道列表回调中的一项
 */
public class ChannelEntry {
}
