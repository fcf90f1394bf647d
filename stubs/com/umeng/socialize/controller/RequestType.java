package com.umeng.socialize.controller;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): the request type the app names.
 */
public enum RequestType {
	SOCIAL
}
