package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng social SDK (no registry serves it): shared media.
 */
public interface UMediaObject {
}
