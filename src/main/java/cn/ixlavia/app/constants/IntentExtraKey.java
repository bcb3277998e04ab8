/*
 * String keys for Intent extras passed between screens, such as ids, titles, names, trial counts,
 * display and exam types, and unlock flags. The sender and the reader must use the same constant
 * for a value to be found.
 */
package cn.ixlavia.app.constants;

public interface IntentExtraKey {
    String KEY_INFO_ID = "info_id";
    String KEY_TITLE = "title";
    String KEY_COURSE_ID = "courseId";
    String KEY_COURSE_UNLOCK = "course_unclock";
    String KEY_COURSE_NAME = "courseName";
    String KEY_VIDEO_ID = "videoId";
    String KEY_CHAPTER_ID = "chapterId";
    String KEY_TRY_NUM = "tryNum";
    String KEY_SHOW_TYPE = "show_type";
    String KEY_FRACTION_TYPE = "fraction_type";
    String KEY_QA_TYPE = "qa_type";
    /** 模拟考試解鎖*/
    String KEY_EXAM_UNLOCK = "exam_unlock";
    String KEY_VIDEO_NAME = "video_name";
    String KEY_CATEGORY_CODE  = "CategoryCode";
    String KEY_EXAM_TIME = "examTime";
    String KEY_EXAM_TYPE = "examType";

}
