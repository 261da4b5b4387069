package com.belnelia.ffk.view;


public class ShareDialog  {
}
