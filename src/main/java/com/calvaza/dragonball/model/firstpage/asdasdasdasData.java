/*
 * Read-only holder for a sign-up group reply: data is a single DataBean with status, isleader,
 * type and a members list. Its toString methods nest, so printing the outer object prints data and
 * then each member through MembersBean's own toString; a null data or members prints as null.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 报名小组（/api/v2/group/getinfo）：状态、我是否队长、报名方式和队员
 */
public class asdasdasdasData {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // With error 0, msg "ok" and null data this prints asdasdasdasData{error=0, msg='ok',
        // data=null}.
        return "asdasdasdasData{error=" + error + ", msg='" + msg + "', data=" + data + "}";
    }

    public static class DataBean {
        private String status;
        /**
         * isleader, status and type are all strings, so compare their text.
         */
        private String isleader;
        private String type;
        private List<MembersBean> members;

        public String getStatus() {
            return status;
        }

        public String getIsleader() {
            return isleader;
        }

        public String getType() {
            return type;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        @Override
        public String toString() {
            // Omits the class name, so it prints only the braces, e.g. {status='1', isleader='0',
            // type='2', members=[...]}.
            return "{status='" + status + "', isleader='" + isleader + "', type='" + type + "', members=" + members + "}";
        }

        public static class MembersBean {
            /**
             * A String here, unlike the int mid in PartcipatData's members, so convert when
             * matching.
             */
            private String mid;
            private String name;
            private String isleader;
            private String position;
            private String icon;

            public String getMid() {
                return mid;
            }

            public String getName() {
                return name;
            }

            public String getIsleader() {
                return isleader;
            }

            public String getPosition() {
                return position;
            }

            public String getIcon() {
                return icon;
            }

            @Override
            public String toString() {
                // Prints only mid, name and isleader, e.g. {mid=7, name='A', isleader='1'};
                // position and icon are left out.
                return "{mid=" + mid + ", name='" + name + "', isleader='" + isleader + "'}";
            }
        }
    }
}
