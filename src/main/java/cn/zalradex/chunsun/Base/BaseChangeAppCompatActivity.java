package cn.zalradex.chunsun.Base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.zalradex.chunsun.util.StatusTextColorUtils;

import org.xutils.x;

/**
 * Base for the home shell: injects xUtils views (@ContentView/@ViewInject) and sets dark status
 * bar text.
 */
public abstract class BaseChangeAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusTextColorUtils.setStatusTextColor(true, this);
    }
}
