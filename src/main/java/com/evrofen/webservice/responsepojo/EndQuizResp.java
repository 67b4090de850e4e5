package com.evrofen.webservice.responsepojo;

/**
 * Reply of endmocktest: status and message, as ForgotPassResp.
 */
public class EndQuizResp extends ForgotPassResp {
}
