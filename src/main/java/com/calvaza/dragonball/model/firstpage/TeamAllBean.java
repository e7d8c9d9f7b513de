/*
 * Read-only holder for the all-teams reply. data is a single object: number sits beside the teams
 * list, and each TeamsBean is one team with id, name, picture, game name and member count.
 */
package com.calvaza.dragonball.model.firstpage;

import java.util.List;

/**
 * 全部球队（/api/v2/gteam/getall）：{error, data: {number, teams: [{teamid, name, icon, gamename, membernumber}]}}
 */
public class TeamAllBean {
    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read separately from the reply; nothing here ties it to teams.size().
         */
        private int number;
        private List<TeamsBean> teams;

        public int getNumber() {
            return number;
        }

        public List<TeamsBean> getTeams() {
            return teams;
        }

        public static class TeamsBean {
            /**
             * An int here but a String in PartcipatData, so convert when matching teams across the
             * two.
             */
            private int teamid;
            private String name;
            private String icon;
            private String gamename;
            /**
             * An int, so a missing count reads 0.
             */
            private int membernumber;

            public int getTeamid() {
                return teamid;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getGamename() {
                return gamename;
            }

            public int getMembernumber() {
                return membernumber;
            }
        }
    }
}
