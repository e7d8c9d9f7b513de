/*
 * Collects the server's endpoint addresses as public string constants, each built by appending a
 * path to SERVER. Each path carries its own API level in a segment (v1, v1.2 or v2), and several
 * names come in pairs at different levels, such as STARTAPPLYMATCH and STARTAPPLYMATCH2. The class
 * holds no state and no methods. Some constants share one path, for example STOPAPPLYMATCH2 and
 * EXITMEMBER, and CHANGETEAMLEADER and CHANGELEADER11, so editing one leaves the other unchanged.
 */
package com.calvaza.dragonball.net;

/**
 * Every field is a static final String built from constant expressions, so each is a compile-time
 * constant that the Java compiler copies into any class reading it. Changing SERVER or a path
 * takes effect in those classes only after they are recompiled too. An instance adds nothing,
 * since all members are static. SEARCHLIST and SERACHLIST differ: the first is a v2 path, the
 * second a v1 path.
 */
public class Api {
	/**
	 * Base for every other constant here. It has no trailing slash and each path begins with one,
	 * so joining them gives exactly one slash between host and path. Switching servers means
	 * editing only this value, then rebuilding any classes that read these constants.
	 */
	public static final String SERVER = "https://api.fieldapp.example";

	/**
	 * 获取Gid(所有俱乐部)
	 */
	public static final String GETALLME = SERVER + "/api/v2/gteam/getallme";
	/**
	 * (比赛模块)
	 */
	public static final String MATCHLIST = SERVER + "/api/v1/match/getlist";
	/**
	 * get (比赛模块)
	 */
	public static final String MATCHDETAIL = SERVER + "/api/v1/match/getone";
	/**
	 * get (比赛模块)
	 * 这是替换的接口
	 */
	public static final String GETLISTTwo = SERVER + "/api/v1.2/match/getlist";
	/**
	 * 多读消息(比赛模块)
	 */
	public static final String CHECKMESSAGE = SERVER + "/api/v1/checkmessage";
	/**
	 * 获取公告列表(比赛模块)
	 */
	public static final String GETNOTICELIST = SERVER + "/api/v1/notice/getlist";
	/**
	 * 获取赛事级别列表(比赛模块)
	 */
	public static final String LEVELLIST = SERVER + "/api/v1/match/levellist";
	/**
	 * 登录(注册，登录模块)
	 */
	public static final String LOGINCODE = SERVER + "/api/v1/logincode";
	/**
	 * 注册/登陆(注册，登录模块)
	 */
	public static final String LOGIN = SERVER + "/api/v1/login";
	/**
	 * 注册/登陆(向服务器提交数据)(注册，登录模块)
	 */
	public static final String SIGNIN = SERVER + "/api/v1/signin";
	/**
	 * 修改密码(注册，登录模块)
	 */
	public static final String UPDATEPWD = SERVER + "/api/v1/member/updatepwd";
	/**
	 * 忘记密码(注册，登录模块)
	 */
	public static final String FORGETPWD = SERVER + "/api/v1/forgetpwd";
	/**
	 * 自动登录接口(注册，登录模块)
	 */
	public static final String LOGINBYMID = SERVER
			+ "/api/v1/member/loginbymid";
	/**
	 * 获取赛事岗位 (赛事模块)
	 */
	public static final String LISTAPPLYMATCH = SERVER
			+ "/api/v1/member/listapplymatch";
	/**
	 * 报名 (赛事模块)
	 */
	public static final String APPLYMATCH = SERVER
			+ "/api/v1/member/applymatch";
	/**
	 * 开始报名(赛事模块)
	 */
	public static final String STARTAPPLYMATCH = SERVER
			+ "/api/v1/member/startapplymatch";
	/**
	 * 开始报名
	 */
	public static final String STARTAPPLYMATCH2 = SERVER
			+ "/api/v2/group/start";
	/**
	 * 取消报名(赛事模块)
	 */
	public static final String STOPAPPLYMATCH = SERVER
			+ "/api/v1/member/stopapplymatch";
	/**
	 * 取消报名
	 */
	public static final String STOPAPPLYMATCH2 = SERVER
			+ "/api/v2/group/exitmember";

	/**
	 * 获取申请入队列表 (赛事模块)
	 */
	public static final String LISTAPPLY = SERVER + "/api/v1/member/listapply";
	/**
	 * 操作申请(赛事模块)
	 */
	public static final String ACCEPTRELATION = SERVER
			+ "/api/v1/member/acceptrelation";
	/**
	 * 我的申请列表(赛事模块)
	 */
	public static final String LISTAPPLYRELATION = SERVER
			+ "/api/v1/member/listapplyrelation";
	/**
	 * 删除申请记录(赛事模块)
	 */
	public static final String DELRELATION = SERVER
			+ "/api/v1/member/delrelation";
	/**
	 * 申请入队(赛事模块)
	 */
	public static final String APPLYRELATION = SERVER
			+ "/api/v1/member/applyrelation";
	/**
	 * 滑动申请岗位(赛事模块)
	 */
	public static final String UPDATEAPPLYPOSITION = SERVER
			+ "/api/v1/member/updateapplyposition";
	/**
	 * 获取资料buttom数据获取 (队站模块)
	 */
	public static final String INFODATA = SERVER + "/api/v1/member/infodata";
	/**
	 * 获取资料buttom数据获取 (队站模块)
	 */
	public static final String INFODATA2 = SERVER + "/api/v2/member/infodata";
	/**
	 * 保存资料(队站模块)
	 */
	public static final String SAVEINFO = SERVER + "/api/v1/member/saveinfo";
	/**
	 * 保存资料(队站模块)
	 */
	public static final String SAVEINFO1 = SERVER
			+ "/api/v1.2/member/saveinfo";
	/**
	 * 点击更多显示内容(队站模块)
	 */
	public static final String UPDATESHOW = SERVER
			+ "/api/v1/member/updateshow";
	/**
	 * 更改球队名称(队站模块)
	 */
	public static final String UPDATETEAMNAME = SERVER
			+ "/api/v1/member/updateteamname";
	/**
	 * 我的比赛列表 (比赛记录模块)
	 */
	public static final String MATCHLOGLIST = SERVER
			+ "/api/v1/member/matchloglist";
	/**
	 * 获取一场比赛详情(比赛记录模块)
	 */
	public static final String MATCHLOGGETONE = SERVER
			+ "/api/v1/matchlog/getone";
	/**
	 * 获取报名比赛录球队列表(比赛记录模块)
	 */
	public static final String MATCHLOGSTART = SERVER
			+ "/api/v1/member/matchlogstart";
	/**
	 * 保存列表中数据(微信支付宝认证)
	 */
	public static final String SAVESATTUS = SERVER
			+ "/api/v1/member/savealiwechat";
	/**
	 * 获取当前授权状态(微信支付宝认证)
	 */
	public static final String GETALISIGN = SERVER
			+ "/api/v1/member/getalisign";
	/**
	 * 赛事球队成员列表(比赛记录模块)
	 */
	public static final String ALLMEMBER = SERVER
			+ "/api/v1/member/matchlogteammember";
	/**
	 * 获取赛事数据(比赛记录模块)
	 */
	public static final String MATCHRANKINFO = SERVER
			+ "/api/v1/matchlog/matchrankinfo";
	/**
	 * 获取比赛数据详情(比赛记录模块)
	 */
	public static final String MATCHTEAMINFO = SERVER
			+ "/api/v1/matchlog/matchrankteaminfo";
	/**
	 * 搜索球队好号码(比赛记录模块)
	 */
	public static final String SEARCHLIST = SERVER
			+ "/api/v2/member/searchlist";
	/**
	 * 搜索球队好号码(比赛记录模块)
	 */
	public static final String SEARCHLIST2 = SERVER
			+ "/api/v2/member/searchlistteam";

	/**
	 * 获取球队成员(投票)(比赛记录模块)
	 */
	public static final String CHOSESAVE = SERVER
			+ "/api/v1/member/matchlogchosesave";
	/**
	 * 获取球队成员2.0(投票)(比赛记录模块)
	 */
	public static final String CHOSESAVE2 = SERVER
			+ "/api/v2/gamelog/chosesave";

	/**
	 * 获取8位GID
	 */
	public static final String GROUPGETINFO = SERVER
			+ "/api/v2/group/getinfo";
	/**
	 * 投票保存
	 */
	public static final String ALLMEMBERSAVE = SERVER
			+ "/api/v2/gamelog/votesave";

	/**
	 * 自由组人邀请
	 */
	public static final String TEAMALL = SERVER + "/api/v2/gteam/getall";
	/**
	 * 邀请加入个人原来有队伍的列表
	 */
	public static final String LISTRELATION = SERVER
			+ "/api/v2/gteam/listrelation";
	/**
	 * 创建队伍
	 */
	public static final String CREATETEAM = SERVER
			+ "/api/v2/gteam/creat";
	/**
	 * 获取队伍基本信息
	 */
	public static final String LISTTEAM = SERVER
			+ "/api/v2/gteam/info";
	/**
	 * 退出球队(比赛记录模块)
	 */
	public static final String EXITMEMBER = SERVER
			+ "/api/v2/group/exitmember";
	/**
	 * 查看球队一览
	 */
	public static final String TEAMALLTETAIL = SERVER
			+ "/api/v2/gteam/allmembers";
	/**
	 * (比赛排名)
	 */
	public static final String MATCHRANKTEAM = SERVER
			+ "/api/v1/matchlog/matchrankteam";
	/**
	 * (比赛排名)
	 */
	public static final String MATCHRANKCITY = SERVER
			+ "/api/v1/matchlog/matchrankcity";
	/**
	 * (比赛排名)
	 */
	public static final String MATCHRANKPROVINCE = SERVER
			+ "/api/v1/matchlog/matchrankprovince";
	/**
	 * (比赛排名)
	 */
	public static final String MATCHRANKPCOUNTRY = SERVER
			+ "/api/v1/matchlog/matchrankcountry";
	/**
	 * (比赛排名)
	 */
	public static final String GETALLBYDAY = SERVER
			+ "/api/v1/matchlog/getallbyday";
	/**
	 * (比赛排名)
	 */
	public static final String GETALLBYDATE = SERVER
			+ "/api/v1/matchlog/getallbydate";
	/**
	 * (比赛排名)
	 */
	public static final String GETALLPROVINCE = SERVER
			+ "/api/v1/matchlog/getallbyprovince";
	/**
	 * (比赛排名)
	 */
	public static final String GETMATCHLOG = SERVER
			+ "/api/v1/matchlog/getall";
	/**
	 * (聊天模块)
	 */
	public static final String ALLMSG = SERVER + "/api/v1/member/allmsg";
	/**
	 * (聊天模块)
	 */
	public static final String ALLMSG2 = SERVER + "/api/v2/member/allmsg";
	/**
	 * (聊天模块)
	 */
	public static final String KF = SERVER + "/api/v2/member/kf";

	/**
	 * (聊天模块)
	 */
	public static final String VIEWID = SERVER + "/api/v1/member/view";
	/**
	 * (聊天模块)
	 */
	public static final String SENDMESSAGE = SERVER + "/api/v1/sendmessage";
	/**
	 * 添加评论
	 */
	public static final String ADDCOMMENT = SERVER + "/api/v1/member/addcomment";
	/**
	 * 添加收藏
	 */
	public static final String ADDCOLLECT = SERVER + "/api/v1/member/addcollect";
	/**
	 * 取消收藏
	 */
	public static final String DELCOLLECT = SERVER + "/api/v1/member/delcollect";
	/**
	 * 添加收藏
	 */
	public static final String ADDCOLLECT2 = SERVER + "/api/v2/games/addcollect";
	/**
	 * 取消收藏
	 */
	public static final String DELCOLLECT2 = SERVER + "/api/v2/games/delcollect";
	/**
	 * 我收藏的消息 返回得到比赛列表
	 */
	public static final String GETCOLLECTIONLIST = SERVER + "/api/v2/member/getcollectlist";
	/**
	 * 金腰带赛商品列表
	 */
	public static final String GOODS = SERVER + "/api/v1/goods/listforandroid";

	/**
	 * 商品支付
	 */
	public static final String PAY = SERVER
			+ "/api/v1/member/paymentforandroid";
	/**
	 * 商购买记录列表
	 */
	public static final String ORDERLISTFORANDROID = SERVER
			+ "/api/v1/member/orderlistforandroid";
	/**
	 * 订单详情
	 */
	public static final String ORDERINFO = SERVER
			+ "/api/v1/member/orderinfo";
	/**
	 * 余额充值
	 */
	public static final String BALANCELOGADD = SERVER
			+ "/api/v1/member/balancelogadd";
	/**
	 * 余额列表
	 */
	public static final String BALANCELOGLIST = SERVER
			+ "/api/v1/member/balanceloglist";
	/**
	 * 现金红包列表
	 */
	public static final String CASHLIST = SERVER + "/api/v1/cash/list";
	/**
	 * 退出登录
	 */
	public static final String LOGLOT = SERVER + "/api/v1/member/logout";
	/**
	 * 更改球员名字（详情页/选人页更改）
	 */
	public static final String UPDATEMEMBERNAME = SERVER
			+ "/api/v2/gteam/updatemembername";
	/**
	 * 更改球员位置（详情页/选人页更改）
	 */
	public static final String UPDATENUMBER = SERVER
			+ "/api/v2/gteam/updatenumber";
	/**
	 * 添加球队成员（详情页添加）
	 */
	public static final String ADDTEAMMEMBER = SERVER
			+ "/api/v2/gteam/addmember";
	/**
	 * 删除球员（详情页删除）
	 */
	public static final String DELMEMBER = SERVER
			+ "/api/v2/gteam/delmember";
	/**
	 * 自由组队申请退出某队（选人页）
	 */
	public static final String QUITTEAMMEMBER = SERVER
			+ "/api/v2/gteam/quitmember";
	/**
	 * changeTeamLeader 球队队长变更
	 */
	public static final String CHANGETEAMLEADER = SERVER
			+ "/api/v2/gteam/changeleader";
	/**
	 * 修改队名
	 */
	public static final String UPDATETEAMNAME2 = SERVER
			+ "/api/v2/gteam/updatename";
	/**
	 * 更改图标
	 */
	public static final String CHANGETEAMICON = SERVER
			+ "/api/v2/gteam/updateicon";
	/**
	 * 查看球队详情（页头信息）
	 */
	public static final String TEAMINFO = SERVER
			+ "/api/v2/gteam/viewinfo";
	/**
	 * 比赛详情
	 */
	public static final String GAMECONTENT = SERVER + "/api/v2/gamecontent";
	/**
	 * 校园赛详情
	 */
	public static final String GAMESCHOOLCONTENT = SERVER + "/api/v2/gameschoolcontent";
	/**
	 * 报名校园赛
	 */
	public static final String APPLYGAME = SERVER + "/api/v2/gameschool";
	/**
	 * 开始接口
	 */
	public static final String START = SERVER + "/api/v2/gamelog/start";
	/**
	 * 选人提交
	 */
	public static final String SAVERESULT = SERVER + "/api/v2/gamelog/saveresult";
	/**
	 * 获取所有报名球员信息
	 */
	public static final String ANPAIGETALL = SERVER + "/api/v2/gamelog/getall";
	/**
	 * 排程
	 */
	public static final String DAYPROCESS = SERVER + "/api/v2/gamelog/day";
	/**
	 * 获取封面图
	 */
	public static final String APPICON = SERVER + "/api/v2/getappimg";
	/**
	 * 获取所有俱乐部数据
	 */
	public static final String SCHOOLGETTEAM = SERVER + "/api/v2/gteam/school";
	/**
	 * 选人投票
	 */
	public static final String CHOSE = SERVER + "/api/v2/gamelog/chose";
	/**
	 * 根据城市或者比赛获取报名球员
	 */
	public static final String SCHOOLGAME = SERVER + "/api/v2/gamelog/school";
	/**
	 * 获取有效渠道及其渠道ID
	 */
	public static final String BANNERLIST2 = SERVER + "/api/v2/bannerlist";
	/**
	 * 获取警告类别
	 */
	public static final String GETWARNINGREASON = SERVER + "/api/v2/games/getwarningreason";
	/**
	 * 升级版本接口
	 */
	public static final String VERSION = SERVER + "/api/v2/getandroid/version";
	/**
	 * 比赛信息
	 */
	public static final String GAMEINFO = SERVER + "/api/v2/gameinfo";
	/**
	 * 获取渠道（弹出广告）
	 */
	public static final String BANNERLIST = SERVER + "/api/v1/banner/list";
	/**
	 *由球队名称搜球队人
	 */
	public static final String GTEAMDETAIL = SERVER + "/api/v2/gteam/detail";
	/**
	 *根据号码获取球员
	 */
	public static final String GETUSERMESSAGE = SERVER + "/api/v1/member/getone";
	/**
	 *创建讨论组
	 */
	public static final String GROUPADD = SERVER + "/api/v2/group/add";
	/**
	 *更换讨论组人员
	 */
	public static final String CHANGELEADER = SERVER + "/api/v2/group/change";
	/**
	 * 申请与邀请列表(赛事模块)
	 */
	public static final String LISTAPPLYINVITE = SERVER
			+ "/api/v1/member/listapplyinvite";
	/**
	 * 获取球队成员(选人)(比赛记录模块)
	 */
	public static final String LISTAPPLYINFO = SERVER
			+ "/api/v1/member/listapplyinfo";
	/**
	 * 添加申请或邀请
	 */
	public static final String ADDAPPLYINVITE = SERVER
			+ "/api/v1/member/addapplyinvite";
	/**
	 * 接受申请切邀请
	 */
	public static final String ACCEPTAPPLYINVITE = SERVER
			+ "/api/v1/member/acceptapplyinvite";
	/**
	 *  搜索列表
	 */
	public static final String SERACHLIST = SERVER
			+ "/api/v1/member/searchlist";
	/**
	 *  拒绝后可以邀请人加入队伍
	 */
	public static final String INVITE = SERVER
			+ "/api/v2/group/invite";
	/**
	 *  邀请成员和选人加入队伍的列表
	 */
	public static final String INVITELIST = SERVER
			+ "/api/v2/group/invitelist";
	/**
	 *  邀请队伍成员和选人加入广播列表
	 */
	public static final String INVITELISTTEAM = SERVER
			+ "/api/v2/gteam/invitelist";
	/**
	 *  同意后的赋予Gid
	 */
	public static final String INVITEYES = SERVER
			+ "/api/v2/group/inviteyes";
	/**
	 *  蓝标所有队队的数据
	 */
	public static final String GETALL = SERVER
			+ "/api/v2/group/getall";
	/**
	 *  球队队长变更
	 */
	public static final String CHANGELEADER11 = SERVER
			+ "/api/v2/gteam/changeleader";


}
