/*
 * Gathers the app's fixed strings: server endpoint URLs, apph5 and other web page URLs, links to
 * an outside site, storage key names and a sharing identifier. Most service endpoints end with a
 * debug query parameter, either added from the debug field or written into the literal URL. The
 * web pages, the log upload and the outside links carry none.
 */
package com.callevel.yantubao.constant;

public class Constants {
	
	/**
	 * Suffix that starts the query string, so any extra parameter added to an endpoint built with
	 * it must follow with "&", not "?". For example, LOGIN becomes BASE_URL +
	 * "/member/login?debug=true".
	 */
	private static final String debug = "?debug=true" ;
	/**
	 * Only the constants built as BASE_URL + path follow this host. URLs written out in full
	 * below, such as universitycircle and adopt, repeat the host as text and do not change with
	 * it.
	 */
	public static final String BASE_URL = "https://mobile.appservice.example"; 
	public static final String HOME_INFO = BASE_URL + "/app/page" + debug; 
	public static final String SENIOR_INDEX_INFO = BASE_URL + "/member/seniorindex" + debug; 
	public static final String SEND_REG_SMS = BASE_URL + "/member/sendregsms" + debug; 
	public static final String REGISTER = BASE_URL + "/member/register" + debug; 
	public static final String LOGIN = BASE_URL + "/member/login" + debug; 
	public static final String PROVINCE = BASE_URL + "/fieldenum/province"+ debug; 
	public static final String UNIVERSITY = BASE_URL + "/university/university"+ debug; 
	public static final String COLLEGE = BASE_URL + "/college/college"+ debug; 
	public static final String SPECIALITY = BASE_URL + "/speciality/specialitybycollege"+ debug; 
	public static final String UPLOAD_MY_NEEDS = BASE_URL + "/member/uploadrequirement"+ debug; 
	public static final String nowuniversitycircle = BASE_URL + "/mydynamic/nowuniversitycircle"+ debug;
	public static final String FIND_SENIOR = BASE_URL + "/member/senior"+ debug;
	public static final String universitycircle = "https://mobile.appservice.example/mydynamic/universitycircle?debug=true"; //全部学校环分类获取
    public static final String report = BASE_URL + "/ask/report"+ debug;  
    public static final String adopt = "https://mobile.appservice.example/ask/adopt?debug=true"; //采纳
    public static final String setprize ="https://mobile.appservice.example/ask/setprize?debug=true"; //设置学币和秒
    public static final String thanks ="https://mobile.appservice.example/ask/thanks?debug=true"; //感谢回答
    /**
     * Web page addresses like this one carry no debug parameter.
     */
    public static final String question ="https://mobile.appservice.example/apph5/question"; //常见问题
    
    public static final String aboutus ="https://mobile.appservice.example/apph5/aboutus"; //关于我们
    public static final String feedback ="https://mobile.appservice.example/apph5/feedback"; //意见反馈
    
    public static final String agreement ="https://mobile.appservice.example/apph5/agreement"; //用户协议
    
    public static final String applysenior ="https://mobile.appservice.example/member/applysenior?debug=true"; //讲师人申请
    public static final String invite ="https://mobile.appservice.example/apph5/invite"; //我要邀请老师
    public static final String editpass ="https://mobile.appservice.example/member/editpass?debug=true"; //修改密码
    public static final String attent ="https://mobile.appservice.example/myattention/attent?debug=true"; //关注或取消关注讲师
    public static final String editprofile ="https://mobile.appservice.example/member/editprofile?debug=true"; //我的更新资料
    public static final String editphone ="https://mobile.appservice.example/member/editphone?debug=true"; //更换手机号码
    public static final String sendeditphonesms ="https://mobile.appservice.example/member/sendeditphonesms?debug=true"; //更换手机号码发送短信
    public static final String forgotpass ="https://mobile.appservice.example/member/forgotpass?debug=true"; //忘记密码
    public static final String sendforgotsms ="https://mobile.appservice.example/member/sendforgotsms?debug=true"; //忘记密码发送短信
    
    /**
     * These two point at a different host over plain http.
     */
    public static final String ziliao ="http://www.appservice.example/zykzl"; //资料
    public static final String fudaoban ="http://www.appservice.example/zt/fdb"; //辅导班
    
    /**
     * Ends with "SID=", so the value is appended directly after it.
     */
    public static final String quceping ="https://mobile.appservice.example/funnytestingh5/index?SID="; //去测评
    public static final String myattentionh5 ="https://mobile.appservice.example/myattentionh5/myattentionh5"; //我的关注h5
    public static final String task ="https://mobile.appservice.example/taskh5/task"; //我的任务
    /**
     * The group from myask to answer shares the /ask/ path, as do report, adopt, setprize and
     * thanks above.
     */
    public static final String myask ="https://mobile.appservice.example/ask/myask?debug=true";   //我的提问
    public static final String answerlist ="https://mobile.appservice.example/ask/answerlist?debug=true";   //回答列表
    public static final String myanswer ="https://mobile.appservice.example/ask/myanswer?debug=true";   //我的回答
    public static final String uploadPic = "https://mobile.appservice.example/attach/uploadpic?debug=true";   //上传图片
    public static final String ask = "https://mobile.appservice.example/ask/ask?debug=true";   //我要提问
    public static final String askinfo = "https://mobile.appservice.example/ask/askinfo?debug=true";   //问题详情页信息
    public static final String asklist = "https://mobile.appservice.example/ask/asklist?debug=true";   //获取问题列表
    public static final String answer = "https://mobile.appservice.example/ask/answer?debug=true";   //回复提问
    public static final String version = "https://mobile.appservice.example/version/check?debug=true";   //检查版本更新
    /**
     * Unlike the other service endpoints here, the log upload carries no debug parameter.
     */
    public static final String uploadlogfile = "https://mobile.appservice.example/log/uploadlogfile";   //上传日志文件
    public static final String DYNAMIC_LIST = "https://mobile.appservice.example/mydynamic/dynamic?debug=true";   //动态（朋友圈）列表
    public static final String Zan = "https://mobile.appservice.example/mydynamic/zan?debug=true"; //点赞
    public static final String delete_dynamic = "https://mobile.appservice.example/mydynamic/del?debug=true"; //删除我的动态
    public static final String get_reply_list = "https://mobile.appservice.example/mydynamic/replylist?debug=true"; //获取回复列表
    public static final String reply_comment = "https://mobile.appservice.example/mydynamic/reply?debug=true"; //回复评论
    public static final String delete_reply = "https://mobile.appservice.example/mydynamic/delreply?debug=true"; //删除回复列表
    public static final String system_msg = "https://mobile.appservice.example/systemmessage/message?debug=true"; //系统消息
    /**
     * Posting a dynamic uses the same mydynamic path group as listing, liking, deleting and
     * replying above.
     */
    public static final String uploadMyDynamic = "https://mobile.appservice.example/mydynamic/post?debug=true";//发布我的动态
    /*数据库相关的常量*/ 
    public static final String user_new = "user_new" ;
    /**
     * Key names for stored values. Changing a string makes reads look under a new key, so values
     * saved under the old key are no longer found through it.
     */
    public static final String user = "login_user" ;
    public static final String user_pwd = "login_pwd" ;
    public static final String user_name = "login_name" ;
    public static final String senior_info = "personal_home_senior" ;
    public static final String dynamic_info = "friends_dynamic_info" ;
    
    
    /**###################================分享平台########################################**/
    public static final String DESCRIPTOR = "com.umeng.share";
}
