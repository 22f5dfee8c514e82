/*
 * Keeps one shared Toast so that repeated messages replace the text of the existing toast instead
 * of stacking up new ones.
 */
package cn.zalradex.chunsun.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 内容摘要：防止toast在长时间内多次点击 一直弹出问题
 */
public class ShowToastNoWait {

    private static ShowToastNoWait showToastNoWait = new ShowToastNoWait();
    private Toast mToast;

    private ShowToastNoWait() {
    }

    public static ShowToastNoWait getShowToastNoWait() {
        return showToastNoWait;
    }

    public void makeText(Context context, String message) {
        try {
            // Only the first call's context creates the toast; later calls reuse it, so the
            // singleton keeps holding that context.
            if (mToast == null) {
                mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                mToast.show();
            } else {
                mToast.setText(message);
                mToast.show();
            }
        } catch (Exception e) {
            // Any failure while creating or showing is only logged under the tag mToast and is not
            // rethrown.
            Log.e("mToast", e.toString());
        }
    }

}
