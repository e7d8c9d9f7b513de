/*
 * Groups the notices reply into three lists under one DataBean: member entries, applyinvite
 * entries and apply entries, each a small read-only bean of display fields. Callers read getError
 * first, then getData and its three lists.
 */
package com.calvaza.dragonball.model.me;

import java.util.List;

/**
 * 我的通知（/api/v1/member/allmsg）：好友申请 member，小组邀请 applyinvite，我的报名 apply
 */
public class ListApplyRelationData {
    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * None of the three lists has an initializer, so a list missing from the reply, or data
     * itself, comes back null, and a caller must check it before calling size() or iterating.
     */
    public static class DataBean {
        private List<MemberBean> member;
        private List<ApplyinviteBean> applyinvite;
        private List<ApplyBean> apply;

        public List<MemberBean> getMember() {
            return member;
        }

        public List<ApplyinviteBean> getApplyinvite() {
            return applyinvite;
        }

        public List<ApplyBean> getApply() {
            return apply;
        }

        public static class MemberBean {
            private int mid;
            private String icon;
            private String name;
            private String status;
            private String title;

            public int getMid() {
                return mid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Differs from MemberBean only by matchid, the extra int key an invite carries next to
         * mid.
         */
        public static class ApplyinviteBean {
            private int mid;
            private int matchid;
            private String icon;
            private String name;
            private String status;
            private String title;

            public int getMid() {
                return mid;
            }

            public int getMatchid() {
                return matchid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Holds just icon, status and title with no id key, so an apply entry can be shown, but
         * this bean alone cannot link it back to a member or a match.
         */
        public static class ApplyBean {
            private String icon;
            private String status;
            private String title;

            public String getIcon() {
                return icon;
            }

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
