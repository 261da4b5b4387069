package com.belnelia.ffk.player;


public interface FullScreenListener  {
}
