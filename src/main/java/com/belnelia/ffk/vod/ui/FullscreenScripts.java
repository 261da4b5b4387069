/*
 * Picks a site's fullscreen button class name by matching substrings in the page URL, and builds a
 * javascript: URL that adds a click handler calling sk.playing() to the first element with that
 * class.
 */
package com.belnelia.ffk.vod.ui;

public class FullscreenScripts
{
	public static String buildFullscreenScript(String url)
	{
		// An unmatched URL returns the bare "javascript:" prefix, which runs no statements.
		String fullscreenScript = "javascript:";
		String fullscreenButtonId = FullscreenScripts.getFullscreenButtonId(url);
		if (fullscreenButtonId != null)
		{
			fullscreenScript = "javascript:document.getElementsByClassName('" + FullscreenScripts.getFullscreenButtonId(url) + "')[0].addEventListener('click',function(){sk.playing();return false;});";
		}
		return fullscreenScript;
	}

	public static String getFullscreenButtonId(String url)
	{
		String playButtonId = null;
		// The checks run in order and the first substring found wins; a null url throws from
		// contains.
		if (url.contains(".le."))
		{
			playButtonId = "hv_ico_screen";
		}
		else if (url.contains(".youku."))
		{
			playButtonId = "i_fscreen";
		}
		else if (url.contains(".bilibili."))
		{
			playButtonId = "icon-widescreen";
		}
		else if (url.contains(".qq."))
		{
			playButtonId = "tvp_fullscreen_button";
		}
		else if (url.contains(".acfun."))
		{
			playButtonId = "controller-btn-fullscreen";
		}
		else if (url.contains(".fun."))
		{
			playButtonId = "full-btn";
		}
		return playButtonId;
	}
}
