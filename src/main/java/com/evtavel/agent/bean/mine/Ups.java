package com.evtavel.agent.bean.mine;

import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.PicsMatrix;
import com.evtavel.agent.bean.TableBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also walks every non-null object field. Several fields share
 * names with MeMainLog but differ in type: collectCount is an int here and a string there, and
 * replyAccId is a string here and a list there.
 */
public class Ups implements Serializable {

    public String id;
    public String type;     //帖子的类型1-用买房  2-租房 3-商圈 4-找工作 5-招人 6-交友 7-活动
    public String mid;  //文章id
    public String title; //帖子标题
    public String trade;//行业
    public String invite;  //邀请类型
    public String content;  //帖子内容
    public String parentId;  //小区id
    public String parentType;  //帖子所在的 父 类型街道，小区等
    public String parentName;  //帖子所在的 父 类型街道，小区等
    public String logType;
    public String cover;    //封面
    public String thumbnail;
    public String typeId;  //帖子type
    public String person; //提出问题几个人
    public String replyAccId;
    public String accId;
    public String mobile;
    public String contactWay;
    public String icon;  //头像
    public String sort;          // 分类标识 ////////////
    public String sortIcon;
    public String genderLimit;
    public String nick;          // 昵称  ////////////
    public String timeCreate;        //发表日期
    public String timeUpdate;        //修改日期
    public String momentType;  //动态类型
    public PicsMatrix picsMatrix;
    public List<String> pics;//图片
    public int picsCount;
    public String generation;                                 //价格类别1-有价格 2-面议
    public String price;                                            // "price" : "空置",   找工作 异地字段
    public int viewCount;            //浏览量
    public int upCount;              //点赞数
    public int collectCount;         //收藏数
    public String dateTime;          //任务刷新日期，小于等于24小时发生变化
    public int isUped;               //单个帖子是否点赞了 1点赞
    public int isApproved;           //评论是否点赞了 1点赞
    public int commentCount;         //评论项目数
    public String commentContent;    //评论内容
    public List<MyComment> comments;                //评论内容
    public List<Favoirte> ups;             //点赞的用户，json 数组
    public String houseRoom;    //房型
    public String job;          // 职位 ////////////
    public String describe;     //    租房字段 ////////////
    public String startTime;    //    开始时间 ////////////
    public String endTime;      //    结束时间 ////////////
    public String info;         //    报酬 -2000/天 ////////////
    public String cityId ;      //    城市 ////////////
    public String city;         // 城市 ////////////
    public String address;      //    地点 ////////////
    public String tags;     //    类别 ////////////
    public int isTop; // 是否置顶的标识
    public  String serviceType;   //服务类型
    public List<TableBean> relation;
    public  String shareUrl;
    public LocationEntity location;
    public int isEssence;
    public int hasLocation;
    /**
     * Static nested class, so it can be created without an enclosing Ups.
     */
    public static class LocationEntity implements Serializable {
        public double lat;
        public double lon;
    }

    public int gender;     //性别
}
