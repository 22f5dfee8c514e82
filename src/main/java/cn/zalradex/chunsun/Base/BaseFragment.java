/*
 * Builds its root view once in onCreateView and reuses it afterwards. Subclasses supply the main
 * view in initMainView and may add minor views to the list passed to initMinorView.
 * onCreateViewElse is called only after xUtils has injected annotated fields from all of those
 * views. The injected flag keeps onViewCreated from injecting a second time.
 */
package cn.zalradex.chunsun.Base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalradex.chunsun.http.OneHttpClient;
import cn.zalradex.chunsun.util.ShowToastNoWait;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.x;

public abstract class BaseFragment extends Fragment{
    public Gson mGson = new Gson();
    public ShowToastNoWait showToast = ShowToastNoWait.getShowToastNoWait();
    public Intent intent;
    public OneHttpClient oneHttpClient;
    public View mainFragment;
    public int mNextRequestPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built here, where getActivity() is available, rather than at field
        // initialization; until onCreate the field is null.
        oneHttpClient = new OneHttpClient(getActivity());
    }

    public void BaseFragment() {
    }

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached mainView is returned as-is, so initMainView and onCreateViewElse run only once
        // per fragment instance.
        if (mainView == null) {
            LayoutInflater from = LayoutInflater.from(getActivity());
            // Set before the view is built, so onViewCreated skips its own injection.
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
     * Subclasses must add views to viewList itself, because onCreateView ignores the return value.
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
