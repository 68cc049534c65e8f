// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    TENCENT,
    QZONE,
    QQ
}
