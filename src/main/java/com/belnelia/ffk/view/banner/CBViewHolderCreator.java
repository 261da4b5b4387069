package com.belnelia.ffk.view.banner;


public interface CBViewHolderCreator  {
}
