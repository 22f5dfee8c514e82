/*
 * Builds and injects its root view once, like BaseFragment. Minor views are injected from the list
 * filled by initMinorView, and onCreateViewElse runs last. It adds a JSON validity check and a
 * builder for an interceptor carrying the stored Bearer token. It keeps a request counter starting
 * at zero instead of a page number.
 */
package cn.zalradex.chunsun.Base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.ShowToastNoWait;
import cn.zalradex.chunsun.util.YidarenTokenParamsInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.xutils.x;

public abstract class SubFragment extends Fragment{
    public Gson mGson = new Gson();
    public ShowToastNoWait showToast = ShowToastNoWait.getShowToastNoWait();
    public Intent intent;
    public OneHttpClient oneHttpClient;
    public View mainFragment;
    public int mRequestCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here, so the client is created in onCreate and the field is
        // null before it.
        oneHttpClient = new OneHttpClient(getActivity());
    }

    public void SubFragment() {
    }

    public static boolean isBadJson(String json) {
        return !isGoodJson(json);
    }

    public static boolean isGoodJson(String json) {
        // Null or empty text counts as bad JSON without parsing.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // JsonSyntaxException is a subclass of JsonParseException, so the second catch handles the
        // other parse failures.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public YidarenTokenParamsInterceptor getTokenInterceptor() {
        // The token is read on each call, so only interceptors built after a refresh carry the new
        // value.
        String token = ChunSunApplication.rh_setting_config.getString("Token", "");
        return new YidarenTokenParamsInterceptor.Builder()
                .addHeaderParam("Authorization", "Bearer " + token)
                .build();
    }

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls return the cached view, so the setup hooks run once per fragment instance
        // even if the view is requested again.
        if (mainView == null) {
            LayoutInflater from = LayoutInflater.from(getActivity());
            // Raised before injection, so onViewCreated does not inject a second time.
            injected = true;
            mainView = initMainView(inflater, container, savedInstanceState);
            x.view().inject(this, mainView);
            ArrayList<View> viewList = new ArrayList<>();
            initMinorView(inflater, container, savedInstanceState, viewList);
            injectXUtils(viewList);//把xUtils3注解View绑定到对象
            onCreateViewElse(inflater, container, savedInstanceState);
            return mainView;
        } else {
            return mainView;
        }
    }

    private boolean injected = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 不要忘记注册 Views, 才可以使用注解进行 Views 绑定和事件绑定
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    public abstract View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Views must be added to the passed list, because onCreateView does not use the returned list.
     */
    public ArrayList<View> initMinorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, ArrayList<View> viewList) {
        return viewList;
    }

    //把xUtils3注解View绑定到对象
    private void injectXUtils(ArrayList<View> viewList) {
        for (View view : viewList) {
            x.view().inject(this, view);//把xUtils3注解View绑定到对象
        }
    }


}
