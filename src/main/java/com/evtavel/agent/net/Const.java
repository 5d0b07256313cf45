/*
 * Holds the server endpoint URLs used by the network clients, each built by appending a path to
 * BASE, plus one string that is not a URL. Because BASE ends in a slash, every path is written
 * without a leading one. Most fields are static final strings formed from literals, which makes
 * them compile-time constants that javac copies into each calling class; a change here takes
 * effect only in classes that are compiled again. Several names resolve to the same path, so the
 * URL alone does not distinguish the requests built from them.
 */
package com.evtavel.agent.net;

/**
 * 地址集中
 */
public class Const {

    /**
     * Every other URL in the class starts with this value; because it ends with a slash, a path
     * such as "version" in UPDATE_APP lands directly after it with no separator added. Changing it
     * moves all endpoints at once, provided callers are recompiled.
     */
    public static final String BASE = "https://api.agent-housing.example/v10/";   //  正式地址

    public static final String UPDATE_APP = BASE + "version";//版本更新

    public static final String UPLOAD_CONTACT = BASE + "user/contact";//上传通讯录
    /**
     * Extends the UPLOAD_CONTACT path with a further page segment, so the two stay distinct even
     * though one is a prefix of the other.
     */
    public static final String UPLOAD_CONTACT_PAGE = BASE + "user/contact/page";//上传通讯录page20
    public static final String CONTACT = BASE + "friend/list";//获取通讯录
    public static final String UPDATE_FRIEND = BASE + "friend/alias";//修改好友备注

    public static final String NEARBY_PERSON = BASE + "user/location";//附近的人
    public static final String ATTENTION = BASE + "friend/collect";//关注/取关
    /**
     * Same string as AC_BLACK_LIST further down; editing one path leaves the other unchanged.
     */
    public static final String BLACK_LIST = BASE + "friend/blacklist";//黑名单

    //----------------------------------------------------------
    public static final String CIRCLE_INFO = BASE + "circle/info";//小区详情
    /**
     * The bare circle path, which is also the prefix of CIRCLE_INFO and CIRCLE_STATISTIC.
     */
    public static final String FIND_CIRCLE = BASE + "circle";//小区
    public static final String CIRCLE_STATISTIC = BASE + "circle/statistic";//房源统计
    public static final String COMMUNITY_AGENT = BASE + "community/agent";//找经纪人
    public static final String COMMUNITY_CREATE = BASE + "community/create";//创建小区
    public static final String COMMUNITY_DETAIL = BASE + "community/detail";//小区详情
    /**
     * COMMUNITY_DETAIL and COMMUNITY_GET are separate paths, even though both are described as
     * community details.
     */
    public static final String COMMUNITY_GET = BASE + "community/get";//小区详情（参数换了）
    public static final String COMMUNITY_INFO = BASE + "community/info";//入住详情
    public static final String COMMUNITY_SEARCH = BASE + "community/search";//模糊查询
    public static final String COMMUNITY_RECOMMEND = BASE + "community/recommend";//附近的小区
    public static final String COMMUNITY_GROUP = BASE + "community/group";
    public static final String COMMUNITY_COLLECT = BASE + "community/collect/key";//小区收藏接口
    public static final String COMMUNITY_RENT_SALE = BASE + "community/house/count";//小区出租出售房源套数
    public static final String COMMUNITY_NEAR = BASE + "community/getNear";
    public static final String COMMUNITY_NEAR_KEY = BASE + "community/getNear/key";
    /**
     * Same string as HOUSE_CITY_AREA declared later, and COMMUNITY_CITY_BUSINESS equals
     * HOUSE_CITY_BUSINESS; each pair must be kept in step by hand if they are meant to match.
     */
    public static final String COMMUNITY_CITY_AREA = BASE + "house/cityArea";
    public static final String COMMUNITY_CITY_BUSINESS = BASE + "house/cityBusiness";
    public static final String COMMUNITY_SERVICE = BASE + "service/map";//小区服务
    /**
     * Lives under community/agent, the path of COMMUNITY_AGENT, with a map segment added.
     */
    public static final String COMMUNITY_SERVICE_ZHIYEGUWEN = BASE + "community/agent/map";//小区服务，找经纪人地图点

    //房产经济人
    public static final String HOUSE_LIST = BASE + "house/house";
    public static final String HOUSE_MINE_PUBLISH = BASE + "mine/publish";//房源列表
    public static final String FIND_HOUSE_BY_MAP = BASE + "house/map/search";//地图找房
    /**
     * Uses the plural friends segment, unlike friend paths such as CONTACT's friend/list; the two
     * are separate server paths.
     */
    public static final String FRIENDS_RECOMMEND = BASE + "friends/recommend";//猜你喜欢

    public static final String CONNECTION_PERSON = BASE + "friends/more";//人脉圈
    /**
     * CONNECTION_PERSON and MINE_FRIEND_ACTIVE carry the same comment but point at different
     * paths, friends/more and mine/friendlog.
     */
    public static final String MINE_FRIEND_ACTIVE = BASE + "mine/friendlog";//人脉圈
    public static final String FRIEND_CONTACTS = BASE + "friends/contacts";//通讯录好友
    public static final String EDIT_HEAD = BASE + "user/icon";//修改头像
    public static final String GROUP_INFO_USER = BASE + "group/info";//群详情

    public static final String MINE_COLLECTION = BASE + "mine/collect/moment";//我的收藏

    public static final String SYS_COMPLAIN = BASE + "sys/complain";//举报
    public static final String SYS_ERROR = BASE + "sys/error";//纠错

    public static final String TOPIC_LIST = BASE + "topic";  //  话题列表
    public static final String HOUSE_SALE = BASE + "house/sale";  //  出售房源列表
    public static final String HOUSE_RENT = BASE + "house/rent";  //  出租房源列表
    /**
     * Holds house/rents, the same string as HOUSE_HEZU below.
     */
    public static final String HOUSE_RENTS = BASE + "house/rents";  //  租房需求
    public static final String NEW_HOUSE_LIST = BASE + "house/new";  //  新房房源列表
    public static final String INVITE_URL = BASE + "h5/downurl";  //  邀请链接

    public static final String NEW_HOUSE_DETAIL = BASE + "house/newcomm/detail";  //  新房详情
    public static final String HOUSE_DETAIL = BASE + "house/info";  //  房产详情

    /**
     * Holds friend/apply, which ADD_FRIEND, DELETE_FRIEND_APPLY and FriendList also hold, so all
     * four produce one URL.
     */
    public static final String VERIFY_FRIEND = BASE + "friend/apply";  //  申请验证好友

    /**
     * Separate from INVITE_URL, which points at h5/downurl rather than invite.
     */
    public static final String INVITE_URL_ZING = BASE + "invite";  //  邀请urlzing

    public static final String SECOND_HOUSE_DETAIL = BASE + "house/secondcomm/detail";  //  二手房详情
    public static final String MANAGER_HOUSE = BASE + "house/manage";  //  我发布的房源
    public static final String MANAGER_HOUSE_REFRESH = BASE + "house/refresh";  //  房源刷新
    public static final String MANAGER_HOUSE_DEL = BASE + "house/delete";  //  房源删除

    /**
     * One path covers both directions named in its comment, so the URL alone does not say which is
     * requested.
     */
    public static final String MANAGER_HOUSE_XIAJIA = BASE + "house/up";  //  房源下架，上架
    public static final String JUBAO_HOUSE = BASE + "house/report";  //  房源举报
    public static final String CUMMUNE = BASE + "customcare";  //  客户列表

    public static final String CUSTOMCARE_TUI = BASE + "customcare/tui";  //  推房源列表

    public static final String IMOMENT_CIKE = BASE + "moments";
    /**
     * The IMOMENT_CIKE path with a map segment added.
     */
    public static final String IMOMENT_CIDI = BASE + "moments/map";
    //搜索小区
    public static final String SEARCH_COMMUNITY = BASE + "house/community/search";//搜索
    public static final String SEARCH_COMMUNITY_TIP = BASE + "house/community/hint";


    public static final String BIND_TT = BASE + "user/bindTT";      //绑定彤彤号码
    public static final String CHECK_BIND = BASE + "user/checkBindTT";      //检测彤彤号是否绑定
    /**
     * THIRD_BIND_PHONE_CHECK differs from THIRD_BIND_PHONE only in the last segment under
     * user/oauth, bind versus check.
     */
    public static final String THIRD_BIND_PHONE = BASE + "user/oauth/bind"; //第三方登录绑定手机号
    public static final String THIRD_BIND_PHONE_CHECK = BASE + "user/oauth/check"; //第三方登录绑定手机号（检测）
    public static final String THIRD_LOGIN =BASE + "user/oauth/login"; //第三方登录

    /**
     * Not final, so this is a mutable static field: it is read at run time rather than inlined,
     * and code can reassign it. SEARCH_GROUP and GROUP_FRIEND are declared the same way.
     */
    public static String VOICEVERIFYCODE = BASE + "voiceVerifycode";

    /**
     * MINE_HEAD_COUNT, MINE_HEAD_INFO and MINE_INFO are three separate paths under mine: count,
     * info and detail.
     */
    public static final String MINE_HEAD_COUNT = BASE + "mine/count"; //  数量，（各种数量，）
    public static final String MINE_HEAD_INFO = BASE + "mine/info";

    public static final String MINE_INFO = BASE + "mine/detail";
    public static final String ME_MAIN_LOG = BASE + "mine/log";
    public static final String ME_MAIN_LOG_HOUSE = BASE + "mine/house";

    public static final String VISITORS_RECODE = BASE + "visitors/recode";  //  谁看过我

    public static final String GETNEAR_INFO = BASE + "getnear/info";

    public static final String REGISTER = BASE + "user/register";  //  注册
    public static final String ICONICK = BASE + "user/iconick";  //  头像ick
    public static final String REG_CITY = BASE + "reg/city";  //  服务城市
    public static final String LOGIN = BASE + "user/login";  //  登录
    /**
     * LOGIN and LOGIN_RESULT sit under different first segments, user and login.
     */
    public static final String LOGIN_RESULT = BASE + "login/result";  //  登录结果
    public static final String GET_CODE = BASE + "verifycode";  //  获取验证码
    public static final String CHECK_PHONE = BASE + "mobile/check";  //  检测手机
    /**
     * GET_CODE is the verifycode path and CODE_CHECK extends it with a check segment;
     * VOICEVERIFYCODE is a separate single-segment path.
     */
    public static final String CODE_CHECK = BASE + "verifycode/check";  //  验证码验证
    public static final String FIND_PWD = BASE + "user/pwd";  //  找回密码
    public static final String Update_MdfPwd = BASE + "user/modifyPwd/new";  //新修改密码
    public static final String CHOICE_CITY = BASE + "house/allCitys"; //  选择城市
    public static final String HOUSE_NAME = BASE + "house/searchcom"; //  房产关键字搜索
    public static final String HOUSE_NEAR_BROKER = BASE + "house/nearbroker"; //  地图经纪人
    public static String SEARCH_GROUP = BASE + "group/search"; // 搜索群组
    public static final String  HOUSE_RECOM = BASE + "house/recom";
    public static final String ENABLE_PUBLIC = BASE+"group/enablePublic";

    public static final String ENABLE_AUDIT = BASE+"group/enableAudit";

    //发布房源获取房源的所在地区,商圈什么的
    public static final String HOUSE_CITY_AREA = BASE+"house/cityArea";
    /**
     * Matches COMMUNITY_CITY_BUSINESS character for character.
     */
    public static final String HOUSE_CITY_BUSINESS = BASE+"house/cityBusiness";
    public static final String NEARBY_COMMUNITY = BASE+"house/nearCommunity";


    public static final String MY_GROUP = BASE + "group/mine";  //我的群组
    public static final String CREATE_GROUP = BASE + "group"; //创建群组
    /**
     * CREATE_GROUP and DISS_GROUP are both the bare group path, so creating and dissolving a group
     * go to one URL.
     */
    public static final String DISS_GROUP = BASE + "group"; //解散群组
    public static final String ACCEPT_INVITATION = BASE + "group/agree";
    public static final String APPLY_JOIN_GROUP = BASE + "group/apply";
    public static final String PULL_GROUP = BASE + "group/adduser"; //拉人
    /**
     * Differs from PULL_GROUP only by the trailing 2 in adduser2.
     */
    public static final String NORMAL_PULL_GROUP = BASE + "group/adduser2"; // 普通用户拉人
    public static final String OUT_GROUP = BASE + "group/kick"; //踢人
    public static final String MSG_NOTICE = BASE + "group/changeMute"; //消息免打扰
    public static final String USER_OF_GROUP = BASE + "group/users"; //获取群组的用户(by转移群组)
    public static final String TRANSFER_GROUP = BASE + "group/updateOwner";
    public static final String QUIT_GROUP_AUTO = BASE + "group/quit";
    /**
     * CHOICE_CITY and GET_CITY_WITH_PRO both sit under house but use different paths, allCitys and
     * citylist.
     */
    public static final String GET_CITY_WITH_PRO = BASE + "house/citylist";
    /**
     * Same string as GROUP_CITY_ADD declared later.
     */
    public static final String RECOM_CHAT_CITY = BASE + "group/city";
    public static final String GET_INTEREST_LIST = BASE + "friend/interestlists";//热门标签
    public static final String CHECK_CITY = BASE + "user/checkCity";//检查城市


    public static final String ADD_FRIEND = BASE + "friend/apply"; // 发送添加好友请求
    public static final String  DELETE_FRIEND_APPLY = BASE + "friend/apply";
    public static final String HOUSE_GET_LISTS = BASE + "house/publishHeader"; //发布房源
    public static final String  HOUSE_GET_MODULE =  BASE + "house/publishModule";
    public static final String  HOUSE_GET_UDP_DATA= BASE + "house/reload";

    public static final String  HOUSE_TUIGUANG= BASE + "house/advertising";
    /**
     * The bare friend path, a prefix shared by many friend endpoints here.
     */
    public static final String DELETE_FRIEND = BASE + "friend"; //删除好友
    public static final String HOUSE_USER_LIST = BASE + "house/user";
    public static final String EDIT_GROUP = BASE + "group/update";
    public static final String EDIT_NICK_NAME = BASE + "group/changeNick";

    /**
     * Declared without final, as VOICEVERIFYCODE is.
     */
    public static String GROUP_FRIEND = BASE + "group/friends";

    public static final String VERIFY_AREA = BASE + "house/verifyArea";
    public static final String VERIFY_HOUSE = BASE + "house/verifyHouse";
    public static final String USER_MOBILE = BASE + "user/mobile";
    public static final String USER_COMMENT = BASE + "user/comment";// 点评
    /**
     * Same string as BLACK_LIST near the top.
     */
    public static final String AC_BLACK_LIST = BASE + "friend/blacklist";//加入黑名单
    public static final String HOME_LIST = BASE + "friend/home";//主页面列表
    public static final String LABEL_UDP = BASE + "friend/group";//好友列表
    public static final String GROUP_CARD_INFO = BASE + "group/card";
    /**
     * LABEL_UDP and STATISTICS both hold friend/group, despite their different comments.
     */
    public static final String STATISTICS = BASE + "friend/group";
    public static final String USER_INFO = BASE + "user/info"; //获取personal数据，接口
    /**
     * Extends USER_INFO with a sync segment.
     */
    public static final String USER_INFO_SYNC = BASE + "user/info/sync";
    public static final String USER_LOGOUT = BASE + "user/logout";
    public static final String USER_GETTOKENS = BASE + "user/getTokens";
    public static final String USER_ACCOUNTCANCEL = BASE + "user/accountCancel";
    public static final String USER_UP = BASE + "user/up";
    public static final String  JOINT_RENT_DETAIL= BASE + "house/tempdata";
    public static final String HOUSE_DETAILS = BASE + "house/detail"; // 新房二手房详情
    public static final String  HOUSE_HINT = BASE + "house/hint";
    public static final String  HOUSE_FORECLOSURE= BASE + "house/foreclosureExist";
    public static final String UPDATE_REGISCITY = BASE + "user/updateRegisCity";
    public static final String HOUSE_HEZU_GET_DETAILS = BASE + "house/rentsDetail";
//--------------------------------------------------------------------------------------------------
    public static final String FUNC_DETAIL = BASE + "activity/detail"; // 福利活动头部广告
    public static final String FUNC_ACTIVITY_LIST = BASE + "activity"; // 福利活动列表
    public static final String HOUSE_FOREC_SEARCH = BASE + "house/foreclosureSearch"; //拍卖行搜索（新）
    /**
     * HOUSE_FOREC_SEARCH, HOUSE_FOREC and the AUCTIONED_HOUSE paths all begin with
     * house/foreclosure followed by a different word, so only that suffix tells them apart.
     */
    public static final String HOUSE_FOREC = BASE + "house/foreclosureList"; //拍卖行列表
    public static final String HOUSE_HEADER =BASE + "house/filterdata";	//新房二手房顶部筛选
    /**
     * Sits under housemap rather than house, so it is separate from SECOND_HOUSE_DETAIL even
     * though both end in secondcomm/detail.
     */
    public static final String PRICE_HOUSE_DETAILS = BASE + "housemap/secondcomm/detail"; //新房详情
    public static final String SORT_JOB = BASE + "common/sort/job";		//职业
    public static final String COMMON_VISIT = BASE + "common/visit";		//浏览
    public static final String COMMON_MEMBER = BASE + "common/member";		//群成员
    public static final String DISCOVER = BASE + "discover";			//发现圈
    public static final String DISCOVER_MY = BASE + "discover/my";		//我的发现（删除发现）
    /**
     * Repeats DISCOVER_MY's string under a name without the underscore.
     */
    public static final String DISCOVERMY = BASE + "discover/my";			//发现删除
    public static final String CIRCLE_MANAGE = BASE + "common/groups/manage";		//拉圈子成员
    public static final String ACTIVITY_MANAGE = BASE + "activity/manage";		//福利活动删除
    public static final String IGNORE_ALL = BASE + "group/ignoreall";		//群组(忽略 接受)
    public static final String EDIT_BG_IMAGE = BASE + "user/background";		//更改我的背景
    public static final String NEW_HOUSE_NAME = BASE + "house/searchcomnew";		//新房房源参数筛选
    /**
     * Same path as RECOM_CHAT_CITY.
     */
    public static final String GROUP_CITY_ADD = BASE + "group/city";		//标签圈添加
    public static final String AUCTIONED_HOUSE_SUBSCRIBE = BASE + "house/foreclosureSubscribe";   //  拍卖房预约接口
    public static final String AUCTIONED_HOUSE_DETAILS = BASE + "house/foreclosureDetail";	//拍卖房详情
    public static final String AUCTIONED_HOUSE_CONSULTING = BASE + "house/foreclosureCustomCare";	//拍卖房在线咨询
    //--------------------------------------------------------------------------------------------------
    public static final String COMMON_AUTHORITY = BASE + "common/authority"; 			//   讨论权限接口
    public static final String CHOOL_LIST = BASE + "friend/school";   //  学校列表
    public static final String MY_SCHOOL = BASE + "user/schools";   //  我添加的学校列表
    public static final String ADD_SCHOOL = BASE + "user/school";   //  添加学校
    public static final String CITY_CHOSED_SUBMIT = BASE + "user/recently";//  选择城市，提交最近浏览城市及服务城市
    public static final String URL_SHORT = BASE + "url/short";   //  邀请新用户分享长转短
    public static final String INVITE_MEMS = BASE + "common/invite";   //  圈内邀请好友
    public static final String COMMON_COMMENT = BASE + "common/comment";   //  详情点评
    public static final String ADS_LUNBO = BASE+"adv/launch";   //    广告位轮播
    /**
     * ADS_LUNBO and LAUNCHPAGE both concern the launch screen but point at adv/launch and
     * launchPage.
     */
    public static final String LAUNCHPAGE = BASE+"launchPage";   //    广告位图片
    public static final String APP_UPDATEUSER = BASE+"app/updateUser";   //    首页轮询

    public static final String COMMON_SORT= BASE+"common/sort"; //   点评标签
    /**
     * The prefix of the update, detail and exist paths below and of CIRCLE_MANAGE's groups/manage.
     */
    public static final String COMMON_GROUPS= BASE+"common/groups"; //   建圈
    public static final String COMMON_GROUPS_UPDATE= BASE+"common/groups/update"; //   修改圈子可见范围
    public static final String COMMON_GROUPS_DETAIL= BASE+"common/groups/detail"; //   八周围详情
    public static final String COMMON_GROUPS_EXIST= BASE+"common/groups/exist"; //   八周围校验
    public static final String COMMON_MOMENTS_COLLECT= BASE+"common/moments/collect"; //  收藏与取消收藏的接口
    public static final String COMMON_MOMENTS_MORE= BASE+"common/moments/more"; //   判断帖子是收藏，点赞，还是评论
    public static final String COMMON_UP= BASE+"common/up"; //   点赞
    /**
     * Distinct from COMMON_MOMENTS_COLLECT, which nests collect under moments.
     */
    public static final String COMMON_COLLECT= BASE+"common/collect"; //  收藏
    public static final String COMMON_MOMENTS= BASE+"common/moments"; //  发时间
    /**
     * Same string as COMMON_MOMENTS, so publishing and deleting a moment share one URL.
     */
    public static final String HOUSE_DEL_PUBLISHED= BASE+"common/moments"; //   删除已发时间

    public static final String COMPANY_SEARCH = BASE + "company/search"; //  公司搜索
    public static final String HOUSE_INDEX = BASE + "house/index";
    /**
     * Same string as HOUSE_RENTS.
     */
    public static final String HOUSE_HEZU = BASE + "house/rents";
    public static final String HOUSE_LIFE_SERVICE = BASE + "service/list"; //  生活服务列表
    /**
     * The prefix of SERVICE_SORT and of HOUSE_LIFE_SERVICE's service/list.
     */
    public static final String SERVICE = BASE + "service";
    public static final String SERVICE_SORT = BASE + "service/sort";
    public static final String SUB_HOUSE = BASE + "house/map/subway"; //  地铁找房
    public static final String UDP_HOUSE_AREASUB = BASE + "house/cityaerasubway";
    public static final String GET_PROVINCE = BASE + "house/province";
    /**
     * GET_PROVINCE and GET_PROVINCE_SORT differ in path: province versus allprovince.
     */
    public static final String GET_PROVINCE_SORT = BASE + "house/allprovince";
    public static final String INTEREST_LIST = BASE + "friend/interest";
    public static final String LIKE = BASE + "friend/up";
    /**
     * Breaks the upper-case naming of the other fields and holds friend/apply, like ADD_FRIEND.
     */
    public static final String FriendList = BASE + "friend/apply";
    public static final String VERIFY = BASE + "verify";
    /**
     * Adds an imgs segment under VERIFY.
     */
    public static final String VERIFY_IMG = BASE + "verify/imgs";
    public static final String WANTED_HOUSE = BASE + "house/want";


    //////////////////////////////////////////////////////////////////////////////////////////

    public static final String defaultPaht = "evtavel_head";   //  裁剪图片

}
