/*
 * Carries one event between parts of the app as an integer code plus an optional payload of any
 * type. The constants group codes by feature in numeric bands: 1xxx connection, 2xxx screen,
 * player and sharing, 3xxx quick apps, 4xxx movies, 5xxx casting (with 5001 listed among the movie
 * codes), 6xxx live TV, 7xxx main screen, 8xxx user, 9xxx configuration and 100xx image model. The
 * code is all that tells messages apart, so each new constant needs a value that no other constant
 * uses.
 */
package com.belnelia.ffk.utils;

/**
 * 事件消息,各业务使用各自的编码段
 */
public class EventMessage {
    //屏幕方向
    public static final int CODE_2001 = 2001;    //屏幕方向变化

    //全局播放器
    public static final int CODE_2002 = 2002;   //播放或暂停
    public static final int CODE_2003 = 2003;   //视频播放结束

    //分享结果
    public static final int CODE_2005 = 2005;   //分享结果
    public static final int CODE_2006 = 2006;   //分享弹出框
    public static final int CODE_2007 = 2007;   //流量监控弹出推送


    //连接变化
    public static final int CODE_1001 = 1001;   //连接变化

    //快应用
    public static final int CODE_3001 = 3001;   //图标创建完成
    public static final int CODE_3002 = 3002;   //应用列表展示
    public static final int CODE_3003 = 3003;   //应用安装成功
    public static final int CODE_3004 = 3004;   //应用更新成功
    public static final int CODE_3005 = 3005;   //应用更新资源出错
    public static final int CODE_3006 = 3006;   //安装应用前更新应用列表
    public static final int CODE_3010 = 3010;   //创建更新快应用对话框
    public static final int CODE_3011 = 3011;   //切换用户
    public static final int CODE_3013 = 3013;   //取消应用下载 刷新应用列表页面
    public static final int CODE_3014 = 3014;   //刷新应用列表页面上的数据有变化
    public static final int CODE_3015 = 3015;   //屏幕滚动
    public static final int CODE_3016 = 3016;   //尺寸大小变化
    /**
     * These two five-digit values add 1 and 2 to 3017 and do not clash with any four-digit code
     * here.
     */
    public static final int CODE_30171 = 30171;   //刷新常用应用数据
    public static final int CODE_30172 = 30172;   //刷新除当前查看一级category应用数据,然后二级,三级...
    public static final int CODE_3018 = 3018;     //完成appManager初始化后刷新收藏夹
    public static final int CODE_3019 = 3019;     //快应用收藏列表界面状态变化
    public static final int CODE_3020 = 3020;     //快应用搜索界面状态变化
    public static final int CODE_3021 = 3021;     //收藏快应用数据变化
    public static final int CODE_3022 = 3022;     //搜索快应用数据变化
    public static final int CODE_3023 = 3023;     //切换用户成功生成图标
    public static final int CODE_3024 = 3024;     //成功登陆暂时收藏数据迁移网络

    //电影
    public static final int CODE_4001 = 4001;   //影院
    public static final int CODE_4002 = 4002;   //搜索
    public static final int CODE_4003 = 4003;   //详细页面
    public static final int CODE_4004 = 4004;   //历史记录
    public static final int CODE_4005 = 4005;   //海报封面点击跳转到Category页面
    public static final int CODE_4006 = 4006;   //影视界面状态变化
    public static final int CODE_4007 = 4007;   //刷新解锁dialog 如果是多集的是否要直接播放当前要播放的节目
    public static final int CODE_4008 = 4008;   //刷新登陆弹框
    public static final int CODE_5001 = 5001;   //刷新收藏
    public static final int CODE_4009 = 4009;   //需要重新请求头部海报数据，然后需要恢复自动滚动；
    public static final int CODE_4010 = 4010;

    //投屏
    public static final int CODE_5002 = 5002;   //投屏按钮
    public static final int CODE_5003 = 5003;   //刷新投屏界面数据
    public static final int CODE_5004 = 5004;   //清除历史记录

    //电视直播
    public static final int CODE_6000 = 6000;   //播放器提供的全屏事件
    public static final int CODE_6001 = 6001;   //播放href需要定位上个event的index
    public static final int CODE_6003 = 6003;   //动播放器提供的进入历史历史回顾
    public static final int CODE_6004 = 6004;   //动播放器提供的退出历史历史回顾

    //主界面
    public static final int CODE_7001 = 7001;   //TabBar设置
    public static final int CODE_7002 = 7002;   //更新TabBar
    public static final int CODE_7004 = 7004;   //分享渠道结果事件
    public static final int CODE_7005 = 7005;   //手机号码登陆或者验证码登录
    public static final int CODE_7006 = 7006;   //弱联网成功与失败
    public static final int CODE_7007 = 7007;   //切换用户成功
    public static final int CODE_7008 = 7008;   //取消或者重新绑定成功
    public static final int CODE_7009 = 7009;   //自定义dialog点击确定或者取消
    public static final int CODE_7010 = 7010;   //网请求登陆接口报错
    public static final int CODE_7011 = 7011;   //网络请求登出接口报错
    public static final int CODE_7012 = 7012;   //有未读消息
    public static final int CODE_7013 = 7013;   //删除消息
    public static final int CODE_7014 = 7014;   //切换用户成功

    //user
    public static final int CODE_8002 = 8002;   //系统消息
    public static final int CODE_8004 = 8004;   //手机不匹配
    public static final int CODE_8005 = 8005;   //network
    public static final int CODE_8006 = 8006;   //user center
    //配置信息
    public static final int CODE_9000 = 9000;   //配置信息
    public static final int CODE_9001 = 9001;   // 配置contactUs
    public static final int CODE_9002 = 9002;   // 配置help
    public static final int CODE_9003 = 9003;   //统一的对話框
    public static final int CODE_9004 = 9004;   //更新dialog
    public static final int CODE_9005 = 9005;   //解除dialog

    //图Model
    public static final int CODE_10001 = 10001;  // 配置图片到已加载对象 ,画廊Model是configuration对象
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10010 = 10010;
    public static final int CODE_10011 = 10011;

    /**
     * The only field that identifies the event; it can still be changed after construction through
     * setCode.
     */
    private int code;
    /**
     * Its type is not checked here, so a receiver has to know which type goes with each code.
     */
    private Object payload;


    /**
     * Leaves the payload null, so getPayload returns null for events that carry no data.
     */
    public EventMessage(int code) {
        this.code = code;
        this.payload = null;
    }

    /**
     * A null payload here gives the same result as the one-argument constructor.
     */
    public EventMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Replaces only the payload; the code stays as it was.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changing the code changes which event the same object represents, and the payload stays as
     * it was.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
