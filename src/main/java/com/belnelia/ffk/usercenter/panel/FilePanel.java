package com.belnelia.ffk.usercenter.panel;


public class FilePanel  {
}
