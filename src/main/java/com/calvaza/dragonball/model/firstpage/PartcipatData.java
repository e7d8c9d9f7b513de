/*
 * Read-only holder for one entered team's details: data is a single DataBean with the team and
 * game fields plus a members list of MembersBean. The toString methods nest, so printing the outer
 * object prints the DataBean, which prints its members list through each MembersBean's own
 * toString.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 参赛队伍详情（/api/v2/gteam/detail）：比赛、队员和队长
 */
public class PartcipatData {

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
        // With error 0, msg "ok" and null data this prints PartcipatData{error=0, msg='ok',
        // data=null}; a null msg prints as msg='null'.
        return "PartcipatData{error=" + error + ", msg='" + msg + "', data=" + data + "}";
    }

    public static class DataBean {
        /**
         * teamid and managemid are strings here, while TeamAllBean and CompetCityData hold teamid
         * as an int.
         */
        private String teamid;
        private String managemid;
        private String statusmsg;
        private String gamename;
        private String gametime;
        private String gamesn;
        private List<MembersBean> members;

        public String getTeamid() {
            return teamid;
        }

        public String getManagemid() {
            return managemid;
        }

        public String getStatusmsg() {
            return statusmsg;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGametime() {
            return gametime;
        }

        public String getGamesn() {
            return gamesn;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        @Override
        public String toString() {
            // Leaves out gametime and gamesn, so logs of this object never show them.
            return "DataBean{teamid='" + teamid + "', managemid='" + managemid + "', statusmsg='" + statusmsg
                    + "', gamename='" + gamename + "', members=" + members + "}";
        }

        public static class MembersBean {
            /**
             * An int, unlike the String mid in asdasdasdasData's members.
             */
            private int mid;
            private String name;
            private String icon;
            private String position;
            /**
             * A String, not a boolean, so compare its text.
             */
            private String isleader;

            public int getMid() {
                return mid;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getPosition() {
                return position;
            }

            public String getIsleader() {
                return isleader;
            }

            @Override
            public String toString() {
                // With mid 7, name "A" and isleader "1" this prints MembersBean{mid=7, name='A',
                // isleader='1'}; icon and position are left out.
                return "MembersBean{mid=" + mid + ", name='" + name + "', isleader='" + isleader + "'}";
            }
        }
    }
}
