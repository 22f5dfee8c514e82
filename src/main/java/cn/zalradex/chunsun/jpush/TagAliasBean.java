/*
 * Plain holder of four public fields (an int action, a set of tags, an alias string and a boolean
 * flag) which toString prints on one line.
 */
package cn.zalradex.chunsun.jpush;

import java.util.Set;

public class TagAliasBean {
    public int action;
    public Set<String> tags;
    public String alias;
    public boolean isAliasAction;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
