/*
 * A confirm dialog. Texts and callbacks are set through chained setters and only applied when
 * onCreate builds the view, so the setters must be called before show. Touching outside does not
 * close it, and each button only runs its listener, so closing the dialog is left to the listener.
 */
package cn.zalradex.chunsun.third;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.zalradex.chunsun.R;

/**
 * 通用提示框：标题、内容、确定和取消按钮
 */
public class CommonDialog extends Dialog {
    private String titleStr, messageStr, yesStr, noStr;
    private OnYesClickListener onYesClickListener;
    private OnNoClickListener onNoClickListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        // Outside touches are ignored; the back key can still cancel, since setCancelable is not
        // changed here.
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.title)).setText(titleStr);
        ((TextView) findViewById(R.id.message)).setText(messageStr);
        Button yes = (Button) findViewById(R.id.yes);
        Button no = (Button) findViewById(R.id.no);
        yes.setText(yesStr);
        no.setText(noStr);
        // Both listeners must be set before the dialog shows, because each click calls its
        // listener directly.
        yes.setOnClickListener(v -> onYesClickListener.onYesClick());
        no.setOnClickListener(v -> onNoClickListener.onNoClick());
    }

    /**
     * A String overload beside Dialog's own setTitle: it only stores text for onCreate and returns
     * this for chaining.
     */
    public CommonDialog setTitle(String title) {
        titleStr = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        messageStr = message;
        return this;
    }

    public CommonDialog setYesOnClickListener(String str, OnYesClickListener onYesClickListener) {
        yesStr = str;
        this.onYesClickListener = onYesClickListener;
        return this;
    }

    public CommonDialog setNoOnClickListener(String str, OnNoClickListener onNoClickListener) {
        noStr = str;
        this.onNoClickListener = onNoClickListener;
        return this;
    }

    public interface OnYesClickListener {
        void onYesClick();
    }

    public interface OnNoClickListener {
        void onNoClick();
    }
}
