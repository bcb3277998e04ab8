/*
 * Integer codes for business types: SMS code purpose, video and exam content type, report media,
 * question-answering channel and banner placement. Codes are unique only within their group.
 * TYPE_VIDEO and TIPS_TYPE_VIDEO both equal 1, and BANNER_TYPE_HOME does too, so a value only has
 * meaning together with the field it was compared against.
 */
package cn.ixlavia.app.constants;

public interface TypeConstant {

    /**
     * 修改密码的验证码业务类型1为注册
     */
    int SMS_TYPE_REGISTERED = 1;
    /**
     * 修改密码的验证码业务类型2为修改密码
     */
    int SMS_TYPE_MODIFY_PASSWORD = 2;


    /**
     * 视频类型:1为视频
     */
    int TYPE_VIDEO = 1;
    /**
     * 视频类型:2为随堂测试
     */
    int TYPE_CLASSROOM_TEST = 2;
    /**
     * 视频类型:3为章节练习
     */
    int TYPE_CHAPTER_PRACTICE = 3;
    /**
     * 模考类型:4为专家押题
     */
    int TYPE_EXPERTS_YATI = 4;
    /**
     * 模考类型:5为题目大全
     */
    int TYPE_ALL_QUESTIONS = 5;
    /**
     * 人机模拟
     */
    int TYPE_MAN_MACHINE_SIMULATION = 6;
    /**
     * 错题笔记
     */
    int TYPE_WRONG_TOPIC_NOTES = 7;

    /**
     * 报告类型:0为文字报告
     */
    int TIPS_TYPE_TXT = 0;
    /**
     * 报告类型:1为视频报告
     */
    int TIPS_TYPE_VIDEO = 1;
    /**
     * 报告类型:2为图片报告
     */
    int TIPS_TYPE_IMAGE = 2;


    /**
     * 答疑类型:1为客服
     */
    int ANSWERING_QUESTIONS_TYPE_KEFU = 1;
    /**
     * 答疑类型:2为专家
     */
    int ANSWERING_QUESTIONS_TYPE_EXPERTS = 2;

    /**
     * 首页的轮播图
     */
    int BANNER_TYPE_HOME = 1;
    /**
     * 商城页轮播图
     */
    int BANNER_TYPE_SHOP = 2;
}
