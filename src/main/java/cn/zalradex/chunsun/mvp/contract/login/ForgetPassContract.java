/*
 * getPwCode takes a phone number. getNewPass takes a mobile number, a password and a captcha.
 * showCode and showSucces on the view take no data.
 */
package cn.zalradex.chunsun.mvp.contract.login;

import cn.zalradex.chunsun.http.BaseResponse;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

import io.reactivex.Observable;

import java.util.List;

public interface ForgetPassContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {
        void showSucces();
        void showCode();
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model extends IModel {
        Observable<BaseResponse<List>> getNewPass (String mobile ,String password ,String captcha);
        /**
         * getPwCode returns a raw BaseResponse with no payload type.
         */
        Observable<BaseResponse> getPwCode(String phone);

    }
}
