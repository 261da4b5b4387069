package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * @apiNote 应用资源文件
 */
public class ResourceFile implements Serializable {
}
