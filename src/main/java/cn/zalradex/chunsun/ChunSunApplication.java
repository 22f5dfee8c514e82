/*
 * Sets up process-wide services when the app starts. onCreate stores this object as a static
 * singleton, opens the private "rh_setting_config" preferences, registers with the WeChat SDK and
 * starts JPush. If a saved "SelfInfo" user JSON exists, Gson parses it, and setAlias sends the
 * user's phone as the push alias and their department as a tag. The class also holds WeChat login
 * state that other screens set and read, and it creates one shared HttpProxyCacheServer for video
 * caching on first request. The statics singleton and rh_setting_config are assigned only in
 * onCreate, so they are null before the Application has been created.
 */
package cn.zalradex.chunsun;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.jpush.TagAliasBean;
import cn.zalradex.chunsun.jpush.TagAliasOperatorHelper;
import cn.zalradex.chunsun.wxapi.WeChatUser;
import cn.jpush.android.api.JPushInterface;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.RichText;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.xutils.x;

/**
 * @dec Application
 */
public class ChunSunApplication extends Application {
    public static SharedPreferences rh_setting_config;


    private IWXAPI mWxApi;

    // 微信开发平台应用id
    public static final String WeiXin_APP_ID = "YOUR_WECHAT_APP_ID";

    // 微信开发平台应用的secret
    public static final String WeiXin_SECRET = "YOUR_WECHAT_APP_SECRET";


    private static final String FILE_NAME = "/chuwo/image";
    private static ChunSunApplication singleton;

    /**
     * Returns the instance saved in onCreate, or null if called before onCreate has run.
     */
    public static ChunSunApplication getInstance() {
        return singleton;
    }

    public ChunSunApplication getIntent() {
        return this;
    }

    public ChunSunApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;
        x.Ext.init(this);

        RichText.initCacheDir(this);

        // Static, so any class can read settings without a Context; the same file holds the
        // "SelfInfo" JSON that initPush reads.
        rh_setting_config = getSharedPreferences("rh_setting_config", MODE_PRIVATE);

       //注册微信
        registToWX(this);

        initPush();

    }

    //极光推送
    private void initPush() {
       JPushInterface.setDebugMode(true);
       JPushInterface.init(this);

        String UserStr = rh_setting_config.getString("SelfInfo", null);
        // A null or empty "SelfInfo" means no user is saved, so no alias or tag request is sent.
        if (UserStr == null || UserStr.length() == 0) {

        } else {
            Gson gson = new Gson();
            User user = gson.fromJson(UserStr, User.class);
            //设置极光推送别名
            setAlias(user);
        }
    }


    /**
     * Builds a single set request that carries both the alias (the phone) and one tag, "depts_"
     * plus the department id, so department 12 gives "depts_12". It then passes the request to the
     * helper under a new sequence number.
     */
    public void setAlias(User user) {
        //设置极光推送别名
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        // The counter is incremented before it is used, so each request gets a different number;
        // it starts at 1, so the first request sends 2.
        sequence++;
        String alias = user.getPhone();
        tagAliasBean.alias = alias;
        Set<String> sTags = new HashSet();
        //设置部门标签
        String departName = "depts_"+user.getDepartment_id();
        sTags.add(departName);
        tagAliasBean.tags = sTags;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), sequence, tagAliasBean);

    }

    public static int sequence = 1;



    /**
     * 微信信息
     */
    private WeChatUser weChatUser;

    public void setWeChatUser(WeChatUser wechatuser) {
        weChatUser = wechatuser;
    }

    public WeChatUser getWeChatUser() {
        return weChatUser;
    }
    // 微信登录 是否绑定还是登录中
    private boolean isWeChatBindOrLogin = false;

    public void setIsWeChatBindOrLogin(boolean ing) {
        isWeChatBindOrLogin = ing;
    }

    public boolean getIsWeChatBindOrLogin() {
        return isWeChatBindOrLogin;
    }



    private void setCostomMsg(String msg) {
        System.out.println(msg);
    }

    /**
     * 在指定路径创建文件夹
     * _path
     * 路径
     */
    public void newDirectory(String _path, String dirName) {
        // mkdir creates only the last directory, so _path must already exist for the call to
        // succeed.
        File file = new File(_path + "/" + dirName);

        try {
            if (!file.exists()) {
                file.mkdir();// 创建文件夹
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 微信应用注册
    private void registToWX(Context context) {

        // 微信开放平台应用id
        mWxApi = WXAPIFactory.createWXAPI(context, WeiXin_APP_ID, false);

        mWxApi.registerApp(WeiXin_APP_ID);

    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }


    //视频缓存服务
    private HttpProxyCacheServer proxy;

    /**
     * The cast requires a Context from this app. The server is created on the first call and the
     * same instance is returned after that.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        ChunSunApplication app = (ChunSunApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * TIM  腾讯云
     */
    private static final int TIM_APPID = 0;

}
