package com.belnelia.ffk.live.panel;


public class ShowTipsBuilder  {
}
