package com.belnelia.ffk.player;


public class VideoPlayerFragment extends VideoFragment {
}
