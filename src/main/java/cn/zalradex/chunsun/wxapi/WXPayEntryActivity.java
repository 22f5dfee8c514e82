/*
 * Shows the outcome of a WeChat payment. The SDK's handleIntent reads the intent that launched the
 * screen and calls back onResp with the result. onResp fills in the amount, order number and shop
 * name from the shared settings saved before paying. It then picks success, cancelled or failed
 * text, colour and image from the response code. The return button closes the screen, and
 * onDestroy blanks those three settings so the next payment screen does not show old values.
 */
package cn.zalradex.chunsun.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_success)
public class WXPayEntryActivity extends BaseAppCompatActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * Editor on the app's shared settings, used only in onDestroy to clear the stored payment
     * details.
     */
    private SharedPreferences.Editor editor = ChunSunApplication.rh_setting_config.edit();

    @ViewInject(R.id.title_name)
    TextView titleName;
    @ViewInject(R.id.pay_success_payback)
    TextView paySuccessPayback;
    @ViewInject(R.id.pay_success_amount)
    TextView paySuccessAmount;
    @ViewInject(R.id.pay_success_num)
    TextView paySuccessNum;
    @ViewInject(R.id.pay_success_merchant)
    TextView paySuccessMerchant;
    @ViewInject(R.id.pay_success_way)
    TextView paySuccessWay;
    @ViewInject(R.id.pay_success_way_context)
    TextView paySuccessWayContext;
    @ViewInject(R.id.pay_success_iv)
    ImageView paySuccessIv;
    @ViewInject(R.id.pay_success_ll)
    LinearLayout paySuccessLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleName.setText("支付结果");

    	api = WXAPIFactory.createWXAPI(this, ChunSunApplication.WeiXin_APP_ID);
        // Parses the intent sent by WeChat and dispatches to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when this activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        // Each field shows an empty string when no value was saved under its key.
        paySuccessAmount.setText(ChunSunApplication.rh_setting_config.getString("pay_money_wx", ""));
        paySuccessNum.setText(ChunSunApplication.rh_setting_config.getString("pay_order_number", ""));
        paySuccessMerchant.setText(ChunSunApplication.rh_setting_config.getString("pay_shop_name", ""));
        // Only ERR_OK shows the details row and the success image. A user cancel and every other
        // code both hide the row and use the failure image, differing only in the message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            paySuccessPayback.setText("提交成功");
            paySuccessPayback.setTextColor(Color.parseColor("#8ECC4C"));
            paySuccessLl.setVisibility(View.VISIBLE);
            paySuccessIv.setBackgroundResource(R.drawable.submitted_successfully);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            paySuccessPayback.setText("已取消支付");
            paySuccessPayback.setTextColor(Color.parseColor("#FE8539"));
            paySuccessLl.setVisibility(View.GONE);
            paySuccessIv.setBackgroundResource(R.drawable.submitted_defeated);
        } else {
            paySuccessPayback.setText("提交失败");
            paySuccessPayback.setTextColor(Color.parseColor("#FE8539"));
            paySuccessLl.setVisibility(View.GONE);
            paySuccessIv.setBackgroundResource(R.drawable.submitted_defeated);
        }
        // The payment method text is the same whatever the outcome.
        paySuccessWay.setText("微信支付");
        paySuccessWayContext.setText("微信支付 将于T+1个工作日内处理本次充值");
	}

    @Event(value = R.id.pay_success_return, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_success_return:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除缓存
        editor.putString("pay_shop_name", "").commit();
        editor.putString("pay_money_wx", "").commit();
        editor.putString("pay_order_number", "").commit();
    }
}
