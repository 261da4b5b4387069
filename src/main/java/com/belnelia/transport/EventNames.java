/*
 * Holds string keys for named events, grouped as screens (activities and fragments) and as user
 * actions such as push-to-TV, collect, download, install and button clicks. Fields declared in an
 * interface are implicitly public, static and final, so each is a compile-time constant that
 * callers can reference directly or use unqualified by implementing the interface.
 */
package com.belnelia.transport;

public interface EventNames
{
    String vodDetailActivityPushOnTV = "VodDetailActivityPushOnTV";

    String catalogFragmentPushOnTV = "CatalogFragmentPushOnTV";

    String appVersionCode = "AppVersionCode";

    String allAppFragment = "AllAppFragment";

    String allChannelFragment = "AllChannelFragment";

    String appMainActivity = "AppMainActivity";

    String channelFragment = "ChannelFragment";

    String discoveryActivity = "DiscoveryActivity";

    String favoriteFragment = "FavoriteFragment";

    /**
     * This value upper-cases the whole KDK prefix, and the tvDetails keys do the same with TV, so
     * a value is not always the field name with its first letter raised; match on the value
     * itself.
     */
    String kdkMyAppFragment = "KDKMyAppFragment";

    String liveActivity = "LiveActivity";

    String myAppFragment = "MyAppFragment";

    String programFragment = "ProgramFragment";

    String selfActivity = "SelfActivity";

    String topChannelActivity = "TopChannelActivity";

    String vodActivity = "VodActivity";

    String recommendPageFragment = "RecommendPageFragment";

    String catalogFragment = "CatalogFragment";

    String tvDetailsActivity = "TVDetailsActivity";

    String myAppFragmentOnItemClick = "MyAppFragmentOnItemClick";

    String firRightImageViewOnClick = "FirRightImageViewOnClick";

    String liveActivityPushOnTV = "LiveActivityPushOnTV";

    String tvDetailsActivityPushOnTV = "TVDetailsActivityPushOnTV";

    String tvDetailsActivityCollect = "TVDetailsActivityCollect";

    String gameFragmentDownloadApp = "GameFragmentDownloadApp";

    String appDetailActivityDownloadApp = "AppDetailActivityDownloadApp";

    String gameFragmentInstallApp = "GameFragmentInstallApp";

    String vodDetailActivity = "VodDetailActivity";

    String filtrateButtonOnClick = "FiltrateButtonOnClick";

}
