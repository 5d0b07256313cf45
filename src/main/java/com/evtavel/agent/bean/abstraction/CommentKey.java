package com.evtavel.agent.bean.abstraction;

/**
 * Interface fields are implicitly public static final, so every value here is a fixed constant.
 */
public interface CommentKey {

	/**
	 * Request codes in this interface (101 to 122) must stay distinct, since a returned result is
	 * told apart only by comparing the code.
	 */
	int INTENT_PASS_NAME_SET_CODE = 115;
	
	/** 通过查询接口得到的住宅小区数据*/
	String DALVOBEX_PUBLISHHEADER_COMMUNITY_DATA = "dalvobex_publishheader_community_data";
	/** 通过查询接口得到的非住宅小区数据*/
	String DALVOBEX_PUBLISHHEADER_NORMAL_DATA = "dalvobex_publishHeader_normal_data";
	/** 最后一次请求接口的经纬度*/
	String DALVOBEX_PUBLISHHEADER_TIMESTAMP = "dalvobex_publishHeader_timestamp";
	
	
	/**
	 * Repeats CommenStaticData.LOG and LAT; keep the two pairs identical.
	 */
	String LOG = "116.40400898082098";
	String LAT = "39.91273268484013";
	String PHONE_CONTACT2 = "phone_contact2";
	
	/**传递过去的小区阶段名字*/
	String INTENT_PASS_COMMUNITY_NICK_KEY = "intent_pass_community_nick_key";
	/**传递过去的默认感兴趣小区名字*/
	String ADD_DEFALUE_INTEREST = "add_defalue_interest";

	/**上次我所在的小区id*/
	String ADD_COMMUNITY_ID = "add_community_id";
	
	/**上次我所在的小区填写的文字*/
	String SAVE_COMMUNITY_TEXT_KEY = "save_community_text_key";

	/**找房页面 发房性跳转到管理页面 请求码*/
	int FIND_TO_MANAGE = 121;
	/**地图简要房源信息 详细信息页面跳转回收藏页面 请求码 */
	int DETAIL_TO_FAVORITE = 122;
	
	/** 找房页面 发房性跳转到 发房页面 请求码 */
	int FINDO_TO_RELEAS_REQUEST = 117;
	/** community detail 设置 修改 自己在小区的备注<br>
	* 设置所在小区 阶段登记<br>
	* 跳转到 高德地图 超找请求码
	*/
	int COMMUNITY_TO_SONLOACTION_REQUESTCODE = 119;
	/** 社区 设置小区 登记下拉列表跳转输入名称界面请求码 */
	int INTENT_PASS_NAME_CODE = 111;
	/** 设置性别请求码 */
	int INTENT_PASS_NICK_CODE = 112;
	int REQUESTCODE_BG_CUT =113;
	int REQUESTCODE_HEAD_CUT=114;
	/** 选择城市列表跳转 城市列表 */
	int INTENT_PASS_CITYNAME_CODE = 101;
	/** 注册下拉列表跳转小区列表 请求码 */
	int INTENT_PASS_COMMUNITY_REQUESTCODE = 107;
	int INTENT_PASS_CREATE_2_CHOICECITY_REQUEST = 108;
	/** 返回 小区Id */
	int INTENT_PASS_TABLE_CODE = 106;
	/** 小区用户 重新设置小区备注 */
	int INTENT_SET_MEMBER_REQUCODE = 118;
	
}
