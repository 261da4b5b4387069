/*
 * Enumerates the user-center endpoints under /usercenter. They cover back-end account binding,
 * login and SMS codes, box binding, profile edits, favorites and bookmarks, feedback, and the
 * /usercenter/resource community features for film requests, comments, likes and pursuits. Each
 * constant fixes a path and a description, and getValue returns the path. Constants are not
 * declared in strict groups, so related endpoints can sit apart.
 */
package com.belnelia.transport.url;

/**
 * 用户中心接口地址（拼在该服务基础地址之后的路径）
 */
public enum RequestUserCenterUrls {

    /**
     * The three OPEN constants bind, list and unbind back-end accounts, with USER_INFO placed
     * between them.
     */
    USER_BINDOPEN("/usercenter/bindOpenAccount", "后台账号绑定"),
    USER_INFO("/usercenter/getUserInfo", "获取用户信息"),
    USER_LISTOPEN("/usercenter/listOpenAccounts", "列出后台账号"),
    USER_UNBINDOPEN("/usercenter/unbindOpenAccount", "解绑后台账号"),
    /**
     * Password login; USER_LOGINBYPHONE is the phone-code alternative.
     */
    USER_LOGIN("/usercenter/loginByPassword", "登录"),
    USER_LOGINBYPHONE("/usercenter/loginByPhone", "手机验证码登录"),
    /**
     * Sending an SMS code and verifying it are separate endpoints, this one and
     * USER_VERIFYSMSACTCODE.
     */
    USER_GETSMSACTCODE("/usercenter/sendSmsCode", "获取短信验证码"),
    USER_PHONEEXIST("/usercenter/checkPhoneExist", "检查手机号是否已注册"),
    USER_VERIFYSMSACTCODE("/usercenter/verifySmsCode", "校验短信验证码"),
    USER_BINDDEVICE("/usercenter/bindBox", "绑定机顶盒"),
    USER_BINDLIST("/usercenter/listBoundBoxes", "机顶盒绑定列表"),
    USER_UPLOADHEADPIC("/usercenter/uploadHeadPic", "上传头像"),
    USER_REGISTER("/usercenter/register", "注册"),
    USER_PASSWORDFIND("/usercenter/findPassword", "找回密码"),
    USER_INITPASSWORD("/usercenter/initPassword", "设置密码"),
    USER_MODIFY("/usercenter/modifyProfile", "修改用户信息"),
    USER_MODIFYPHONE("/usercenter/modifyPhone", "修改手机号"),
    USER_MODIFYNAME("/usercenter/modifyName", "修改用户名"),
    /**
     * Favorite and bookmark constants interleave from here. Create, top and delete exist for both,
     * but only bookmarks have a cancel-top endpoint and a detail endpoint, and only favorites have
     * an is-favorite check.
     */
    USER_FAVORITE_CREATE("/usercenter/createFavorite", "添加收藏"),
    USER_TOP_BOOKMARK("/usercenter/topBookmark", "置顶书签"),
    USER_CANCEL_TOP_BOOKMARK("/usercenter/cancelTopBookmark", "取消置顶书签"),
    USER_DELETE_BOOKMARK("/usercenter/deleteBookmark", "删除书签"),
    USER_FAVORITE_DELETE("/usercenter/deleteFavorite", "删除收藏"),
    USER_TOP_FAVORITE("/usercenter/topFavorite", "置顶收藏"),
    USER_CREATE_BOOKMARK("/usercenter/createBookmark", "添加书签"),
    USER_GET_BOOKMARKS_LIST("/usercenter/listBookmarks", "获取书签列表"),
    USER_GET_BOOKMARK_DETAIL("/usercenter/getBookmarkDetail", "获取书签详情"),
    USER_FAVORITE_WHETHER("/usercenter/isFavorite", "是否已收藏"),
    USER_FAVORITE_LIST("/usercenter/listFavorites", "获取收藏列表"),
    USER_GET_LONGRUL("/usercenter/getLongUrl", "获取长链接"),
    TWEET_FEEDBACK("/usercenter/feedback", "意见反馈"),
    /**
     * Paths from here nest one level deeper, under /usercenter/resource, and cover comments,
     * resources, likes, pursuits, messages, replies and film requests.
     */
    USER_RESOURCE_COMMENT("/usercenter/resource/postComment", "发表评论"),
    USER_RESOURCE_LISTCOMMENT("/usercenter/resource/listComments", "获取评论列表"),
    USER_RESOURCE_POST("/usercenter/resource/publish", "发布资源"),
    USER_RESOURCE_REPORT("/usercenter/resource/report", "举报资源"),
    USER_RESOURCE_LIST("/usercenter/resource/getList", "获取资源列表"),
    USER_RESOURCE_GETUPDATETIME("/usercenter/resource/getUpdateTime", "获取资源更新时间"),
    /**
     * Like and pursue each have a matching delete constant rather than a toggle.
     */
    USER_RESOURCE_LIKE("/usercenter/resource/like", "点赞"),
    USER_RESOURCE_DELETELIKE("/usercenter/resource/deleteLike", "取消点赞"),
    USER_RESOURCE_PURSUIT("/usercenter/resource/pursue", "追剧"),
    USER_RESOURCE_LISTPURSUIT("/usercenter/resource/listPursuits", "获取追剧列表"),
    USER_RESOURCE_DELETEPURSUIT("/usercenter/resource/deletePursuit", "取消追剧"),
    USER_RESOURCE_DETAILUSERACTION("/usercenter/resource/getUserAction", "获取用户对资源的操作"),
    USER_RESOURCE_LISTMESSAGE("/usercenter/resource/listMessages", "获取消息列表"),
    USER_RESOURCE_DETAIL("/usercenter/resource/getDetail", "获取资源详情"),
    USER_RESOURCE_COMMENTDETAIL("/usercenter/resource/getCommentDetail", "获取评论详情"),
    USER_RESOURCE_LIST_REPLY("/usercenter/resource/listReplies", "获取回复列表"),
    USER_RESOURCE_LIST_MINE("/usercenter/resource/listMine", "获取我的求片列表"),
    USER_RESOURCE_LIST_MY_COMMENT("/usercenter/resource/listMyComments", "获取我的回答列表"),
    USER_RESOURCE_TOP_COMMENT("/usercenter/resource/topComment", "推荐回答"),
    USER_RESOURCE_CREATE("/usercenter/resource/create", "发布求片"),
    /**
     * Sits among the resource constants, but its path is directly under /usercenter, not
     * /usercenter/resource.
     */
    DEVICE_LOG_REPORT("/usercenter/reportDeviceLog", "上报设备日志"),
    RESOURCE_DELETE_COMMENT("/usercenter/resource/deleteComment", "删除评论");

    /**
     * Final fields set by the constructor, so each path is fixed per constant. Reordering
     * constants changes only the results of ordinal() and values().
     */
    private final String value;

    private final String desc;

    RequestUserCenterUrls(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
