/*
 * Serializable wrapper around a single token string.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 聊天服务的令牌
 */
public class MomoTokenData implements Serializable {
    public String token;
}
