package com.evrofen.webservice.responsepojo;

/**
 * Reply of register: the same shape as a login reply (status, message and the new user's profile).
 */
public class RegisterResp extends LoginResp {
}
