package com.evrofen.webservice.responsepojo;

/**
 * Reply of submitquestion: the next question, in the same shape as getquestion's.
 */
public class SubmitQuestionResp extends GetQuestionResp {
}
