package com.evrofen.webservice.responsepojo;

/**
 * Reply of a support reply: status and message, as ForgotPassResp.
 */
public class SubmitReplyResp extends ForgotPassResp {
}
