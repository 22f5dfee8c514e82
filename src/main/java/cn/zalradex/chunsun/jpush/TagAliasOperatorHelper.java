/*
 * Lazily created singleton that turns a TagAliasBean into JPush alias and tag calls.
 */
package cn.zalradex.chunsun.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名、标签设置（应用只用到 ACTION_SET）
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * 别名操作设置别名；带标签时同时设置标签（如部门标签）
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Any action other than ACTION_SET returns without calling JPush.
        if (tagAliasBean.action != ACTION_SET) {
            return;
        }
        if (tagAliasBean.isAliasAction) {
            // Alias and tags are set independently: a bean may carry either or both, and both
            // calls pass the same sequence value.
            JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
        }
        if (tagAliasBean.tags != null) {
            JPushInterface.setTags(context, sequence, tagAliasBean.tags);
        }
    }
}
