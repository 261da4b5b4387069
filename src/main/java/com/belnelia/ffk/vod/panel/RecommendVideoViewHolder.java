package com.belnelia.ffk.vod.panel;


public class RecommendVideoViewHolder  {
}
