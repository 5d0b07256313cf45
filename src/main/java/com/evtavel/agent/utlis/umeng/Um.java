/*
 * Records analytics events through the Umeng MobclickAgent SDK. Callers get the shared instance
 * from get() and call one of the eve_ methods at the matching point in the UI. Each of those
 * methods forwards its own fixed event id string to the private event helper, which passes it on
 * with the given context. No other state is kept, so the methods can be called in any order and
 * any number of times.
 */
package com.evtavel.agent.utlis.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Um{

    /**
     * Created on the first call to get() and then reused, since nothing in this class resets it.
     */
    private static Um instance;

    /**
     * Returns the same object on every call after the first, and creates it only while the field
     * is still null.
     */
    public static Um get(){
        if(instance == null)
            instance = new Um();
        return instance;
    }


    /**
     * Every event passes through here. A null context drops the event silently instead of handing
     * null to MobclickAgent, so callers need no check of their own. The name argument is the event
     * id itself, not a display label.
     */
    private void event(Context context, String name){
        if(context != null) {
            MobclickAgent.onEvent(context, name);
        }
    }

    /**
     * 登陆
     * */

    //验证码登陆
    public void eve_valiLogin(Context context){
        // Event ids are plain numeric strings. The id, not the method name, is what MobclickAgent
        // records. Renaming a method is therefore harmless, but changing the string moves future
        // counts to a different event.
        event(context, "1");
    }

    //密码登陆
    public void eve_pwdLogin(Context context){
        event(context, "2");
    }
    //注册
    public void eve_register(Context context){
        event(context, "3");
    }
    //忘记密码
    public void eve_pwdReturn(Context context){
        event(context, "4");
    }
    //新浪登陆
    public void eve_sinaLogin(Context context){
        event(context, "5");
    }
    //qq登陆
    public void eve_qqLogin(Context context){
        event(context, "6");
    }
    //微信登陆
    public void eve_wxLogin(Context context){
        event(context, "7");
    }
    //社区发布
    public void eve_imomPublish(Context context){
        event(context, "8");
    }
    /*聊天*/
    //附近达人
    public void eve_nearPeople(Context context){
        // The ids jump from 8 to 14 here. Method names and ids are independent, so a new method
        // should take an id not used elsewhere in this class, or two actions will merge into one
        // count.
        event(context, "14");
    }
    //推荐好友
    public void eve_recomFriend(Context context){
        event(context, "15");
    }
    //创建群聊
    public void eve_createGroupChat(Context context){
        event(context, "16");
    }
    //添加好友
    public void eve_addFriend(Context context){
        event(context, "17");
    }
    //邀请新好友
    public void eve_inviteFirend(Context context){
        event(context, "18");
    }
    //加找同城人
    public void eve_addCountryMan(Context context){
        event(context, "19");
    }
    //找同班同学
    public void eve_addStudent(Context context){
        event(context, "20");
    }
    //社区
    //加入社区
    public void eve_joinCommunity(Context context){
        event(context, "21");
    }
    //发起社区
    public void eve_createCommunity(Context context){
        event(context, "22");
    }
    //社区详情
    public void eve_CommunityDetail(Context context){
        event(context, "23");
    }
    //参与社区活动
    public void eve_CommunityPub(Context context){
        event(context, "24");
    }
    //搜租
    public void eve_hezu(Context context){
        event(context, "25");
    }
    /**
     * These nine methods, with eve_hezu above, send the consecutive ids 25 to 34 and have no
     * comments of their own. The method name is the only label each id has here.
     */
    public void eve_zhengzu(Context context){
        event(context, "26");
    }
    public void eve_ershoufang(Context context){
        event(context, "27");
    }
    public void eve_xinfang(Context context){
        event(context, "28");
    }
    public void eve_xiezilou(Context context){
        event(context, "29");
    }
    public void eve_shangpu(Context context){
        event(context, "30");
    }
    public void eve_haozhai(Context context){
        event(context, "31");
    }
    public void eve_changfang(Context context){
        event(context, "32");
    }
    public void eve_qiuzu(Context context){
        event(context, "33");
    }
    public void eve_qiugou(Context context){
        event(context, "34");
    }
    //发布
    //出租发布1
    public void eve_chuzuPub(Context context){
        // The numbers 1 to 4 in these labels are separate from the event ids, which run from 35 to
        // 38.
        event(context, "35");
    }
    //出售发布2
    public void eve_chushouPub(Context context){
        event(context, "36");
    }
    //求租发布3
    public void eve_qiuzuPub(Context context){
        event(context, "37");
    }
    //求购发布4
    public void eve_qiugouPub(Context context){
        event(context, "38");
    }
    //"我的房源"管理
    public void eve_managerHouse(Context context){
        event(context, "39");
    }
    //圈子
    //创建圈子
    public void eve_circleCreate(Context context){
        event(context, "40");
    }
    //圈子首页
    public void eve_circleDetail(Context context){
        event(context, "41");
    }
    //创建话题
    public void eve_topicCreate(Context context){
        event(context, "42");
    }
    //话题首页
    public void eve_topicDetail(Context context){
        event(context, "43");
    }
    //发起活动
    public void eve_activityCreate(Context context){
        event(context, "44");
    }
    //活动首页
    public void eve_activityDetail(Context context){
        event(context, "45");
    }
    //人脉
    //通讯录
    public void eve_contact(Context context){
        event(context, "46");
    }
    //新的朋友
    public void eve_newFriend(Context context){
        event(context, "47");
    }
    //我的群组
    public void eve_myGroup(Context context){
        event(context, "48");
    }
    //我的人脉
    public void eve_myConnection(Context context){
        event(context, "49");
    }
    //我的收藏
    public void eve_myCollection(Context context){
        event(context, "50");
    }
    //好友动态
    public void eve_friendActive(Context context){
        event(context, "51");
    }

    //点击绑定用户
    public void eve_bindUser(Context context){
        event(context, "52");
    }

    //消息
    public void eve_showMessage(Context context){
        event(context, "53");
    }
    //社区
    public void eve_showCommunicity(Context context){
        event(context, "54");
    }
    //推推
    public void eve_showTuiTui(Context context){
        event(context, "55");
    }
    //找房
    public void eve_showFind(Context context){
        event(context, "56");
    }
    //我
    public void eve_showMore(Context context){
        event(context, "57");
    }
    /*圈子 */
    public void eve_circleList(Context context){
        // These three list events sit beside the circle, topic and activity events 40 to 45, but
        // they send their own ids, 58 to 60.
        event(context, "58");
    }
    public void eve_topicList(Context context){
        event(context, "59");
    }
    public void eve_activityList(Context context){
        event(context, "60");
    }
    /*圈子 end*/
    /*微房客 */
    public void eve_qiuzuqiugou(Context context){
        event(context, "61");
    }
    public void eve_pubService(Context context){
        event(context, "62");
    }
    /*微房客 end*/
    /* 认证用户*/
    public void eve_guWenRenZheng(Context context){
        event(context, "63");
    }
    /* 谁看过我家*/
    public void eve_visitersList(Context context){
        event(context, "64");
    }
    /*找房 start*/
    /*查房价*/
    public void eve_chafangjia(Context context){
        event(context, "65");
    }
    /*找房 end*/
    /*推推 start*/
    //找职业顾问
    public void eve_zhiyeguwenlist(Context context){
        event(context, "66");
    }
    //设计装修
    public void eve_shejizhuangxiuList(Context context){
        event(context, "67");
    }
    //求职招聘
    public void eve_qiuzhizhaopinList(Context context){
        event(context, "68");
    }
    //跳蚤市场
    public void eve_tiaozaoshichangList(Context context){
        event(context, "69");
    }
    //家政服务
    public void eve_jiazhengfuwuList(Context context){
        event(context, "70");
    }
    //二手车
    public void eve_ershoucheList(Context context){
        event(context, "71");
    }
    //亲子家教
    public void eve_qinzijiajiaoList(Context context){
        event(context, "72");
    }
    //宠物
    public void eve_chongwuList(Context context){
        event(context, "73");
    }
    //室内设计师
    public void eve_houseDesignList(Context context){
        event(context, "74");
    }

    //切换城市
    public void eve_citySwitch(Context context){
        event(context, "75");
    }

    //推角首页的城市列表
    public void eve_recomChatCityList(Context context){
        event(context, "76");
    }
    //探索周边
    public void eve_tansuozhoubian(Context context){
        event(context, "77");
    }
    //周边服务
    public void eve_zhoubianfuwu(Context context){
        event(context, "78");
    }
    //搜附近二手房
    public void eve_nearErshoufang(Context context){
        event(context, "79");
    }
    //搜附近租房
    public void eve_nearZufang(Context context){
        event(context, "80");
    }
    //房价走势
    public void eve_commu_fangjiazoushi(Context context){
        event(context, "81");
    }
    //出租
    public void eve_commu_chuzu(Context context){
        event(context, "82");
    }
    //出售
    public void eve_commu_chushou(Context context){
        event(context, "83");
    }
    //名片
    public void eve_cardDetail(Context context){
        event(context, "84");
    }
    //我的-我的发布
    public void eve_myPub(Context context){
        event(context, "85");
    }
    //我的-我参与和创建的
    public void eve_myJoinAndCreate(Context context){
        event(context, "86");
    }
    //我的-个人资料
    public void eve_myInfoPage(Context context){
        event(context, "87");
    }
    //我的-修改个人资料
    public void eve_editInfoPage(Context context){
        event(context, "88");
    }
    //社区
    //社区Tab-附近的社区
    public void eve_showImomListNew(Context context){
        event(context, "89");
    }
    //社区详情
    public void eve_showImomMapNew(Context context){
        // Shares its label with eve_CommunityDetail but sends a different id, so the two are
        // counted separately. Choose the method by the id it sends, not by its label.
        event(context, "90");
    }
    //进入附近社区
    public void eve_nearCommunity(Context context){
        event(context, "91");
    }
    //进入计算器
    public void eve_jisuanqi(Context context){
        event(context, "92");
    }

    /** 进入登录页面*/
    public void eve_pageLogin(Context context){
        // This is the highest id in this class, so a new event can take 94 without clashing with
        // any id here.
        event(context, "93");
    }
}
