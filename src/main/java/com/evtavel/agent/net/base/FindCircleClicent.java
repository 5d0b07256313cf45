/*
 * Static request helpers for the community backend. Each method fills a fresh RequestParam, sends
 * it through the shared OKClient as a GET, POST, PUT or DELETE, and passes the response to the
 * caller's RequestCallback through a SimpleNetCallback. List and detail handlers read the "data"
 * field and turn it into beans or bean lists with fastjson, while update handlers pass the raw
 * JSONObject straight through. An int argument of -1, and in many methods a null string, marks an
 * optional field that is left out of the request. When images are given, group creation and group
 * update compress them first and send the request from the compression listener, so the call
 * returns before anything is sent.
 */
package com.evtavel.agent.net.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.bean.CommonMoments;
import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.bean.Member;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.community.CommunityMember;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.rxevent.IMomentDetailDeleteEvent;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.compress.CompressImg;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找筹客户端类
 */

public class FindCircleClicent {
    /**
     * Default page size for list requests, sent as "ps" through getPs. Some methods send their own
     * literal sizes instead (10, 20 or 6), so changing this value does not reach them.
     */
    public static final int PS = 20;
    /**
     * Single client instance shared by every request method in the class. All HTTP traffic here
     * goes through it.
     */
    private static OKClient client = OKClient.okClient;

    /**
     * Turns PS into the string form that RequestParam.add takes, so with PS at 20 it yields "20".
     */
    private static String getPs() {
        return PS + "";
    }

    /**
     * Key of the response field that holds the payload. Handlers read it with getString, so nested
     * JSON arrives as text and is parsed a second time by fastjson.
     */
    private static String DATA = "data";

    /**
     * 获取 筹详情
     *
     * @param accId      调用方用户的ID
     * @param mid        筹ID
     * @param parentType 类型
     */
    public static void getCommonMoments(String accId, String mid, String parentType, Client.RequestCallback<CommonMoments> back) {
        // Sends the caller's accId together with the session access token. The handler expects
        // "data" to be a single object, not an array.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("mid", mid);
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/moments", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                // The null check lets a caller send the request without a callback. The response
                // is then dropped after the network layer has handled it.
                if (this.callback == null) return;
                // getString returns the JSON text of "data", and fastjson maps it onto
                // CommonMoments. A parse error is thrown out of onSuccess, which is declared to
                // throw Exception.
                CommonMoments commonMoments = JSON.parseObject(obj.getString(DATA), CommonMoments.class);
                callback.onSuccess(commonMoments);
            }
        });
    }

    /**
     * 获取某篇筹下面的评论
     *
     * @param accId      调用方用户的ID
     * @param pg         页码
     * @param mid        帖子ID
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonMoment(String accId, int pg, String mid, String parentType, Client.RequestCallback<List<MyComment>> back) {
        // No access token is sent here. The post id goes under "mid", and the page size is a fixed
        // 10, not PS.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("mid", mid);
        param.add("pg", pg + "");
        // Hard-coded page size of 10. The page count a caller computes must use 10, not PS.
        param.add("ps", "10");
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/comment", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                // parseArray expects "data" to be a JSON array and yields one MyComment per
                // element.
                List<MyComment> commons = JSON.parseArray(obj.getString(DATA), MyComment.class);
                callback.onSuccess(commons);
            }
        });
    }

    /**
     * 获取同行下面的评论
     *
     * @param pg         页码
     * @param mid        帖子ID
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonMoment2(int pg, String mid, String parentType, Client.RequestCallback<List<MyComment>> back) {
        // Calls the same comment endpoint as getCommonMoment, but takes accId from the session,
        // sends the id under "cid" and asks for 20 per page.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        // The argument named mid is sent under the key "cid". For example, mid "88" produces
        // cid=88 and no mid field.
        param.add("cid", mid);
        param.add("pg", pg + "");
        // Literal 20, which matches PS today but does not follow it if PS changes.
        param.add("ps", "20");
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/comment", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                List<MyComment> commons = JSON.parseArray(obj.getString(DATA), MyComment.class);
                callback.onSuccess(commons);
            }
        });
    }

    /**
     * 查看同行点赞
     *
     * @param cid        帖子ID
     * @param pg         页码
     * @param ps         条数
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonUp2(String cid, int pg, int ps, String parentType, Client.RequestCallback<List<Favoirte>> back) {
        // accId comes from the current session rather than from an argument, so a logged-in
        // session must exist before this call.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("cid", cid);
        param.add("pg", pg + "");
        // Only the exact value 6 is passed through. Any other size is replaced by PS. For example,
        // ps=6 sends "6", while ps=10 or ps=50 both send "20".
        if (ps == 6) {
            param.add("ps", "6");
        } else {
            param.add("ps", getPs());
        }
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/up", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                // Converts each element of the "data" array into a Favoirte.
                List<Favoirte> favoirte = JSON.parseArray(obj.getString(DATA), Favoirte.class);
                callback.onSuccess(favoirte);
            }
        });
    }

    /**
     * 点赞圈子
     *
     * @param mid        帖子ID
     * @param pg         页码
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonUp3(String mid, int pg, String parentType, Client.RequestCallback<List<Member>> back) {
        // Queries the same likes endpoint as getCommonUp2 but sends no "ps", so the page size is
        // left to the server. The handler maps the results to Member instead of Favoirte.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        // The argument named mid is sent under the key "cid", as in getCommonMoment2.
        param.add("cid", mid);
        param.add("pg", pg + "");
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/up", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                List<Member> members = JSON.parseArray(obj.getString(DATA), Member.class);
                callback.onSuccess(members);
            }
        });
    }

    /**
     * 用户群成员（全部群成员、禁言成员、群管理员、待处理的申请列表）
     *
     * @param parentId   圈子ID
     * @param mute       常见的禁言
     * @param pg         页码
     * @param muteType   常见的禁言状态  -1 待查询  (0 没有设置禁言  (1禁止发起聊天、自己聊天不受影响 、2禁言完全拒绝聊天
     * @param position   -1 待查询 0普通成员    1群管理成员  2 群主  -2申请加群待同意成员
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonMember(String parentId, int mute, int position, int pg, int muteType, String parentType, Client.RequestCallback<List<Member>> back) {
        // Builds a member query where each filter is optional. An int filter of -1 is left out of
        // the request entirely.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("parentId", parentId);
        // Example: muteType=1, mute=-1, position=2, pg=-1 sends muteType=1 and position=2, with no
        // mute and no paging fields.
        if (muteType != -1) {
            param.add("muteType", muteType + "");
        }
        if (mute != -1) {
            param.add("mute", mute + "");
        }
        if (position != -1) {
            param.add("position", position + "");
        }
        // Paging fields are sent only as a pair. pg=3 adds ps=20 and pg=3, while pg=-1 sends
        // neither, so the request is not paged by the client.
        if (pg != -1) {
            param.add("ps", getPs());
            param.add("pg", pg + "");
        }
        param.add("parentType", parentType);
        // needCount is 0 here and 1 in getCommonMember2. This handler reads only "data" and
        // ignores any count.
        param.add("needCount", 0 + "");
        client.get("https://api.agent.example/v10/common/member", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                // Each element of "data" becomes a Member. The callback receives only the list,
                // with no total.
                List<Member> members = JSON.parseArray(obj.getString(DATA), Member.class);
                callback.onSuccess(members);
            }
        });
    }

    /**
     * 用户群成员（全部群成员、禁言成员、群管理员、待处理的申请列表）
     */
    public static void getCommonMember2(String parentId, int mute, int position, int pg, int muteType, String parentType, Client.RequestCallback<Map<String, String>> back) {
        // Uses the same filter and paging rules as getCommonMember but sends needCount=1. The
        // result is returned as a string map, not a parsed list.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("parentId", parentId);
        if (muteType != -1) {
            param.add("muteType", muteType + "");
        }
        if (mute != -1) {
            param.add("mute", mute + "");
        }
        if (position != -1) {
            param.add("position", position + "");
        }
        if (pg != -1) {
            param.add("ps", getPs());
            param.add("pg", pg + "");
        }
        param.add("parentType", parentType);
        param.add("needCount", 1 + "");
        client.get("https://api.agent.example/v10/common/member", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                // The map holds two entries. "data" is the unparsed JSON text of the member array,
                // and "memCount" is the count as a string. The caller parses both. getString
                // throws if "memCount" is absent from the response.
                Map<String, String> map = new HashMap<>();
                map.put(DATA, obj.getString(DATA));
                map.put("memCount", obj.getString("memCount"));
                callback.onSuccess(map);
            }
        });
    }

    /**
     * 更新人员属性
     */
    public static void putCommonMember(String accId, String parentId, String fAccIds, String alias, int position, int mute, int muteType, int state, String parentType, Client.RequestCallback<JSONObject> back) {
        // Updates member attributes with PUT. position, state, mute and muteType are each sent
        // only when they are not -1.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("parentId", parentId);
        if (position != -1) {
            param.add("position", position + "");
        }
        if (state != -1) {
            param.add("state", state + "");
        }
        if (mute != -1) {
            param.add("mute", mute + "");
        }
        if (muteType != -1) {
            param.add("muteType", muteType + "");
        }

        // fAccIds is added unconditionally, unlike the optional fields around it.
        param.add("fAccIds", fAccIds);
        // Only null leaves alias out. An empty string is still sent, which lets a caller set an
        // empty alias.
        if (alias != null) {
            param.add("alias", alias);
        }
        param.add("parentType", parentType);
        // The raw response object is returned unchanged to the caller.
        client.put("https://api.agent.example/v10/common/member", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 获取 筹列表
     *
     * @param isApproved 是否已审查  1是 2否
     * @param pg         页码
     * @param parentId   圈子ID
     * @param parentType 类型
     * @param timestamp  隔页使用的时间戳
     */
    public static void getCommonMomentsMore(int isApproved, int pg, String parentId, String parentType, String timestamp, Client.RequestCallback<JSONObject> back) {
        // Requests one page of posts inside a group, with both the session accId and the token.
        // The full response object is passed on, so the caller reads "data" and any other fields
        // itself.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("parentId", parentId);
        // isApproved of -1 leaves the filter out, so posts are not filtered by review state from
        // this side.
        if (isApproved != -1) {
            param.add("isApproved", isApproved + "");
        }
        // A null timestamp omits the field. Otherwise it is sent together with pg and ps.
        if (timestamp != null) {
            param.add("timestamp", timestamp);
        }
        param.add("pg", pg + "");
        param.add("ps", getPs());
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/moments/more", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 从圈子更新
     *
     * @param mid        帖子ID
     * @param parentType 类型
     * @param isEssence  精华
     * @param isTop      置顶
     * @param isApproved 是否已审查  0	待审核 1已审核
     * @param back       回调
     */
    public static void putCommonMoments(String mid, int isEssence, int isTop, int isApproved, String parentType, Client.RequestCallback<JSONObject> back) {
        // Changes post flags with PUT. Each of isEssence, isTop and isApproved is sent only when
        // it is not -1. For example, isEssence=-1, isTop=1, isApproved=-1 sends only isTop=1.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("mid", mid);
        if (isEssence != -1) {
            param.add("isEssence", isEssence + "");
        }
        if (isTop != -1) {
            param.add("isTop", isTop + "");
        }
        if (isApproved != -1) {
            param.add("isApproved", isApproved + "");
        }
        // Unlike putCommomMoments, no parentId is sent, and accId is taken from the session.
        param.add("parentType", parentType);
        client.put("https://api.agent.example/v10/common/moments", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 删除筹
     */
    public static void deleteCommonMoments(String mid, String parentId, String parentType, Client.RequestCallback<JSONObject> back) {
        // Deletes a post using only the session accId. No access token is added here, unlike most
        // write calls in this class. The mid argument is captured by the handler for the bus
        // event.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("mid", mid);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        client.delete("https://api.agent.example/v10/common/moments", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                // The delete event is posted before the caller's callback runs, so bus listeners
                // see the removal first, also when there is no callback.
                RxBus.getInstance().post(new IMomentDetailDeleteEvent(mid));
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 更新公共基本属性（管理员）
     *
     * @param accId       用户accId
     * @param city        城市名称
     * @param cityId      城市ID
     * @param owner       主负责人 问题
     * @param iconPath    头像路径
     * @param backgroundPath     背景路径
     * @param sort        消耗时间
     * @param name        圈子名称
     * @param intro       简介
     * @param publishMode 发布权限   0未知，1只限管理员，2所有人
     * @param approveMode 审查功能   1开启，2不开启
     * @param joinMode    加群方式   0未知 1需审核 2行业验证 3不用审核成员立即进群
     * @param back        回调
     */

    public static void putCommonUpdateUpdate(final String accId, String parentId, String owner, final String iconPath, final String backgroundPath, String sort, String name, String city, String cityId, String intro,
                                             int publishMode, int approveMode, int joinMode, String parentType, final Client.RequestCallback<JSONObject> back) {
        // param is final because the compression listeners below add image files to it later, on
        // completion, before they post it.
        final RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        // Each null string is left out, so only the fields a caller supplies are sent. The int
        // modes use -1 for the same purpose.
        if (city != null) {
            param.add("city", city);
        }
        if (cityId != null) {
            param.add("cityId", cityId);
        }
        if (owner != null) {
            param.add("owner", owner);
        }
        if (sort != null) {
            param.add("sort", sort);
        }
        if (name != null) {
            param.add("name", name);
        }
        if (intro != null) {
            param.add("intro", intro);
        }
        if (publishMode != -1) {
            param.add("publishMode", publishMode + "");
        }
        if (approveMode != -1) {
            param.add("approveMode", approveMode + "");
        }
        if (joinMode != -1) {
            param.add("joinMode", joinMode + "");
        }

        // Picks one of four paths from which image paths are non-null. With neither image, the
        // request is posted at once. Otherwise the images are compressed first and the post waits
        // for the compression listener.
        if (backgroundPath == null && iconPath == null) {
            client.post("https://api.agent.example/v10/common/groups/update", param,
                    new Client.SimpleNetCallback(back) {
                        @Override
                        public void onSuccess(@NonNull JSONObject obj) throws Exception {
                            if (this.callback == null) return;
                            callback.onSuccess(obj);
                        }
                    });
        } else if (backgroundPath != null && iconPath == null) {
            // Single-image case for the background. The list is built only to match the signature
            // of compressImages2.
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    List<File> files1 = new ArrayList<>();
                    // Only the first compressed file is attached, under the multipart key
                    // "background[]".
                    files1.add(files.get(0));
                    param.addFiles("background[]", files1);
                    client.post("https://api.agent.example/v10/common/groups/update", param,
                            new Client.SimpleNetCallback(back) {
                                @Override
                                public void onSuccess(@NonNull JSONObject obj) throws Exception {
                                    // This handler calls the callback without a null check, so a
                                    // non-null back is required whenever an image path is given.
                                    callback.onSuccess(obj);
                                }
                            });
                }

                @Override
                public void onError() {
                    // If compression fails, the failure is only logged. No request is sent and
                    // back is never called, so the caller receives no result.
                    DLog.log("图片压缩失败");
                }
            });
        } else if (backgroundPath == null && iconPath != null) {
            // Single-image case for the icon, handled the same way as the background case but
            // attached under "icon[]".
            List<File> files = new ArrayList<>();
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    List<File> files1 = new ArrayList<>();
                    // Takes only the first compressed file, matching the one icon path supplied.
                    files1.add(files.get(0));
                    param.addFiles("icon[]", files1);
                    client.post("https://api.agent.example/v10/common/groups/update", param,
                            new Client.SimpleNetCallback(back) {
                                @Override
                                public void onSuccess(@NonNull JSONObject obj) throws Exception {
                                    // Again no null check, so back must be non-null on this path.
                                    callback.onSuccess(obj);
                                }
                            });
                }

                @Override
                public void onError() {
                    // On compression failure nothing is posted and the caller is not notified.
                    DLog.log("图片压缩失败");
                }
            });
        } else {
            // Both images are compressed in one batch. Background goes in at index 0 and icon at
            // index 1. The listener reads them back by those same indices, so this order must be
            // kept.
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {

                    List<File> files1 = new ArrayList<>();
                    List<File> files2 = new ArrayList<>();
                    // Index 0 is treated as the background and index 1 as the icon. This depends
                    // on compressImages2 returning files in input order.
                    files1.add(files.get(0));
                    files2.add(files.get(1));
                    param.addFiles("background[]", files1);
                    param.addFiles("icon[]", files2);
                    client.post("https://api.agent.example/v10/common/groups/update", param,
                            new Client.SimpleNetCallback(back) {
                                @Override
                                public void onSuccess(@NonNull JSONObject obj) throws Exception {
                                    // Posts only after both files are attached. The callback is
                                    // invoked without a null check.
                                    callback.onSuccess(obj);
                                }
                            });
                }

                @Override
                public void onError() {
                    // Failure of either image stops the whole update, and only a log line is
                    // written.
                    DLog.log("图片压缩失败");
                }
            });
        }
    }

    /**
     * 画圈文章评论，创建申请，邀请，删除申请，同意回复 ，拒绝回复,标记为已处理
     * 查询//settingType:0;processType:0;state:2  状态 0成员 1等待申请  2已移除 3已退群 4邀请待审核
     */
    public static void postCommonMember(String accId, String parentId, String msg, String parentType, Client.RequestCallback<JSONObject> back) {
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("parentId", parentId);
        param.add("msg", msg);
        param.add("parentType", parentType);
        client.post("https://api.agent.example/v10/common/member", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }


    /**
     * 移除群成员
     *
     * @param accId      accId
     * @param fAccIds    好友集合
     * @param parentId   圈子ID
     * @param parentType 类型
     * @param back       回调
     */
    public static void deleteCommonMember(final String accId, String fAccIds, String parentId, String parentType, Client.RequestCallback<JSONObject> back) {
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("fAccIds", fAccIds);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        client.delete("https://api.agent.example/v10/common/member", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                if (callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 创建群组
     *
     * @param accId        用户accId
     * @param city         城市名称
     * @param cityId       城市ID
     * @param context      上下文
     * @param backgroundPath      背景路径
     * @param sort         消耗时间
     * @param name         名字
     * @param intro        简介
     * @param publishMode  发布权限
     * @param approveMode  审查功能
     * @param joinMode     加群方式
     * @param parentType   类型
     * @param back         回调
     * @param iconPath     头像路径
     */
    public static void postCommonGroups(Context context, String accId, String sort, String name, String city, String cityId, String intro, int publishMode,
                                        int approveMode, int joinMode, String parentType, final String iconPath, final String backgroundPath, final Client.RequestCallback<JSONObject> back) {
        // Unlike the update call, every text and mode field is sent unconditionally, including -1
        // values and null strings.
        final RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("sort", sort);
        param.add("name", name);
        param.add("city", city);
        // A cityId of "-1" is replaced with an empty string, while any other value passes through.
        // For example, "-1" becomes "" and "12" stays "12".
        param.add("cityId", TextUtils.equals(cityId, "-1") ? "" : cityId);
        param.add("intro", intro);
        param.add("publishMode", publishMode + "");
        param.add("approveMode", approveMode + "");
        param.add("joinMode", joinMode + "");
        param.add("parentType", parentType);

        // Same four-way image split as putCommonUpdateUpdate, but it posts to the group creation
        // endpoint.
        if (backgroundPath == null && iconPath == null) {
            client.post("https://api.agent.example/v10/common/groups", param, new Client.SimpleNetCallback(back) {
                @Override
                public void onSuccess(@NonNull JSONObject obj) throws Exception {
                    // No null check before the callback here, so back must be non-null for group
                    // creation.
                    callback.onSuccess(obj);

                }
            });
        } else if (backgroundPath != null && iconPath == null) {
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    // Attaches the whole compressed list under "background[]", rather than copying
                    // out the first element as the update method does.
                    param.addFiles("background[]", files);
                    client.post("https://api.agent.example/v10/common/groups", param, new Client.SimpleNetCallback(back) {
                        @Override
                        public void onSuccess(@NonNull JSONObject obj) throws Exception {
                            callback.onSuccess(obj);

                        }
                    });
                }

                @Override
                public void onError() {
                    // On compression failure the group is not created and back is never called.
                    DLog.log("图片压缩失败");
                }
            });
        } else if (backgroundPath == null && iconPath != null) {
            List<File> files = new ArrayList<>();
            files.add(new File(iconPath));
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    // Attaches the whole compressed list under "icon[]".
                    param.addFiles("icon[]", files);
                    client.post("https://api.agent.example/v10/common/groups", param, new Client.SimpleNetCallback(back) {
                        @Override
                        public void onSuccess(@NonNull JSONObject obj) throws Exception {
                            callback.onSuccess(obj);
                        }
                    });
                }

                @Override
                public void onError() {
                    // Compression failure ends the call with only a log entry.
                    DLog.log("图片压缩失败");
                }
            });
        } else {
            List<File> files = new ArrayList<>();
            files.add(new File(backgroundPath));
            files.add(new File(iconPath));
            // Background is compressed at index 0 and icon at index 1, and the listener reads them
            // back by position, so the order here matters.
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> files) {
                    List<File> files1 = new ArrayList<>();
                    List<File> files2 = new ArrayList<>();
                    // files.get(1) assumes the compressed list keeps both entries in input order.
                    files1.add(files.get(0));
                    files2.add(files.get(1));
                    param.addFiles("background[]", files1);
                    param.addFiles("icon[]", files2);
                    client.post("https://api.agent.example/v10/common/groups", param, new Client.SimpleNetCallback(back) {
                        @Override
                        public void onSuccess(@NonNull JSONObject obj) throws Exception {
                            callback.onSuccess(obj);
                        }
                    });
                }

                @Override
                public void onError() {
                    // If either image fails, neither is uploaded and no group is created.
                    DLog.log("图片压缩失败");
                }
            });
        }

    }

    /**
     * 从广场更新(自己的发帖和群管理)
     */
    public static void putCommomMoments(String accId, String mid, int isEssence, int isTop, int isApproved, String parentType, String parentId, Client.RequestCallback<JSONObject> back) {
        // Uses the same PUT endpoint as putCommonMoments, but accId comes from the argument and
        // parentId is added. The -1 rule for the three flags is the same.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("mid", mid);
        if (isEssence != -1) {
            param.add("isEssence", isEssence + "");
        }
        if (isTop != -1) {
            param.add("isTop", isTop + "");
        }
        if (isApproved != -1) {
            param.add("isApproved", isApproved + "");
        }
        param.add("parentType", parentType);
        param.add("parentId", parentId);
        client.put("https://api.agent.example/v10/common/moments", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 收藏
     */
    public static void postCommonMomentsCollect(String accId, String collectId, String parentId, String parentType, Client.RequestCallback<JSONObject> back) {
        // Adds a favourite. collectId is the target id and parentId its container. The raw
        // response is returned.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("collectId", collectId);
        param.add("parentId", parentId);
        param.add("parentType", parentType);
        client.post("https://api.agent.example/v10/common/moments/collect", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 取消收藏
     */
    public static void deleteCommonMomentsCollect(String accId, String collectId, String parentType, Client.RequestCallback<JSONObject> back) {
        // Removes a favourite. Unlike the add call, no parentId is sent, only collectId and
        // parentType.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("collectId", collectId);
        param.add("parentType", parentType);
        client.delete("https://api.agent.example/v10/common/moments/collect", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 删除（画筹展示）
     */
    public static void deleteCommonComment(String cid, String accId, String dcId, String mid, String parentId, String parentType, Client.RequestCallback<JSONObject> back) {
        // Deletes a comment. dcId and mid are always sent, while cid is added only when it is
        // non-null.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("dcId", dcId);
        param.add("mid", mid);
        if (cid != null) {
            param.add("cid", cid);
        }
        param.add("parentId", parentId);
        param.add("parentType", parentType);

        client.delete("https://api.agent.example/v10/common/comment", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 请求加好友
     */
    public static void postFriendApply(String collectId, Client.RequestCallback<JSONObject> back) {
        // Sends a friend request through the generic collect endpoint, with parentType fixed to
        // "user" and the target id in collectId.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("collectId", collectId);
        param.add("parentType", "user");
        client.post("https://api.agent.example/v10/common/collect", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * 获取筹点赞
     */
    public static void getCommonUp(String accId, String mid, int pg, String parentType, Client.RequestCallback<List<Member>> back) {
        // Fetches likes for a post, sending the id under "mid" and the page size from PS. Results
        // are mapped to Member.
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        param.add("access_token", UserInfoValue.get().access_token);
        param.add("mid", mid);
        param.add("pg", pg + "");
        // getPs already returns a String, so appending "" leaves it as "20".
        param.add("ps", getPs() + "");
        param.add("parentType", parentType);

        client.get("https://api.agent.example/v10/common/up", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                List<Member> members = JSON.parseArray(obj.getString(DATA), Member.class);
                callback.onSuccess(members);
            }
        });
    }

    /**
     * The access token is taken from the argument, not from the session as in most other methods.
     * The mobile filter is added only when it is non-null.
     */
    public static void getFriendsRecommend(String accId, String mobile, int pg, String access_token, Client.RequestCallback<List<User>> back) {
        RequestParam param = new RequestParam();
        param.add("accId", accId);
        if (mobile != null) {
            param.add("mobile", mobile);
        }
        param.add("pg", pg + "");
        param.add("ps", getPs() + "");
        param.add("access_token", access_token);

        // The response "data" array is mapped to User beans.
        client.get("https://api.agent.example/v10/friends/recommend", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                List<User> users = JSON.parseArray(obj.getString(DATA), User.class);
                callback.onSuccess(users);
            }
        });
    }


    /**
     * Same endpoint as getFriendsRecommend, but accId comes from the session, no access token is
     * sent, and the results are mapped to CommunityMember.
     */
    public static void getFriendsRecommend2(String mobile, int pg, Client.RequestCallback<List<CommunityMember>> back) {
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        if (mobile != null) {
            param.add("mobile", mobile);
        }
        param.add("pg", pg + "");
        param.add("ps", getPs() + "");
        client.get("https://api.agent.example/v10/friends/recommend", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                List<CommunityMember> users = JSON.parseArray(obj.getString(DATA), CommunityMember.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * Looks up one user by mobile number. "data" is parsed as a single CommunityMember object,
     * using the literal key that matches DATA.
     */
    public static void getUserMobile(String mobile, Client.RequestCallback<CommunityMember> back) {
        RequestParam param = new RequestParam();
        param.add("mobile", mobile);
        param.add("accId", UserInfoValue.get().accid);
        client.get("https://api.agent.example/v10/user/mobile", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                if (this.callback == null) return;
                CommunityMember users = JSON.parseObject(obj.getString("data"), CommunityMember.class);
                callback.onSuccess(users);
            }
        });
    }

    /**
     * 判断圈子是否已存在
     *
     * @param name       圈子名字
     * @param city       城市名称
     * @param cityId     城市ID
     * @param parentType 类型
     * @param back       回调
     */
    public static void getCommonGroupsExist(String name, String city, String cityId, String parentType, Client.RequestCallback<Boolean> back) {
        // Asks whether a group with this name and city already exists, and reduces the answer to a
        // Boolean.
        RequestParam param = new RequestParam();
        param.add("accId", UserInfoValue.get().accid);
        param.add("name", name);
        param.add("city", city);
        // A null or empty cityId is left out. The isEmpty check alone already covers both cases.
        if (cityId != null && !TextUtils.isEmpty(cityId)) {
            param.add("cityId", cityId);
        }
        param.add("parentType", parentType);
        client.get("https://api.agent.example/v10/common/groups/exist", param, new Client.SimpleNetCallback(back) {
            @Override
            public void onSuccess(@NonNull JSONObject obj) throws Exception {
                boolean exists;
                // "data" is parsed as an object and its "existed" integer is read. The value 1
                // gives true and any other value, such as 0 or 2, gives false.
                int existed = JSON.parseObject(obj.getString(DATA)).getInteger("existed");
                exists = existed == 1;
                // No null check before this call, so back must be non-null.
                callback.onSuccess(exists);
            }
        });
    }
}
