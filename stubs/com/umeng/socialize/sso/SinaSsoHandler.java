package com.umeng.socialize.sso;

/**
 * Stand-in for the UMeng social SDK's Sina sign-in handler (no registry serves it); sign-in is
 * not rebuilt.
 */
public class SinaSsoHandler {
}
