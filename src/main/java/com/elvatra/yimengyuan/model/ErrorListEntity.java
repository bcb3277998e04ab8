package com.elvatra.yimengyuan.model;

/**
 * One paper of the wrong-question book (getmyerrorpaper): the paper, total_count its questions
 * answered wrong; it is handed to AnswerActivity as the paper to retest.
 */
public class ErrorListEntity extends ExamEntity {
}
