/*
 * Holds a response with an integer error, a text msg and one DataBean. The DataBean has a name, a
 * membernumber count, a member list and a lists list of titled sections, and each section holds
 * ContentBean rows with ateam and bteam names, icons and a status. Every object and list down the
 * tree is created at construction, so readers can walk data, member, lists and content on a fresh
 * instance without null checks. Setters store references as given, getters hand back those same
 * references, and no field is derived from another.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事分组信息类
 */
public class MatchTeamInfo {

    private int error;
    private String msg;
    /**
     * Empty DataBean by default; setData(null) is the only way getData can return null.
     */
    private DataBean data=new DataBean();

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Stored separately from member. Nothing keeps it equal to member.size(), so a reader gets
         * whatever value was set.
         */
        private int membernumber;
        /**
         * Starts empty, and the returned list is the live field, so changes made through getMember
         * show up in later calls.
         */
        private List<MemberBean> member =new ArrayList<>();
        private List<ListsBean> lists=new ArrayList<>();

        public void setName(String name) {
            this.name = name;
        }

        public void setMembernumber(int membernumber) {
            this.membernumber = membernumber;
        }

        public void setMember(List<MemberBean> member) {
            this.member = member;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public String getName() {
            return name;
        }

        public int getMembernumber() {
            return membernumber;
        }

        public List<MemberBean> getMember() {
            return member;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One member with an int mid. isleader and number are Strings, so any flag or numeric
         * meaning must be parsed by the reader.
         */
        public static class MemberBean {
            private int mid;
            private String icon;
            private String name;
            private String isleader;
            private String number;

            public void setMid(int mid) {
                this.mid = mid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIsleader(String isleader) {
                this.isleader = isleader;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public int getMid() {
                return mid;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getIsleader() {
                return isleader;
            }

            public String getNumber() {
                return number;
            }
        }

        /**
         * A titled section of lists; content starts empty so it can be iterated before setContent
         * runs.
         */
        public static class ListsBean {
            private String title;
            private List<ContentBean> content=new ArrayList<>();

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * A row with no ids or scores, only ateamname, ateamicon, bteamname, bteamicon and
             * status, all Strings that default to null.
             */
            public static class ContentBean {
                private String ateamname;
                private String ateamicon;
                private String bteamname;
                private String bteamicon;
                private String status;

                public void setAteamname(String ateamname) {
                    this.ateamname = ateamname;
                }

                public void setAteamicon(String ateamicon) {
                    this.ateamicon = ateamicon;
                }

                public void setBteamname(String bteamname) {
                    this.bteamname = bteamname;
                }

                public void setBteamicon(String bteamicon) {
                    this.bteamicon = bteamicon;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getAteamname() {
                    return ateamname;
                }

                public String getAteamicon() {
                    return ateamicon;
                }

                public String getBteamname() {
                    return bteamname;
                }

                public String getBteamicon() {
                    return bteamicon;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
