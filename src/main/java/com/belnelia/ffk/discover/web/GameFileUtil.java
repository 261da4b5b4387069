package com.belnelia.ffk.discover.web;


public class GameFileUtil  {
}
