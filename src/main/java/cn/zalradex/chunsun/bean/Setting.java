/*
 * Reply for profile choices. data holds a list of top-level departments, each with an id, a name
 * and its own child departments, plus a flat list of title strings.
 */
package cn.zalradex.chunsun.bean;

import java.util.List;

/**
 * 科室（两级）与职称列表
 */
public class Setting {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DepartmentBean> department;
        private List<String> title;

        public List<DepartmentBean> getDepartment() {
            return department;
        }

        public List<String> getTitle() {
            return title;
        }

        /**
         * A top-level department. Its children list holds the second level, and ChildrenBean has
         * no children field, so the tree stops at two levels.
         */
        public static class DepartmentBean {
            private int id;
            private String name;
            private List<ChildrenBean> children;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
