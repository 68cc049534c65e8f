// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

/**
 * Share targets. The stand-in shares through the system share sheet, which does not say which
 * target the user chose.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    TENCENT,
    QZONE,
    QQ
}
