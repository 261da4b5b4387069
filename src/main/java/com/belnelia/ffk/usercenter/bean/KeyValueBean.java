/*
 * Plain mutable pair of a string key and a string value, both null until set.
 */
package com.belnelia.ffk.usercenter.bean;

/**
 * 类名：KeyValue类
 */
public class KeyValueBean
{
    private String key;
    private String value;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

}
