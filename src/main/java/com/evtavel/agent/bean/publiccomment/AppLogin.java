package com.evtavel.agent.bean.publiccomment;

/**
 *
 * 登录返回的数据总接收实体类
 *
 */
public class AppLogin {
    public String access_token;
    public String refresh_token;
    /**
     * UserInfoValue treats a record as broken when accid or token is null, and then discards it.
     */
    public String accid;
    public String token;
    public String isNewUser;
    public String isSupportCity; //0不支持 1支持
    public User userInfo;
    public String tt_token;
    public String isBindedTT;
    public int userState; //用户状态1 待认证, 2 待完善信息   3 审核中认证 4 审核拒绝   5 审核通过  6 正常,数字
}
