package com.evrofen.webservice.responsepojo;

/**
 * Reply of backquestion: the previous question, in the same shape as getquestion's.
 */
public class BackQuestionResp extends GetQuestionResp {
}
