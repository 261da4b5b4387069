package com.belnelia.ffk.player;


public class VideoInfo  {
}
